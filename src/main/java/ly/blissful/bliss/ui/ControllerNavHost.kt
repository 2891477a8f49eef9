/*
 * Builds the navigation graph for the signed-in part of the app and the helpers that open its
 * screens. The composable first creates one HealthViewModel, seeds it with the last stored Health
 * Connect state, asks it to check the current status, and records the completed onboarding stage.
 * It then registers each ControllerScreen route in a NavHost with its arguments, deep links and
 * slide animations. Several screens share that single view model. Each navigate helper builds a
 * route string by interpolation, and it reaches a destination only when it matches one of the
 * route patterns registered here.
 */
package ly.blissful.bliss.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.google.gson.GsonBuilder
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.updateOnboardStage
import ly.blissful.bliss.api.analytics.logWrapperClickEvent
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.AUDIO_CONTENT
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.MoodCheckIn
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.YOUTUBE_CONTENT
import ly.blissful.bliss.common.getLastHealthConnectIntegrationState
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.ui.ControllerScreen.*
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.composables.transitions.slideInHorizontalAnimation
import ly.blissful.bliss.ui.commons.composables.transitions.slideInVerticalAnimation
import ly.blissful.bliss.ui.commons.composables.transitions.slideOutHorizontalAnimation
import ly.blissful.bliss.ui.commons.composables.transitions.slideOutVerticalAnimation
import ly.blissful.bliss.ui.health.HealthConnectManager
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.health.viewModel.HealthViewModelFactory
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.controller.SettingsControllerScreenEnum
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen

/**
 * The graph is attached to the navController parameter, while every screen lambda is handed the
 * receiver controller (this@ControllerNavHost) for its own navigation.
 */
