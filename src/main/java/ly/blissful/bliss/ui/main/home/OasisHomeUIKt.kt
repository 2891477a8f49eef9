/*
 * Builds the app's home screen. OasisHomeUI wraps a scrolling column of home modules in a modal
 * bottom sheet layout. OasisHomeUIView draws those modules in the order spelled out by
 * homeOrderWRTTimeV2. The sheet state, the selected sheet kind and a coroutine scope are created
 * once in OasisHomeUI and passed down. A module's click handler writes the sheet kind first and
 * then shows the sheet, and the sheet content reads that kind to choose what to draw. Other clicks
 * log an analytics event and navigate through NavHostController extensions, sending locked
 * sessions to billing only when showLock is true.
 */
@file:JvmName("OasisHomeUIKt")

package ly.blissful.bliss.ui.main.home

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.analytics.logReassessmentEvent
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.assessmentScore
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.getDifferenceBetweenDays
import ly.blissful.bliss.common.homeOrderWRTTimeV2
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.common.lastHealthConnectIntegrationState
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.getDesc
import ly.blissful.bliss.common.healthHelper.getSubTitle
import ly.blissful.bliss.common.healthHelper.getTitle
import ly.blissful.bliss.ui.navigateToAssessmentScreen
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.navigateToLibraryController
import ly.blissful.bliss.ui.navigateToMoodCheckInScreen
import ly.blissful.bliss.ui.navigateToUserProfile
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.screens.HealthDataAndStreakSheet
import ly.blissful.bliss.ui.health.screens.HomeHealthOverviewView
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.MainViewModel
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.banner.ReassessmentBannerUI
import ly.blissful.bliss.ui.main.home.modules.breathWorks.BreathworkHomeCardView
import ly.blissful.bliss.ui.main.home.modules.course.HomeCourses
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.DailyPicksUI
import ly.blissful.bliss.ui.main.home.modules.exercise.WorksheetExercisesUI
import ly.blissful.bliss.ui.main.home.modules.favAndRecents.FavoritesAndRecent
import ly.blissful.bliss.ui.main.home.modules.favCategories.FavCategoriesOasis
import ly.blissful.bliss.ui.main.home.modules.healthPointAndStreak.HealthPointsAndStreakBottomSheet
import ly.blissful.bliss.ui.main.home.modules.healthPointAndStreak.HealthPointsAndStreakView
import ly.blissful.bliss.ui.main.home.modules.moodCheckIn.MoodCheckInCategoriesHome
import ly.blissful.bliss.ui.main.home.modules.quickAndEasy.QuickAndEasyExerciseView
import ly.blissful.bliss.ui.main.home.modules.recentsCarousal.RecentCarousalUI
import ly.blissful.bliss.ui.main.home.modules.user.UserProfileClickActions
import ly.blissful.bliss.ui.main.home.modules.user.UserProfileOasis
import ly.blissful.bliss.ui.main.home.modules.yourGoals.HealthItemClicks
import ly.blissful.bliss.ui.main.home.modules.yourGoals.SleepAndStepsBottomSheet
import ly.blissful.bliss.ui.main.settings.controller.navigateToSettingsScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.HomeDailyPicksGradient as homeDailyPicksGradient

