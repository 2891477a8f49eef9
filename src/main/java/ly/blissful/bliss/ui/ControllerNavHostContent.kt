package ly.blissful.bliss.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.gson.GsonBuilder
import ly.blissful.bliss.api.analytics.logSkipPaywallEvent
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.common.getLastHealthConnectIntegrationState
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireNavHost
import ly.blissful.bliss.ui.commons.profile.ProfileUIActions
import ly.blissful.bliss.ui.commons.profile.ProfileUIOasis
import ly.blissful.bliss.ui.commons.profile.creator.CoachProfileScreen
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
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInAllRecommendationScreen
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInListView
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInRecommendationScreen
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInScreen
import ly.blissful.bliss.ui.main.pro.BillingUI
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.controller.SettingsController
import ly.blissful.bliss.ui.main.settings.controller.navigateToSettingsScreen

/*
 * The destinations of ControllerNavHost: each object draws the screen of one route, reading the
 * route's arguments from the back stack entry being drawn (inside NavHost, the entry is the
 * current ViewModelStoreOwner). The screens and argument readings follow the route classes of this
 * package (CoachProfileDestination, Mood*Route). The player, course, breathwork and end-session
 * routes are in PlayerRouteContents.kt.
 */

/** The arguments of the back stack entry whose destination is being drawn. */
@Composable
private fun routeArguments(): Bundle? = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments

internal object ControllerMainHostContent {
    @Composable
    fun Content(navController: NavHostController, healthViewModel: HealthViewModel?) {
        navController.MainScreen(healthViewModel)
    }
}


internal object CoachProfileContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        // Without a creatorId, the destination renders nothing.
        arguments?.getString("creatorId")?.let { creatorId ->
            val position = arguments.getString("position")?.toIntOrNull() ?: 0
            navController.CoachProfileScreen(creatorId, arguments.getString("source"), position)
        }
    }
}


internal object PaywallContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        val source = arguments?.getString("source") ?: "deeplink"
        // The plan travels as the name of a PaywallVariant (see payBillingScreen).
        val plan = arguments?.getString("plan")?.let { name -> PaywallVariant.values().firstOrNull { it.name == name } }
        BillingUI(source, plan) {
            // A false result means the paywall was left without buying.
            if (it.not()) logSkipPaywallEvent(source = source)
            navController.navigateUp()
        }
    }
}

internal object LibraryControllerContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        val page = arguments?.getString("page")?.let { LibraryPageNavType().parseValue(it) } ?: LibraryPage.FAVORITES
        navController.LibraryControllerScreen(page, arguments?.getString("source")) { navController.navigateUp() }
    }
}

internal object SeeAllFeaturedCoachesContent {
    @Composable
    fun Content(navController: NavHostController) {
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
        val healthModule = arguments?.get("healthModuleEnum") as? HealthModuleEnum
        navController.ProfileUIOasis(arguments?.getString("search_source"), healthViewModel, healthModule, object : ProfileUIActions {
            override fun onEditProfileClicked() {
                navController.navigateToEditProfileScreenFromProfile()
            }

            override fun onBackClicked() {
                navController.navigateUp()
            }

            override fun onSettingsClicked() {
                navController.navigateToSettingsScreen("profile")
            }
        })
    }
}

/** Edit profile opens the settings controller on its edit-profile screen, with its own back stack. */
internal object EditProfileWrapperContent {
    @Composable
    fun Content(modifier: Modifier, healthViewModel: HealthViewModel?) {
        val settingsNavController = rememberNavController()
        settingsNavController.SettingsController(
            settingsNavController, modifier, healthViewModel, navigateToEditProfile = true, source = "profile"
        )
    }
}

internal object SettingsWrapperContent {
    @Composable
    fun Content(healthViewModel: HealthViewModel?, modifier: Modifier) {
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
        navController.BrowseCategorySectionView(
            arguments?.getString("tagId").orEmpty(), arguments?.getString("source") ?: "deeplink"
        )
    }
}

internal object HealthConnectHomeScreenContent {
    @Composable
    fun Content(healthViewModel: HealthViewModel?, navController: NavHostController) {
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
        val lastAssessmentScore = routeArguments()?.getString("lastAssessmentScore")?.toIntOrNull()
        QuestionnaireNavHost(navController = rememberNavController(), lastAssessmentScore = lastAssessmentScore)
    }
}



internal object MoodCheckInContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        navController.MoodCheckInScreen(
            moodCheckInModelId = arguments?.getString("id").toString(),
            moodName = arguments?.getString("name").toString()
        )
    }
}

internal object MoodCheckInAllListViewContent {
    @Composable
    fun Content(navController: NavHostController) {
        // Entries arrive as a JSON array (see navigateToMoodCheckInListViewScreen).
        val entries = routeArguments()?.getString("entriesString")?.let {
            GsonBuilder().create().fromJson(it, Array<MoodCheckInJournalEntry>::class.java)?.toList()
        }
        navController.MoodCheckInListView(entries)
    }
}

internal object MoodCheckInRecommendationContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        val emotion = arguments?.getString("moodEmotionJsonModel")?.let {
            GsonBuilder().create().fromJson(it, MoodEmotion::class.java)
        }
        emotion?.let {
            navController.MoodCheckInRecommendationScreen(it, moodName = arguments.getString("moodName").toString())
        }
    }
}

internal object MoodCheckInAllRecommendationContent {
    @Composable
    fun Content(navController: NavHostController) {
        val arguments = routeArguments()
        // The mood deep link (uy://mood?id=&mood=) carries only the emotion id.
        val emotionId = arguments?.getString("emotionId")
        val viewType = if ((emotionId?.length ?: 0) > 0) "deeplink.mood_checkin_seeall" else "mood_checkin_seeall"
        val emotionsJsonString = arguments?.getString("moodEmotionJsonModel") ?: "{tag:$emotionId}"
        val emotion = GsonBuilder().create().fromJson(emotionsJsonString, MoodEmotion::class.java)
        emotion?.let {
            navController.MoodCheckInAllRecommendationScreen(it, arguments?.getString("moodName").toString(), viewType)
        }
    }
}