@Composable
fun NavHostController.ControllerNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // The host must run inside a BaseActivity; any other context makes this cast throw a
    // ClassCastException.
    val activity = LocalContext.current as BaseActivity
    // health viewModel
    val onboardingViewModel: HealthViewModel? = viewModel(
        factory = HealthViewModelFactory(HealthConnectManager(activity))
    )
    // This runs on every recomposition, so the view model is re-seeded from the stored integration
    // state each time the host recomposes.
    onboardingViewModel?.setHealthConnectIntegrationState(
        getLastHealthConnectIntegrationState())
    // Runs after the seed above on each composition, and receives the activity that
    // HealthConnectManager was built with.
    onboardingViewModel?.checkHealthConnectStatus(activity)

    // mark the onboarding as complete
    launchSuspendFunction {
        // Stores OnboardComplete whenever this host is composed, so reaching the main graph marks
        // onboarding as finished.
        updateOnboardStage(OnboardScreen.OnboardComplete.stage)
    }

    // MainScreen is the start destination, so an empty back stack always opens it first.
    NavHost(
        navController = navController,
        startDestination = MainScreen.route,
        modifier = modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)

    ) {
        // The main screen can also be opened from the deepLink pattern and receives the shared
        // health view model.
        composable(
            route = MainScreen.route,
            deepLinks = listOf(navDeepLink { uriPattern = deepLink }),
        ) { ControllerMainHostContent.Content(navController = this@ControllerNavHost, onboardingViewModel) }

        // CourseRoute(...) yields a value that is invoked with the animated content scope and the
        // back stack entry. The screen is reachable from CourseDeepLink and from the
        // universal-link pattern.
        composable(
            route = CourseScreen.route,
            deepLinks = listOf(
                navDeepLink(CourseDeepLink),
                navDeepLink { uriPattern = "universal_link_host/$deepLink" }
            ),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) { CourseRoute(this@ControllerNavHost)(this, it) }

        // Coach profile
        composable(
            route = CoachProfileScreen.route,
            deepLinks = listOf(
                navDeepLink(CoachDeepLink), navDeepLink(CoachDeepLinkBuilder),
                navDeepLink { uriPattern = "universal_link_host/$deepLink" }
            ),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) { CoachProfileDestination(this@ControllerNavHost)(this, it) }

        // All four query arguments are nullable with a null default, so a route that omits any of
        // them still matches this destination.
        composable(
            route = GoonjController.route,
            arguments = mutableListOf(
                navArgument(name = "journey_id") {
                    NavType.StringType
                    defaultValue = null
                    nullable = true
                },
                navArgument(name = "skip_start_wrapper") {
                    NavType.StringType
                    defaultValue = null
                    nullable = true

                },
                navArgument(name = "category_id") {
                    NavType.StringType
                    defaultValue = null
                    nullable = true
                },
                navArgument(name = "tag_id") {
                    NavType.StringType
                    defaultValue = null
                    nullable = true
                }
            ),
            deepLinks = listOf(
                navDeepLink { uriPattern = deepLink },
                navDeepLink { uriPattern = "universal_link_host/$deepLink" }
            ),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation(),
        ) {
            // goonj controller
            GoonjControllerContent.Content(navController = this@ControllerNavHost)
        }

        // The plan argument may be missing or null. Unlike most screens here, the paywall slides
        // in vertically.
        composable(route = BillingScreen.route,
            arguments = mutableListOf(
                navArgument("plan") {
                    NavType.StringType
                    defaultValue = null; nullable = true
                },
            ),
            deepLinks = listOf(
                navDeepLink { uriPattern = deepLink }
            ),
            enterTransition = slideInVerticalAnimation(),
            exitTransition = slideOutVerticalAnimation()) {
            PaywallContent.Content(navController = this@ControllerNavHost)
        }
        // Library screens
        composable(
            route = LibraryController.route,
            arguments = mutableListOf(
                navArgument("userId") {
                    NavType.StringType
                    // getSafeUid() is read while the graph is being built, not when the library
                    // opens, so the default user is whoever was signed in at that moment.
                    defaultValue = getSafeUid()
                },
                navArgument("page") {
                    // LibraryPageNavType converts the page segment to and from a LibraryPage;
                    // FAVORITES matches the default used by navigateToLibraryController.
                    type = LibraryPageNavType()
                    defaultValue = LibraryPage.FAVORITES
                }
            ),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            LibraryControllerContent.Content(
                navController = this@ControllerNavHost
            )
        }
        // AllFeaturedCoach
        composable(
            route = SeeAllFeaturedCoachesScreen.route,
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            SeeAllFeaturedCoachesContent.Content(navController = this@ControllerNavHost)
        }
        // AllFeaturedJourney
        composable(
            route = SeeAllFeaturedJourneysScreen.route,
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            SeeAllFeaturedJourneysContent.Content(navController = this@ControllerNavHost)
        }
        // TagDetailsScreen
        composable(
            route = TagDetailsScreen.route,
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            TagDetailsScreenContent.Content(navController = this@ControllerNavHost)
        }
        // SelectFavCategoriesScreen
        composable(
            route = SelectFavCategoriesScreen.route,
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            SelectFavCategoriesContent.Content(navController = this@ControllerNavHost)
        }
        // UserProfile
        composable(
            route = UserProfile.route,
            arguments = mutableListOf(
                navArgument("healthModuleEnum") {
                    NavType.EnumType(HealthModuleEnum::class.java)
                    // PROFILE is also what navigateToUserProfile sends when it is given a null
                    // module.
                    defaultValue = HealthModuleEnum.PROFILE
                }
            ),
            deepLinks = listOf(
                navDeepLink { uriPattern = deepLink }
            ),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            // The profile screen shares the host's health view model, so it sees the integration
            // state seeded at the top.
            UserControllerContent.Content(
                navController = this@ControllerNavHost, healthViewModel = onboardingViewModel
            )
        }

        //edit profile screen
        composable(route = SettingsControllerScreenEnum.EditProfileScreen.route) {
            // This destination has no transitions and no controller; it reuses the modifier passed
            // to this host.
            EditProfileWrapperContent.Content(
                modifier = modifier,
                healthViewModel = onboardingViewModel
            )
        }
        // Settings controller
        composable(
            route = SettingsControllerScreenEnum.SettingsScreen.route,
            deepLinks = listOf(navDeepLink { uriPattern = deepLink }),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            SettingsWrapperContent.Content(
                healthViewModel = onboardingViewModel,
                modifier = modifier
            )
        }

        // Global search
        composable(
            route = SearchScreen.route,
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            GlobalSearchContent.Content(navController = this@ControllerNavHost)
        }

        // browse category
        composable(
            route = BrowseCategorySectionView.route,
            deepLinks = listOf(navDeepLink { uriPattern = deepLink }),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            BrowseCategorySectionContent.Content(navController = this@ControllerNavHost)
        }


        // health connect screens
        composable(
            route = HealthConnectHomeScreen.route,
            arguments = mutableListOf(
                navArgument("healthConnectIntegrationState") {
                    type = NavType.EnumType(HealthConnectIntegrationState::class.java)
                    // When the route omits the state, the last stored integration state is used,
                    // read at graph build time.
                    defaultValue = getLastHealthConnectIntegrationState()
                }
            )
        ) {
            // Receives the same view model that is seeded and checked at the top of this
            // composable.
            HealthConnectHomeScreenContent.Content(onboardingViewModel, navController = this@ControllerNavHost)
        }

        // health connect privacy policy screen
        composable(
            route = HealthConnectPrivacyPolicyScreen.route,
            deepLinks = listOf(navDeepLink { uriPattern = deepLink })
        ) {
            HealthConnectPrivacyPolicyScreenContent.Content(navController = this@ControllerNavHost)
        }

        composable(
            route = AssessmentScreen.route,
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            // The assessment content takes no controller and no arguments from here.
            AssessmentControllerContent.Content()
        }

        // Breathwork controller
        composable(
            route = BreathWorkController.route,
            deepLinks = listOf(
                navDeepLink(BreathworkDeepLink),
                navDeepLink { uriPattern = "universal_link_host/$deepLink" }
            ),
            enterTransition = slideInHorizontalAnimation(),
            exitTransition = slideOutHorizontalAnimation()
        ) {
            // Reachable from the breathwork deep link and from the universal-link pattern.
            BreathworkRoute(this@ControllerNavHost)(this, it)
        }

        // EndSession wrapper controller
        composable(
            route = EndSessionWrapperController.route,
            arguments = mutableListOf(
                navArgument("endSessionType") {
                    type = NavType.EnumType(EndSessionType::class.java)
                    // SESSION is used when no end-session type is present in the route.
                    defaultValue = EndSessionType.SESSION
                }
            )
        ) {
            // EndSessionRoute receives both the animated scope and the back stack entry, as the
            // other route builders here do.
            EndSessionRoute(this@ControllerNavHost)(this, it)
        }

        // mood-check in screen
        composable(
            route = MoodCheckInScreen.route
        ) {
            // Mood screens have no custom transitions, so the NavHost defaults apply.
            MoodCheckInRoute(this@ControllerNavHost)(this, it)
        }
        // view all mood check in
        composable(
            route = MoodCheckInListView.route
        ) {
            MoodCheckInListRoute(this@ControllerNavHost)(this, it)
        }
        // mood-check in recommendation screen
        composable(
            route = MoodCheckInRecommendationScreen.route
        ) {
            MoodRecommendationRoute(this@ControllerNavHost)(this, it)
        }

        // mood-check in all recommendation screen
        composable(
            route = MoodCheckInAllRecommendationScreen.route,
            deepLinks = listOf(navDeepLink(MoodDeepLink))
        ) {
            // Only the all-recommendations mood screen is exposed through MoodDeepLink.
            MoodAllRecommendationRoute(this@ControllerNavHost)(this, it)
        }
    }
}

