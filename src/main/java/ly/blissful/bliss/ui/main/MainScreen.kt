/*
 * Builds the app's main tabbed screen. A modal bottom sheet that prompts for health-data overlay
 * access wraps a Scaffold, and the Scaffold's bottom bar picks which tab body is drawn. The
 * selected tab lives in MainViewModel.currentScreenLiveData: the bottom bar writes it and the
 * Scaffold content reads it through a when over tab routes, so both sides must use the same route
 * strings. Each composition of the content also refreshes cached streak and health values, may
 * jump to the follow-up assessment, and makes sure a daily health-assessment broadcast alarm
 * exists. A startup quote overlay covers everything while its loading flag is set and the quote
 * has not been shown yet.
 */
package ly.blissful.bliss.ui.main

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.api.analytics.logPrimaryTabClicked
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.currentLevel
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.appContext
import ly.blissful.bliss.common.appLaunchCountForOverlayPermission
import ly.blissful.bliss.common.showFollowUpAssessmentUpFront
import ly.blissful.bliss.common.canDrawOverlays
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.common.timeZoneOffset
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.notification.HandleNotificationPermission
import ly.blissful.bliss.ui.navigateToAssessmentScreen
import ly.blissful.bliss.ui.navigateToEditProfileScreenFromProfile
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.worker.HealthAssessmentBroadCastReceiver
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.worker.calculateReassessmentDays
import ly.blissful.bliss.ui.commons.profile.ProfileUIActions
import ly.blissful.bliss.ui.commons.profile.ProfileUIOasis
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.screens.HealthDataOverlayBottomSheet
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.main.MainBottomBarItem.Chat
import ly.blissful.bliss.ui.main.MainBottomBarItem.Discover
import ly.blissful.bliss.ui.main.MainBottomBarItem.Home
import ly.blissful.bliss.ui.main.MainBottomBarItem.Meditate
import ly.blissful.bliss.ui.main.MainBottomBarItem.Premium
import ly.blissful.bliss.ui.main.MainBottomBarItem.Profile
import ly.blissful.bliss.ui.main.MainBottomBarItem.Sleep
import ly.blissful.bliss.ui.main.discover.DiscoverSleepScreen
import ly.blissful.bliss.ui.main.discover.SuperDiscoverScreen
import ly.blissful.bliss.ui.main.home.OasisHomeUI
import ly.blissful.bliss.ui.main.home.QuoteScreenUI
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.controller.navigateToSettingsScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BottomNavGradient2 as bottomNavGradient2

