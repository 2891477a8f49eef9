/*
 * Each destination's Content reads its arguments through routeArguments on every composition and
 * fills in a default where one is missing. It then calls the screen with callbacks that mostly
 * navigate up on the outer controller. A missing argument never throws here; only the library
 * page, parsed with valueOf, can fail. The settings, edit-profile and assessment destinations make
 * their own nested NavHostController, so their back stacks stay apart from the outer one.
 */
package ly.blissful.bliss.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.api.analytics.logSkipPaywallEvent
import ly.blissful.bliss.common.getLastHealthConnectIntegrationState
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireNavHost
import ly.blissful.bliss.ui.commons.profile.ProfileUIActions
import ly.blissful.bliss.ui.commons.profile.ProfileUIOasis
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.screens.HealthConnectHomeScreen
import ly.blissful.bliss.ui.health.screens.HealthConnectPrivacyPolicyScreen
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.library.LibraryControllerScreen
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.MainScreen
import ly.blissful.bliss.ui.main.category.SelectFavCategoriesScreen
import ly.blissful.bliss.ui.main.discover.browseCategory.BrowseCategorySectionView
import ly.blissful.bliss.ui.main.discover.courses.SeeAllFeaturedJourneysScreen
import ly.blissful.bliss.ui.main.discover.featuredCoaches.SeeAllFeaturedCoachesScreen
import ly.blissful.bliss.ui.main.discover.search.SearchScreen
import ly.blissful.bliss.ui.main.discover.tags.TagDetailScreen
import ly.blissful.bliss.ui.main.pro.BillingUI
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.controller.SettingsController
import ly.blissful.bliss.ui.main.settings.controller.navigateToSettingsScreen

/*
 * The destinations of ControllerNavHost: each object draws the screen of one route, reading the
 * route's arguments from the back stack entry being drawn (inside NavHost, the entry is the
 * current ViewModelStoreOwner). The coach profile, course, breathwork, end-session and mood routes
 * draw through the route classes of this package (CoachProfileDestination, *Route); the player
 * route is in PlayerRouteContents.kt.
 */

/** The arguments of the back stack entry whose destination is being drawn. */
@Composable
private fun routeArguments(): Bundle? = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments

/**
 * The shared health view model, possibly null, goes straight to MainScreen.
 */
internal object ControllerMainHostContent {
    @Composable
    fun Content(navController: NavHostController, healthViewModel: HealthViewModel?) {
        navController.MainScreen(healthViewModel)
    }
}

internal object PaywallContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        // With no source on the route, logSkipPaywallEvent below reports "deeplink".
        val source = arguments?.getString("source") ?: "deeplink"
        // The plan travels as the name of a PaywallVariant (see payBillingScreen).
        val plan = arguments?.getString("plan")?.let { name -> PaywallVariant.values().firstOrNull { it.name == name } }
        // plan is null for a missing or unknown name, since firstOrNull is used rather than
        // valueOf.
        BillingUI(source, plan) {
            // A false result means the paywall was left without buying.
            if (it.not()) logSkipPaywallEvent(source = source)
            // Navigates up whether or not a purchase was made, after any skip event is logged.
            navController.navigateUp()
        }
    }
}

internal object LibraryControllerContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        // A missing page falls back to FAVORITES, but a name matching no LibraryPage makes valueOf
        // throw IllegalArgumentException.
        val page = arguments?.getString("page")?.let { LibraryPageNavType().parseValue(it) } ?: LibraryPage.FAVORITES
        navController.LibraryControllerScreen(page, arguments?.getString("source")) { navController.navigateUp() }
    }
}

internal object SeeAllFeaturedCoachesContent {
    @Composable
    fun Content(navController: NavHostController) {
        // A missing tag reaches the screen as an empty string, not null.
        navController.SeeAllFeaturedCoachesScreen(routeArguments()?.getString("tag").orEmpty())
    }
}

internal object SeeAllFeaturedJourneysContent {
    @Composable
    fun Content(navController: NavHostController) {
        navController.SeeAllFeaturedJourneysScreen(routeArguments()?.getString("courseTag").orEmpty())
    }
}

