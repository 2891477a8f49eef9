/*
 * Opens the mood check-in screen for a back-stack entry, passing its id and name arguments as the
 * check-in model id and the mood name.
 */
package ly.blissful.bliss.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInScreen

internal class MoodCheckInRoute(
    private val controller: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // toString() yields the text "null" for a missing argument, so both values are always
        // non-null strings.
        val tagId = backStackEntry.arguments?.getString("id").toString()
        val tagName = backStackEntry.arguments?.getString("name").toString()
        controller.MoodCheckInScreen(moodCheckInModelId = tagId, moodName = tagName)
    }
}