/**
 * Entry composable for the home screen, run on the NavHostController so the nested views can
 * navigate. It owns the bottom sheet and its state and hands both to OasisHomeUIView.
 * healthViewModel may be null; it is passed to the sleep and steps sheet unchanged, and when null
 * the health overview module is not drawn.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NavHostController.OasisHomeUI(
    mainViewModel: MainViewModel,
    healthViewModel: HealthViewModel?,
    openProfile: () -> Unit,
) {
    // The screen must be hosted in an Activity: the cast throws a ClassCastException for any other
    // Context, and the Activity is needed to finish the app on back.
    val activity = LocalContext.current as Activity
    // Resolves HomeViewModel from the current ViewModelStoreOwner so it outlives recomposition;
    // with no owner in scope, error() throws an IllegalStateException at once.
    val homeViewModel :HomeViewModel = viewModel(
        LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    )
    // Holds the latest assessment recommendation, or null; the 'K' module reads it to compute the
    // days since the last assessment and to fill the reassessment banner.
    val lastAssessments = mainViewModel.lastAssessmentsLiveData.collectAsState()
    // Starts as false until the flow emits, so until then locked sessions play directly instead of
    // opening the billing screen.
    val showLock = homeViewModel.showLockStateFlow.collectAsState(false)
    BackHandler(enabled = true){
        activity.finish()
    }

    // With half expansion skipped, show() moves the sheet straight from hidden to fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // Kind of sheet to draw, shared with every click handler below. It is remembered across
    // recompositions and starts as the health points sheet, so a show() without a prior write
    // draws that sheet.
    val bottomSheetType = remember {
        mutableStateOf(HealthDataAndStreakSheet.healthPointsSheet)
    }
    val coroutineScope = rememberCoroutineScope()
    // Back first closes an open sheet; only when no sheet is visible does it finish the Activity
    // and leave the app.
    BackHandler(enabled = true) {
        if (sheetState.isVisible) {
            // hide() is a suspend function that animates the sheet, so it must run in a coroutine;
            // the scope is tied to this composition.
            coroutineScope.launch {
                sheetState.hide()
            }
        } else {
           activity.finish()
        }
    }
    // The sheet content is recomposed from bottomSheetType.value, so whatever kind a handler
    // writes just before show() decides which sheet appears.
    ModalBottomSheetLayout(
        sheetContent = {
            if (bottomSheetType.value == HealthDataAndStreakSheet.healthPointsSheet || bottomSheetType.value == HealthDataAndStreakSheet.currentStreakSheet) {
                // Health points and current streak share one generic sheet whose title, subtitle
                // and description come from the enum's getTitle, getSubTitle and getDesc
                // extensions. Its close callback hides the sheet.
                HealthPointsAndStreakBottomSheet(
                    modifier = Modifier,
                    title = bottomSheetType.value.getTitle(),
                    subtitle = bottomSheetType.value.getSubTitle(),
                    desc = bottomSheetType.value.getDesc(),
                ) {
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                }
            } else {
                // Every other kind falls through to the sleep and steps sheet, capped at 90
                // percent of the available height. Only stepsSheet maps to STEPS, so sleepSheet
                // and any other remaining value map to SLEEP.
                SleepAndStepsBottomSheet(
                    modifier = Modifier.fillMaxHeight(0.9f),
                    healthModuleEnum = if (bottomSheetType.value == HealthDataAndStreakSheet.stepsSheet) HealthModuleEnum.STEPS else HealthModuleEnum.SLEEP,
                    model = healthViewModel
                ) {
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStartPercent = 5,
            topEndPercent = 5,
        ),
        content = {
            OasisHomeUIView(
                this@OasisHomeUI,
                sheetState,
                bottomSheetType,
                coroutineScope,
                healthViewModel,
                showLock,
                lastAssessments,
                openProfile
            )
        },
    )
}


/**
 * Draws the scrollable home content: the profile header first, then one module for each letter of
 * the order string, then trailing space. It never owns the sheet. It only writes bottomSheetType
 * and calls show() or hide() through the state and scope it receives, and showLock and
 * lastAssessments are read at click or composition time.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun OasisHomeUIView(
    controller: NavHostController,
    sheetState: ModalBottomSheetState,
    bottomSheetType: MutableState<HealthDataAndStreakSheet>,
    coroutineScope: CoroutineScope,
    model: HealthViewModel?,
    showLock: State<Boolean>,
    lastAssessments: State<RecommendationData?>,
    openProfile: () -> Unit
){
    // The constant key makes this run once each time the view enters composition, not on every
    // recomposition. It runs again only if the view leaves composition and comes back.
    LaunchedEffect(key1 = "OasisHomeUIView"){
       checkNullUserNameAndSet()
    }
    // The whole column scrolls vertically, so modules are laid out at full height in sequence
    // instead of being lazily measured.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
            .verticalScroll(rememberScrollState())
    ) {
        // Profile header: favorites and recents each log an event with source "user_profile" and
        // open the library on the matching page for the current uid. Settings navigates with
        // source "home" and logs nothing here.
        UserProfileOasis(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .padding(top = 30.dp), actions = object :
                UserProfileClickActions {
                override fun onFavoritesClicked() {
                    logCustomEventWithSourceOnly(
                        "favorites_clicked", source = "user_profile"
                    )
                    controller.navigateToLibraryController(
                        source = "user_profile", userId = getSafeUid(), page = LibraryPage.FAVORITES
                    )
                }

                override fun onRecentsClicked() {
                    logCustomEventWithSourceOnly(
                        "recents_clicked",
                        source = "user_profile"
                    )
                    controller.navigateToLibraryController(
                        source = "user_profile", userId = getSafeUid(), page = LibraryPage.RECENTS
                    )
                }

                override fun onSettingsClicked() {
                    controller.navigateToSettingsScreen(source = "home")
                }

            }
        )

        // Each letter of the order string selects the next home module to show.
        homeOrderWRTTimeV2.uppercase().forEach {
            // The string is uppercased first, so a lowercase letter picks the same module. A
            // letter with no branch draws nothing, a repeated letter draws its module twice, and
            // the string's order, not the order of the branches, sets the screen order. For
            // example "BAK" gives daily picks, then health points, then the reassessment banner.
            when (it) {
                'A' -> {
                    // Receives the sheet state, kind and scope so it can choose the health points
                    // or streak sheet and open it itself.
                    HealthPointsAndStreakView(
                        modifier = Modifier.padding(top = 45.dp),
                        sheetState = sheetState,
                        bottomSheetType = bottomSheetType,
                        coroutineScope = coroutineScope,
                        source = "home"
                    )

                    // The health overview appears only when the stored Health Connect state is a
                    // successful integration and a HealthViewModel exists. Otherwise the 'A'
                    // module shows just the points and streak view.
                    if (lastHealthConnectIntegrationState == HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION && model != null) {
                        controller.HomeHealthOverviewView(
                            modifier = Modifier, healthViewModel = model, healthItemClicks = object :
                                HealthItemClicks {
                                override fun onSleepClick() {
                                    // The kind is written before show() so the sheet content
                                    // recomposes as the sleep sheet rather than whatever was shown
                                    // last.
                                    bottomSheetType.value = HealthDataAndStreakSheet.sleepSheet
                                    logCustomEventWithSourceOnly(
                                        "data_module_clicked", source = "home.sleep"
                                    )
                                    // show() suspends while the sheet animates, so it is launched
                                    // in the shared scope instead of called directly.
                                    coroutineScope.launch {
                                        sheetState.show()
                                    }
                                }

                                override fun onStepsClick() {
                                    bottomSheetType.value = HealthDataAndStreakSheet.stepsSheet
                                    logCustomEventWithSourceOnly(
                                        "data_module_clicked", source = "home.steps"
                                    )
                                    coroutineScope.launch {
                                        sheetState.show()
                                    }
                                }

                                // Mindfulness and view insights open no sheet. They navigate to
                                // the user profile for the current uid, opened at the ME_TIME or
                                // PROFILE module.
                                override fun onMindfulnessClick() {
                                    controller.navigateToUserProfile(
                                        getSafeUid(), source = "home", healthModuleEnum = HealthModuleEnum.ME_TIME
                                    )
                                }

                                override fun onViewInsightsClick() {
                                    controller.navigateToUserProfile(
                                        getSafeUid(), source = "home", healthModuleEnum = HealthModuleEnum.PROFILE
                                    )
                                }
                            })
                    }

                }
                'B' -> {
                    // Daily picks with type set to null. Its actions route each kind of
                    // recommendation, session, breathwork or worksheet, to its own screen with a
                    // daily plan source.
                    DailyPicksUI(
                        modifier = Modifier
                            .padding(top = 28.dp)
                            .background(homeDailyPicksGradient)
                            .padding(vertical = 20.dp),
                        type = null,
                        object : EndSessionRecommendationActions {
                            override fun onSessionClicked(session: Session) {
                                // A locked session is gated only while showLock is true. The
                                // source is chosen at click time: "daily_plan_day" when
                                // isMorning() is true, otherwise "daily_plan_night", and the same
                                // value goes to billing or to playback.
                                if (showLock.value && session.isLocked()) {
                                    controller.payBillingScreen(source = if (isMorning()) "daily_plan_day" else "daily_plan_night")
                                } else {
                                    controller.playSession(
                                        session,
                                        source = if (isMorning()) "daily_plan_day" else "daily_plan_night"
                                    )
                                }
                            }

                            // Logs the breathwork identifier with source "daily_plan" before
                            // navigating, so the event is recorded even if navigation fails.
                            override fun onBreathworkClicked(breathwork: Breathwork) {
                                logBreathworkClickedEvent(
                                    name = breathwork.data.identifier,
                                    source = "daily_plan"
                                )
                                controller.navigateToBreathworkController(
                                    breathwork = breathwork,
                                    source = "daily_plan"
                                )
                            }

                            // Worksheets start through the helper using the controller's Context
                            // rather than a navigation route.
                            override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                                EndSessionWrapperHelper.startExercise(
                                    context = controller.context,
                                    worksheet = worksheetExercisesModel,
                                    source = "daily_plan"
                                )

                            }

                        })
                }
                'C' -> {
                    // Courses module; it navigates on its own through the controller receiver, so
                    // no callbacks are passed.
                    controller.HomeCourses(
                        modifier = Modifier.padding(top = 45.dp),
                    )
                }
                'D' -> {
                    // Carousel favorites and recents mirror the profile header but log and
                    // navigate with source "carousel".
                    FavoritesAndRecent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 17.dp)
                            .padding(top = 45.dp),
                        onFavoriteClick = {
                            logCustomEventWithSourceOnly(
                                "favorites_clicked",
                                source = "carousel"
                            )
                            controller.navigateToLibraryController(
                                source = "carousel", getSafeUid(), page = LibraryPage.FAVORITES
                            )
                        },
                        onRecentClick = {
                            logCustomEventWithSourceOnly(
                                "recents_clicked",
                                source = "carousel"
                            )

                            controller.navigateToLibraryController(
                                source = "carousel", getSafeUid(), page = LibraryPage.RECENTS
                            )

                        },
                    )
                }
                'E' -> {
                    // A mood tap logs the tapped item's text as mood_name, then opens mood
                    // check-in with that item. The trailing lambda passes the caller's openProfile
                    // through unchanged.
                    MoodCheckInCategoriesHome(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 17.dp)
                            .padding(top = 45.dp),
                        onClick = {
                            logCustomEventWithOneProperty(eventName = "mood_clicked", property = "mood_name", value = it.text)
                            controller.navigateToMoodCheckInScreen(moodCheckInModel = it)
                        }
                    ) {
                        openProfile()
                    }
                }
                'F' -> {
                    // Breathwork card: logs the identifier with source "home_carousel", then opens
                    // the breathwork controller with the same source.
                    BreathworkHomeCardView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 45.dp),
                        onClick = {
                            logBreathworkClickedEvent(
                                name = it.data.identifier,
                                source = "home_carousel"
                            )

                            controller.navigateToBreathworkController(
                                breathwork = it,
                                source = "home_carousel"
                            )
                        }
                    )
                }
                'G' -> {
                    // Worksheet carousel items start their exercise through the helper with source
                    // "home_carousel".
                    WorksheetExercisesUI(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 45.dp),
                        onClick = {
                            EndSessionWrapperHelper.startExercise(
                                controller.context,
                                it,
                                source = "home_carousel"
                            )
                        }
                    )
                }
                'I' -> {
                    // Opens the favorite category picker by a literal route string. That route
                    // must be registered in the nav graph, or navigate() throws an
                    // IllegalArgumentException.
                    controller.FavCategoriesOasis(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 17.dp)
                            .padding(top = 51.dp),
                        gotoCategorySelection = {
                            controller.navigate("SelectFavCategoriesScreen")
                        }
                    )

                }
                'H' -> {
                    // Quick and easy sessions use the same lock gate as daily picks, with the
                    // fixed source "home_carousel" for both billing and playback.
                    QuickAndEasyExerciseView(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 45.dp),
                        onClick = {
                            if (showLock.value && it.isLocked()) {
                                controller.payBillingScreen(source = "home_carousel")
                            } else {
                                controller.playSession(
                                    it,
                                    source = "home_carousel"
                                )
                            }
                        }
                    )
                }
                'J' -> {
                    // Recents carousel: each item type is handled like daily picks, but every path
                    // uses the fixed source "Home.recents.carousel".
                    controller.RecentCarousalUI(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 45.dp),
                        endSessionRecommendationActions = object : EndSessionRecommendationActions {
                            override fun onSessionClicked(session: Session) {
                                if (showLock.value && session.isLocked()) {
                                    controller.payBillingScreen(source = "Home.recents.carousel")
                                } else {
                                    controller.playSession(
                                        session,
                                        source = "Home.recents.carousel"
                                    )
                                }
                            }

                            override fun onBreathworkClicked(breathwork: Breathwork) {
                                logBreathworkClickedEvent(
                                    name = breathwork.data.identifier,
                                    source = "Home.recents.carousel"
                                )
                                controller.navigateToBreathworkController(
                                    breathwork = breathwork,
                                    source = "Home.recents.carousel"
                                )
                            }

                            override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                                EndSessionWrapperHelper.startExercise(
                                    context = controller.context,
                                    worksheet = worksheetExercisesModel,
                                    source = "Home.recents.carousel"
                                )
                            }
                        }
                    )
                }
                'K' -> {
                        // With no assessment or no timestamp, the date falls back to now, so the
                        // difference below comes out as 0 days.
                        val assessmentDate =
                            lastAssessments.value?.timestamp?.toDate() ?: Date()
                        // Takes the current time and the assessment time in epoch milliseconds.
                        // The result is truncated to Int and stored in a shared top-level
                        // variable, and this happens each time the 'K' branch composes, not just
                        // once.
                        val diffInTime =
                            getDifferenceBetweenDays(
                                Calendar.getInstance().time.time,
                                assessmentDate.time
                            )
                        daysSinceLastAssessmentLocal = diffInTime.toInt()

                        // The banner needs both the follow-up flag and a non-null last assessment;
                        // if either is missing, the 'K' module draws nothing.
                        if (showFollowUpAssessment) {
                            lastAssessments.value?.let {recommendationData ->
                                ReassessmentBannerUI(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 45.dp),
                                    recommendationData = recommendationData
                                ) {
                                    // The click logs the reassessment start with source
                                    // "Home_Banner" before navigating.
                                    logReassessmentEvent(
                                        eventName = "re_assessment_initiated",
                                        source = "Home_Banner"
                                    )
                                    // Reads the state again at click time, so the score passed is
                                    // the latest assessment's, which may be null if the state has
                                    // since been cleared.
                                    controller.navigateToAssessmentScreen(lastAssessments.value?.assessmentScore)
                                }
                            }
                        }
                }
            }
        }

        // Adds 80 dp of empty space after the last module, so it can scroll up past the bottom
        // edge.
        Spacer(modifier = Modifier.height(80.dp))
    }
}


/**
 * Takes the first space-separated token of the stored name. If that token is empty or equals
 * "null" in any case, the name is replaced with "Yogi". split always returns at least one element,
 * so for an empty name the token is "" and the name is replaced. "NULL Smith" and " Ann" (leading
 * space) are both replaced; "Nullah" is kept.
 */
private fun checkNullUserNameAndSet() {
    if(userDetails.name.split(" ").getOrNull(0).equals("null", true) || userDetails.name.split(" ").getOrNull(0).isNullOrEmpty())
        updateUserName("Yogi")
}