// navigation helper functions
fun NavHostController.navigateToCourseScreen(
    courseId: String, source: String
) {
    // An empty courseId or source makes the call do nothing, e.g. ("", "home") navigates nowhere.
    if (courseId.isNotEmpty() && source.isNotEmpty()) {
        this.navigate("CourseScreen/$courseId/$source")
    }
}

fun NavHostController.navigateToCoachProfileScreen(
    creatorId: String, source: String, position: Int = 0
) {
    // With the default position, creatorId "c1" and source "home" produce
    // "CoachProfileScreen/c1/home?position=0".
    this.navigate("CoachProfileScreen/$creatorId/$source?position=$position")
}

// library
fun NavHostController.navigateToLibraryController(
    source: String,
    userId: String = getSafeUid(),
    page: LibraryPage = LibraryPage.FAVORITES
) {
    // userId and page go in as query parameters, with page written through toString(), which
    // LibraryPageNavType must be able to parse back.
    this.navigate("LibraryController/$source?userId=$userId&page=$page")
}

// AllFeaturedCoach
fun NavHostController.navigateToSeeAllFeaturedCoachesScreen(
    coachTag: String
) {
    // The tag is inserted without encoding, so it must not contain '/', '?' or '#' or the route
    // will not match.
    this.navigate("SeeAllFeaturedCoachesScreen/$coachTag")
}