/**
 * Entry point for the main screen. It owns the sheet state and coroutine scope and hands the sheet
 * state to HandlePermissions, so the delayed overlay prompt opens the same sheet that MainScreenUI
 * sits inside.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NavHostController.MainScreen(healthViewModel: HealthViewModel?) {
    val mainViewModel: MainViewModel = viewModel()
    val pro = mainViewModel.isProStateFlow.collectAsState(false)
    // Starts true on first composition so the quote overlay can appear; it is passed down to
    // QuoteScreenUI as a MutableState.
    val isLoadingSplash = remember {
        mutableStateOf(true)
    }
    // May be null before the LiveData has a value. The bottom bar then highlights Home, but the
    // tab when in MainScreenUI matches no branch and draws no tab body.
    val currentScreenState = mainViewModel.currentScreenLiveData.observeAsState()
    val lastAssessment = mainViewModel.lastAssessmentsLiveData.collectAsState()
    // Starts hidden and skips the half-expanded stop, so show() opens it fully and hide() closes
    // it in one step.
    val sheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // The cast throws if the composition's context is not an Activity, so this screen must be
    // hosted directly in one.
    val context = (LocalContext.current) as Activity
    HandlePermissions(healthViewModel, sheetState, context)
    ModalBottomSheetLayout(sheetContent = {
        HealthDataOverlayBottomSheet(modifier = Modifier) {
            // hide() suspends while it animates, so it is launched in the remembered scope rather
            // than called from the sheet's callback.
            coroutineScope.launch {
                sheetState.hide()
            }
        }
    },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(Color.Transparent),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topEndPercent = 5, topStartPercent = 5),
        content = {
            MainScreenUI(
                this,
                pro,
                currentScreenState,
                mainViewModel,
                lastAssessment,
                healthViewModel,
                isLoadingSplash
            )
        }
    )


}

/**
 * Asks for notification permission on Android 13 and newer. Once per entry into composition, it
 * then waits five seconds and opens the health overlay sheet only when all of these hold: overlay
 * drawing is not allowed, the remote flags enable the health module with background updates, and
 * Health Connect integration succeeded. The counter is bumped only when all these hold, and the
 * sheet opens only on the counts checked below. For example, a stored 1 becomes 2 and shows the
 * sheet, while a stored 2 becomes 3 and does not.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun HandlePermissions(
    mHealthViewModel: HealthViewModel?,
    sheetState: ModalBottomSheetState,
    context: Activity = LocalContext.current as Activity
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        HandleNotificationPermission(context)
    }
    // The constant key keeps the effect from restarting on recomposition; it starts again only
    // when HandlePermissions leaves and re-enters composition.
    LaunchedEffect("MainScreen") {
        delay(5 * 1000L)
        if (!canDrawOverlays(context) && RC.canShowHealthModule && RC.healthModuleBackgroundUpdate) {
            val currentUserStoredPreferenceForOverlayAndBackgroundUpdate =
                mHealthViewModel?.healthConnectIntegrationState?.value
            // A null view model gives null here, which never equals the success state, so no
            // prompt is shown and the counter is not touched.
            if (currentUserStoredPreferenceForOverlayAndBackgroundUpdate == HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION) {
                // Increment the launch count for overlay permission
                appLaunchCountForOverlayPermission++
                // Check if the launch count is 0, 2 or 5
                val isLaunchCountValid =
                    appLaunchCountForOverlayPermission == 0 || appLaunchCountForOverlayPermission == 2 || appLaunchCountForOverlayPermission == 5

                if (isLaunchCountValid) {
                    // Keeps an already open sheet from being shown again.
                    if (!sheetState.isVisible) {
                        sheetState.show()
                    }
                }
            }
        }
    }
}

/**
 * Draws the Scaffold with the bottom bar and the selected tab's body, then layers the quote
 * overlay on top, since later children of a Box are drawn above earlier ones.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MainScreenUI(
    navHostController: NavHostController,
    pro: State<Boolean>,
    currentScreenState: State<String?>,
    mainViewModel: MainViewModel,
    lastAssessment: State<RecommendationData?>,
    mHealthViewModel: HealthViewModel?,
    isLoadingSplash: MutableState<Boolean>
) {
    // Tells the profile tab which health section to open. It is PROFILE by default and becomes
    // MOOD_CHECK_IN after the home screen's callback switches to Profile. Because it is
    // remembered, it stays MOOD_CHECK_IN for later profile visits until this composable leaves
    // composition.
    val enumValue = remember { mutableStateOf(HealthModuleEnum.PROFILE) }
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(

            bottomBar = {
                navHostController.BottomNavBar(pro.value, currentScreenState.value ?: (Home.route)) {
                    // postValue hands the route to the main thread later, so the new tab appears
                    // on a following frame; the other handlers below set value directly.
                    mainViewModel.currentScreenLiveData.postValue(it)
                }
            }
        ) { paddingValues ->
            lastAssessment.value.calculateReassessmentDays()
            // Read on every composition of the Scaffold content, so while the flag stays true each
            // recomposition calls the navigation again.
            if (showFollowUpAssessmentUpFront) {
                navHostController.navigateToAssessmentScreen()
            }
            val bottomBarHeight = paddingValues.calculateBottomPadding()
            // Also runs on every composition, re-copying user stats into the cache and re-sending
            // the analytics user properties.
            handleUserHealthAndStreakUpdate()
            when (currentScreenState.value) {
                Home.route -> {
                    // The trailing lambda switches to the profile tab preset to the mood check-in
                    // section.
                    navHostController.OasisHomeUI(
                        mainViewModel,
                        mHealthViewModel
                    ) {
                        enumValue.value = HealthModuleEnum.MOOD_CHECK_IN
                        mainViewModel.currentScreenLiveData.value = Profile.route
                    }
                }

                Sleep.route -> {
                    navHostController.DiscoverSleepScreen(isSleepTab = true)
                }

                Discover.route -> {
                    navHostController.SuperDiscoverScreen()
                }

                Meditate.route -> {
                    navHostController.DiscoverSleepScreen(isSleepTab = false)
                }

                // enumValue.value is read here, so setting it and changing the route from the home
                // callback recomposes this branch with the new section.
                Profile.route -> {
                    navHostController.ProfileUIOasis(
                        source = "Bottom Tab",
                        model = mHealthViewModel,
                        enumValue.value,
                        object : ProfileUIActions {
                            override fun onBackClicked() {
                                mainViewModel.currentScreenLiveData.value = Home.route
                            }

                            override fun onSettingsClicked() {
                                navHostController.navigateToSettingsScreen("profile")// navigating from the profile screen, so provide that as input
                            }

                            override fun onEditProfileClicked() {
                                navHostController.navigateToEditProfileScreenFromProfile()

                            }
                        }
                    )
                }
            }
        }
        // Once ApplicationCache.quoteShowed is true or the loading flag is cleared, the overlay is
        // no longer composed.
        if (isLoadingSplash.value && !ApplicationCache.quoteShowed) {
            QuoteScreenUI(loading = isLoadingSplash)
        }

        // This runs on every recomposition of the Box. The alarm is only scheduled when no equal
        // PendingIntent exists yet, so an existing schedule keeps its first firing time.
        initializeHealthAssessmentBroadCastReceiver()
    }
}

/**
 * Schedules a daily broadcast to HealthAssessmentBroadCastReceiver unless one is already pending.
 * The check uses FLAG_NO_CREATE with request code 110 and an equal Intent, which returns the
 * existing PendingIntent or null without creating one. Both getBroadcast calls must keep the same
 * code and Intent for the check to find the alarm's PendingIntent.
 */
