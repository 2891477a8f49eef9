/*
 * Lists bottom-bar destinations as singletons, each pairing a route, a drawable resource id and a
 * title.
 */
package ly.blissful.bliss.ui.main

import ly.blissful.bliss.R

/**
 * Sealed, so a when over these objects can be exhaustive; the properties are var, so a change is
 * seen everywhere.
 */
sealed class MainBottomBarItem(var route: String, var icon: Int, var title: String) {
    /**
     * Route "home" differs from its title "Today".
     */
    object Home : MainBottomBarItem("home", R.drawable.ic_today_home, "Today")

    object Premium : MainBottomBarItem("premium", R.drawable.ic_logo_white_tab, "Premium")

    object Meditate : MainBottomBarItem("meditate", R.drawable.ic_meditate_tab, "Meditate")

    object Sleep : MainBottomBarItem("sleep", R.drawable.ic_sleep_tab, "Sleep")

    object Chat : MainBottomBarItem("chat", R.drawable.ic_chat_home, "Chat")

    object Profile : MainBottomBarItem("profile", R.drawable.ic_profile, "Profile")

    object Discover : MainBottomBarItem("discover", R.drawable.ic_search, "Discover")
}