// AllFeaturedJourney
fun NavHostController.navigateToSeeAllFeaturedJourneysScreen(
    courseTag: String
) {
    // As with coaches, the tag goes into a single path segment without encoding.
    this.navigate("SeeAllFeaturedJourneysScreen/$courseTag")
}

// TagDetails
fun NavHostController.navigateToTagDetailsScreen(
    category: String, source: String
) {
    // Both values fill path segments unencoded, so each must be non-empty and free of '/' to
    // match.
    this.navigate("TagDetailsScreen/$category/$source")
}

// UserProfile
fun NavHostController.navigateToUserProfile(
    userId: String, source: String, healthModuleEnum: HealthModuleEnum?
) {
    // A null healthModuleEnum is sent as the argument's default, PROFILE.
    this.navigate("UserProfile/$userId/$source/${healthModuleEnum ?: HealthModuleEnum.PROFILE}")
}

/**
 * The default for skipStartWrapper is read from RC on each call, because Kotlin evaluates default
 * arguments at call time.
 */
fun NavHostController.playSession(
    session: Session? = null,
    source: String,
    sessionId: String? = null,
    isSessionInit: Boolean = true,
    journeyId: String? = null,
    skipStartWrapper: Boolean? = RC.skipStartWrapperEntirely,
    categoryId: String? = null,
    tagId: String? = null,
    showBillingActivity: Boolean = false
) {
    // The click event uses session.sessionId when present; the sessionId parameter is used when
    // session or its id is null.
    session?.sessionId?.let {
        logWrapperClickEvent(
            sessionId = it,
            source = source,
            categoryId = categoryId,
            tagId = tagId
        )
    } ?: sessionId?.let {
        logWrapperClickEvent(
            sessionId = it,
            source = source,
            categoryId = categoryId,
            tagId = tagId
        )
    }
    // A locked session opens the paywall instead, tagging the source, e.g. "home" becomes
    // "home.locked", and no player route is opened.
    if (showBillingActivity) {
        payBillingScreen("$source.locked")
    } else {
        // The audio check comes first, and only a matching type reaches the player with the
        // session's own id, since the smart cast guarantees session is non-null there.
        when {

            (session?.data?.content?.type == AUDIO_CONTENT) -> navigate("GoonjController/${session.sessionId}/$source?journey_id=$journeyId?skip_start_wrapper=$skipStartWrapper?category_id=$categoryId?tag_id=$tagId")
            // YouTube content opens nothing here.
            session?.data?.content?.type == YOUTUBE_CONTENT -> Unit

            else -> sessionId?.let {
                // This branch is reached when session is null or its content type is neither
                // AUDIO_CONTENT nor YOUTUBE_CONTENT. A null sessionId means nothing is opened.
                navigate("GoonjController/$sessionId/$source?journey_id=$journeyId?skip_start_wrapper=$skipStartWrapper?category_id=$categoryId?tag_id=$tagId")
            }
        }
    }
}


// Billing screen
fun NavHostController.payBillingScreen(
    source: String, plan: PaywallVariant = PaywallVariant.DOLLAR_A_MONTH
) {
    // The plan is written through toString(), e.g. source "home.locked" with the default plan
    // gives "BillingScreen/home.locked/" followed by that text.
    this.navigate("BillingScreen/$source/$plan")
}