internal object TagDetailsScreenContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        // category falls back to empty while source passes through as null when absent.
        navController.TagDetailScreen(arguments?.getString("category").orEmpty(), arguments?.getString("source")) {
            navController.navigateUp()
        }
    }
}

internal object SelectFavCategoriesContent {
    @Composable
    fun Content(navController: NavHostController) {
        SelectFavCategoriesScreen(onBackClicked = { navController.navigateUp() })
    }
}

internal object UserControllerContent {
    @Composable
    fun Content(navController: NavHostController, healthViewModel: HealthViewModel?) {
        val arguments = routeArguments()
        // Read with get and a safe cast, so a missing value and one of another type both give
        // null.
        val healthModule = arguments?.get("healthModuleEnum") as? HealthModuleEnum
        navController.ProfileUIOasis(arguments?.getString("search_source"), healthViewModel, healthModule, object : ProfileUIActions {
            override fun onEditProfileClicked() {
                navController.navigateToEditProfileScreenFromProfile()
            }

            override fun onBackClicked() {
                navController.navigateUp()
            }

            override fun onSettingsClicked() {
                // Settings opens on the outer controller with the source fixed to "profile".
                navController.navigateToSettingsScreen("profile")
            }
        })
    }
}

/** Edit profile opens the settings controller on its edit-profile screen, with its own back stack. */
internal object EditProfileWrapperContent {
    @Composable
    fun Content(modifier: Modifier, healthViewModel: HealthViewModel?) {
        // rememberNavController keeps this controller across recompositions while the destination
        // is composed, separate from the outer navController.
        val settingsNavController = rememberNavController()
        // Here source is fixed to "profile" rather than read from the route.
        settingsNavController.SettingsController(
            settingsNavController, modifier, healthViewModel, navigateToEditProfile = true, source = "profile"
        )
    }
}

internal object SettingsWrapperContent {
    @Composable
    fun Content(healthViewModel: HealthViewModel?, modifier: Modifier) {
        // Unlike edit profile, source comes from the route and may be null.
        val source = routeArguments()?.getString("source")
        val settingsNavController = rememberNavController()
        settingsNavController.SettingsController(settingsNavController, modifier, healthViewModel, source = source)
    }
}

internal object GlobalSearchContent {
    @Composable
    fun Content(navController: NavHostController) {
        navController.SearchScreen()
    }
}

internal object BrowseCategorySectionContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        // A missing tagId becomes empty and a missing source "deeplink", as in PaywallContent.
        navController.BrowseCategorySectionView(
            arguments?.getString("tagId").orEmpty(), arguments?.getString("source") ?: "deeplink"
        )
    }
}

internal object HealthConnectHomeScreenContent {
    @Composable
    fun Content(healthViewModel: HealthViewModel?, navController: NavHostController) {
        // A state passed on the route wins; the last saved state is used only when the argument is
        // missing or of another type.
        val state = routeArguments()?.get("healthConnectIntegrationState") as? HealthConnectIntegrationState
            ?: getLastHealthConnectIntegrationState()
        // The screen needs the shared health view model; without one there is nothing to show.
        healthViewModel?.let { navController.HealthConnectHomeScreen(it, state) }
    }
}

internal object HealthConnectPrivacyPolicyScreenContent {
    @Composable
    fun Content(navController: NavHostController) {
        navController.HealthConnectPrivacyPolicyScreen()
    }
}

/** Reassessment: the questionnaire host, told the last assessment score. */
internal object AssessmentControllerContent {
    @Composable
    fun Content() {
        // toIntOrNull turns a missing or non-numeric value into null: "12" gives 12, "abc" gives
        // null.
        val lastAssessmentScore = routeArguments()?.getString("lastAssessmentScore")?.toIntOrNull()
        // A fresh nav controller, so the questionnaire's back stack stays apart from the outer
        // host.
        QuestionnaireNavHost(navController = rememberNavController(), lastAssessmentScore = lastAssessmentScore)
    }
}