private fun initializeHealthAssessmentBroadCastReceiver() {
    val broadCastIntent = Intent(appContext, HealthAssessmentBroadCastReceiver::class.java)
    if (PendingIntent.getBroadcast(
            appContext,
            110,
            broadCastIntent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) != null
    ) return
    // FLAG_CANCEL_CURRENT drops any stale PendingIntent with this identity before making a new
    // one. FLAG_IMMUTABLE sets the mutability that Android 12 and newer require to be stated.
    val flag =
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val actionPendingIntent = PendingIntent.getBroadcast(
        appContext,
        110,
        broadCastIntent,
        flag
    )

    // The as? cast yields null if the service is not an AlarmManager, and then nothing is
    // scheduled. RTC uses wall-clock time and does not wake the device, so an alarm that comes due
    // while the device sleeps is delivered when it next wakes.
    val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    // we need the alarms to be non exact and repeat once a day and we are starting it after next 24hrs
    alarmManager?.setInexactRepeating(
        AlarmManager.RTC, System.currentTimeMillis() +
            DateUtils.DAY_IN_MILLIS, AlarmManager.INTERVAL_DAY, actionPendingIntent
    )
}

/**
 * Copies the streak day, health points and level from userDetails into
 * ApplicationCache.userHealthAndStreak and mirrors the same three values as user properties. It
 * reads whatever userDetails holds at call time, so repeated calls change nothing unless
 * userDetails has changed.
 */
fun handleUserHealthAndStreakUpdate() {
    ApplicationCache.userHealthAndStreak.currentStreak =
        userDetails.streakDay
    ApplicationCache.userHealthAndStreak.healthPoints = userDetails.healthPoints
    ApplicationCache.userHealthAndStreak.level =
        userDetails.currentLevel
    setUserProperty("current_level", userDetails.currentLevel)
    setUserProperty("health_point", userDetails.healthPoints)
    setUserProperty("StreakDay", userDetails.streakDay)
}

/**
 * Draws the bottom navigation from a fixed list of items and routes each click. The Chat and
 * Premium routes open other screens without changing tab, and every other route goes to callback,
 * which the caller uses to store the new current screen.
 */
@Composable
fun NavHostController.BottomNavBar(
    isPro: Boolean,
    currentScreen: String,
    callback: (route: String) -> Unit
) {
    // Home, Discover and Profile always appear. Premium is appended for non-pro users, so a pro
    // user sees three tabs and a free user sees four.
    val items = mutableListOf(
        Home,
        Discover,
        Profile
    )
    if (isPro.not()) {
        items.add(Premium)
    }

    val haptics = LocalHapticFeedback.current
    BottomNavigation()
    {
        // Each click gives a long-press haptic and logs the route before acting on it. The item
        // whose route equals currentScreen is drawn as selected.
        items.forEach { item ->
            BottomNavigationItem(
                selected = currentScreen == (item.route),
                modifier = Modifier
                    .background(bottomNavGradient2)
                    .clip(RoundedCornerShape(80.dp)),
                onClick = {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    logPrimaryTabClicked(item.route)
                    when (item.route) {
                        // Non-pro users at that offset get the coach paywall; everyone else opens
                        // Intercom with the source settings.
                        Chat.route -> {
                            // 19800 s is a UTC+05:30 time zone offset
                            if (timeZoneOffset == 19800 && isPro.not()) {
                                this@BottomNavBar.payBillingScreen(
                                    "coach_tab",
                                    plan = PaywallVariant.COACH_PROMPT
                                )
                            } else {
                                startIntercom("settings")
                            }
                        }

                        // Opening the paywall leaves currentScreen unchanged, so the previous tab
                        // stays selected.
                        Premium.route -> {
                            this@BottomNavBar.payBillingScreen("pro_tab")
                        }

                        else -> {
                            // Every other route, such as Home, Discover or Profile, is handed to
                            // the caller to become the current screen.
                            callback(item.route)
                        }
                    }
                },
                icon = {
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = item.icon),
                        contentDescription = item.title
                    )
                },
                label = {
                    Text(text = item.title, style = UrbanHealthTypography.caption2)
                },
                alwaysShowLabel = true,
                selectedContentColor = UrbanHealthColors.green7,
                unselectedContentColor = Color.White
            )
        }
    }
}