// browse category
fun NavHostController.navigateToBrowseCategorySection(
    tagId: String, source: String
) {
    // tagId and source are placed unencoded in two path segments.
    this.navigate("BrowseCategorySectionView/$tagId/$source")
}

// navigate to health connect home screen
fun NavHostController.navigateToHealthConnectHomeScreen(
    healthConnectIntegrationState: HealthConnectIntegrationState
) {
    // The destination parses this segment with NavType.EnumType, so the enum's string form must be
    // its constant name.
    this.navigate("HealthConnectHomeScreen/$healthConnectIntegrationState")
}

// navigate to assessment screen
fun NavHostController.navigateToAssessmentScreen(
    lastAssessmentScore: Int? = 0
) {
    // A null score is written as the text "null" in the path.
    this.navigate("AssessmentScreen/$lastAssessmentScore")
}

// Breathwork
fun NavHostController.navigateToBreathworkController(
    breathwork: Breathwork = Breathwork(), source: String
) {
    // Only breathworkId is sent; with the default Breathwork() it is whatever a
    // default-constructed instance holds.
    this.navigate("BreathWorkController/${breathwork.breathworkId}/$source")
}

// navigate to end session wrapper
fun NavHostController.navigateToEndSessionWrapperController(
    endSessionType: EndSessionType, session: String?, breathwork: String?
) {
    // A null session or breathwork is written as the text "null". endSessionType must print as its
    // constant name for EnumType to read it.
    this.navigate("EndSessionWrapperController/$endSessionType/$session/$breathwork")
}

// to home screen with all pop
fun NavHostController.navigateToHomeWithAllPop() {
    // popUpTo MainScreen with inclusive true removes the existing MainScreen and everything above
    // it before pushing a new one, e.g. Main, Course, Coach becomes a single Main.
    navigate(
        "MainScreen",
        NavOptions.Builder().setPopUpTo("MainScreen", true).build()
    )
}

fun NavHostController.navigateToMoodCheckInScreen(
    moodCheckInModel: MoodCheckIn
) {
    // The id and text are interpolated unencoded, so text containing '/' adds path segments and
    // breaks the match.
    this.navigate("MoodCheckInScreen/${moodCheckInModel.id}/${moodCheckInModel.text}")
}

fun NavHostController.navigateToMoodCheckInListViewScreen(
    entries: List<MoodCheckInJournalEntry>
) {
    // A plain Gson instance serializes the whole entry list into one JSON string that travels in
    // the route.
    val gson = GsonBuilder().create()
    val jsonEntry = gson.toJson(entries)
    // The JSON text is encoded, so '/', '?' or '#' inside it cannot break path matching.
    this.navigate("MoodCheckInListView/${Uri.encode(jsonEntry)}")
}
/**
 * The literal reaches the edit-profile destination only if it equals
 * SettingsControllerScreenEnum.EditProfileScreen.route.
 */
fun NavHostController.navigateToEditProfileScreenFromProfile(){
    this.navigate("EditProfileScreen")
}

/**
 * The emotion travels as encoded JSON and the mood name as a raw segment.
 */
fun NavHostController.navigateToMoodCheckInRecommendationScreen(
    moodEmotion: MoodEmotion, moodName: String
) {
    // Creating a json entry
    val entry = GsonBuilder().create()
    // This local shadows the parameter, so from here on moodEmotion names the JSON string, not the
    // object.
    val moodEmotion = entry.toJson(moodEmotion)
    this.navigate("MoodCheckInRecommendationScreen/${Uri.encode(moodEmotion)}/$moodName")
}

/**
 * Builds the same encoded-JSON route as the single recommendation helper, but for the screen that
 * MoodDeepLink also opens.
 */
fun NavHostController.navigateToMoodCheckInAllRecommendationScreen(
    moodEmotion: MoodEmotion, moodName: String
) {
    // Creating a json entry
    val entry = GsonBuilder().create()
    // As above, the JSON string shadows the moodEmotion parameter; moodName is still sent
    // unencoded.
    val moodEmotion = entry.toJson(moodEmotion)
    this.navigate("MoodCheckInAllRecommendationScreen/${Uri.encode(moodEmotion)}/$moodName")
}
