/*
 * Builds the profile screen: a modal bottom sheet layout wraps a scrolling column of the user's
 * details, health points and streak, a health overview, and week-by-week sleep and steps insights.
 * ProfileUIOasis owns the sheet state, the selected sheet type and a coroutine scope, and passes
 * all three down to ProfileUIOasisScreen and UserHealthView. Their click handlers set the type and
 * then show or hide the sheet, and the sheet content reads that same type to pick what to draw.
 * Sleep and steps data flow from the HealthViewModel's LiveData into the insights views, and the
 * paging buttons move a calendar by seven days and ask the model to reload.
 */
package ly.blissful.bliss.ui.commons.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.analytics.logNextButtonClicked
import ly.blissful.bliss.api.analytics.logPreviousButtonClicked
import ly.blissful.bliss.api.analytics.logUserProfileEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.getDesc
import ly.blissful.bliss.common.healthHelper.getSubTitle
import ly.blissful.bliss.common.healthHelper.getTitle
import ly.blissful.bliss.common.lastHealthConnectIntegrationState
import ly.blissful.bliss.ui.commons.profile.modules.AboutUser
import ly.blissful.bliss.ui.commons.profile.modules.SleepInsightsView
import ly.blissful.bliss.ui.commons.profile.modules.WalkInsightsView
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData
import ly.blissful.bliss.ui.health.screens.HealthDataAndStreakSheet
import ly.blissful.bliss.ui.health.screens.HomeHealthOverviewView
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.main.home.modules.healthPointAndStreak.HealthPointsAndStreakBottomSheet
import ly.blissful.bliss.ui.main.home.modules.healthPointAndStreak.HealthPointsAndStreakView
import ly.blissful.bliss.ui.main.home.modules.yourGoals.HealthItemClicks
import ly.blissful.bliss.ui.main.home.modules.yourGoals.SleepAndStepsBottomSheet
import ly.blissful.bliss.ui.oasis.UrbanHealthColors

@Composable
fun NavHostController.ProfileUIOasis(source: String?, model: HealthViewModel?, hme: HealthModuleEnum?, actions: ProfileUIActions) {
    val context = LocalContext.current
    // Keyed on source, so the effect reruns whenever source changes; with a null source neither
    // the initial load nor the profile event logging happens.
    LaunchedEffect(source){
        if(source != null){
            model?.initialLoad()
            logUserProfileEvent(safeUid, source)
        }
    }
    // Remembered holder that ProfileUIOasisScreen passes on to both insights views, so they read
    // one shared integration value.
    val integrationState = remember {
        mutableStateOf(HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED)
    }
    // Recomputed on each recomposition: the LiveData value when there is one, otherwise
    // HEALTH_CONNECT_NOT_INSTALLED, which is also what a null model yields.
    integrationState.value = model?.healthConnectIntegrationState?.observeAsState(initial = HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED)?.value?:HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
    // Runs on every recomposition of this function, not once, because it sits directly in the
    // composable body.
    model?.checkHealthConnectStatus(context)

    // skipHalfExpanded makes show() go straight from hidden to fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )
    // Shared selector for the sheet's content; it starts on the health points sheet until a click
    // handler changes it.
    val bottomSheetType: MutableState<HealthDataAndStreakSheet> = remember {
        mutableStateOf(HealthDataAndStreakSheet.healthPointsSheet)
    }
    val coroutineScope = rememberCoroutineScope()
    // hide() and show() are suspend calls, so every close and toggle below goes through the
    // remembered coroutine scope.
    ModalBottomSheetLayout(
        sheetContent = {
            if(bottomSheetType.value == HealthDataAndStreakSheet.currentStreakSheet || bottomSheetType.value == HealthDataAndStreakSheet.healthPointsSheet)
            {
                // Both the streak and health points types use this generic sheet, and its title,
                // subtitle and description are looked up from the type.
                HealthPointsAndStreakBottomSheet(
                    Modifier,
                    bottomSheetType.value.getTitle(),
                    bottomSheetType.value.getSubTitle(),
                    bottomSheetType.value.getDesc()
                ){
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                }
            }
            else{
                // Every other type lands here: stepsSheet maps to STEPS and anything else, such as
                // sleepSheet, maps to SLEEP.
                this@ProfileUIOasis.SleepAndStepsBottomSheet(
                    modifier = Modifier.fillMaxHeight(0.9f),
                    healthModuleEnum = if (bottomSheetType.value == HealthDataAndStreakSheet.stepsSheet) HealthModuleEnum.STEPS else HealthModuleEnum.SLEEP,
                    model = model
                )
                {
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
        sheetShape = RoundedCornerShape(topStartPercent = 5, topEndPercent = 5),
    ){
        ProfileUIOasisScreen(
            model = model,
            integrationState = integrationState,
            sheetState = sheetState,
            bottomSheetType = bottomSheetType,
            coroutineScope = coroutineScope,
            hme = hme,
            actions = actions
        )
    }

}


@Composable
fun NavHostController.ProfileUIOasisScreen(model: HealthViewModel?, integrationState: MutableState<HealthConnectIntegrationState>, sheetState: ModalBottomSheetState, bottomSheetType: MutableState<HealthDataAndStreakSheet>, coroutineScope: CoroutineScope, hme: HealthModuleEnum?, actions: ProfileUIActions) {
    // UTC calendars that mark the week shown in each insights view; they live in remembered state
    // so paging survives recomposition.
    val sleepCalender = remember {
        mutableStateOf(Calendar.getInstance(TimeZone.getTimeZone("UTC")))
    }
    val stepsCalender = remember {
        mutableStateOf(Calendar.getInstance(TimeZone.getTimeZone("UTC")))
    }
    // Fresh lists are built on each recomposition and filled only from a Success state, so while
    // loading or after an error the views get empty lists.
    val sleepData = arrayListOf<SleepSessionData>()
    val stepsData = arrayListOf<StepsData>()
    // The stored integration state is read but not used here
    lastHealthConnectIntegrationState
    model?.sleepData?.observeAsState()?.value?.let { firestoreState ->
        when (firestoreState) {
            is FirestoreState.Success<*> -> {
                (firestoreState.data as List<SleepSessionData>?)?.let { sleepData.addAll(it) }
            }
            is FirestoreState.Loading -> {
            }
            is FirestoreState.Error -> {
            }
        }
    }
    model?.stepsData?.observeAsState()?.value?.let { firestoreState ->
        when (firestoreState) {
            is FirestoreState.Success<*> -> {
                (firestoreState.data as List<StepsData>?)?.let { stepsData.addAll(it) }
            }
            is FirestoreState.Loading -> {
            }
            is FirestoreState.Error -> {
            }
        }
    }

    // When it runs, both calendars are reset to now and those dates are given to the model before
    // both reloads are requested, and only then is the back action called.
    BackHandler(enabled = false){
        sleepCalender.value = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        stepsCalender.value = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        model?.setFirstStepsDataDate(stepsCalender.value.time)
        model?.setFirstSleepDataDate(sleepCalender.value.time)
        refreshStepsData(model)
        refreshSleepData(model)
        actions.onBackClicked()
    }

    // Scrolling modules
    val scrollState = rememberScrollState()
    // The target offset for the scroll effect below; it starts at 0.
    val scrollToPosition: MutableState<Float> = remember {
        mutableStateOf(0F)
    }
    // The constant key means this effect runs once when the screen enters composition, not on
    // later recompositions; it scrolls only when the module enum is anything other than PROFILE,
    // including null.
    LaunchedEffect("ProfileScreenScroll", block = {
        if (hme != HealthModuleEnum.PROFILE) {
            coroutineScope.launch {
                scrollState.animateScrollTo(scrollToPosition.value.toInt())
            }
        }
    })
    //Finish scroll to module

    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        AboutUser(userDetails, actions)
        UserHealthView(model = model,
            sheetState = sheetState,
            bottomSheetType = bottomSheetType,
            coroutineScope = coroutineScope,
        )
        // Paging mutates the Calendar in place instead of replacing it: from day 20 of the year,
        // previous moves it to day 13 and next moves it back to day 20. The new start date goes to
        // the model before the sleep reload is requested.
        SleepInsightsView(modifier = Modifier
            .padding(horizontal = 17.dp)
            .padding(top = 50.dp)
            .background(
                color = UrbanHealthColors.gray2.copy(alpha = 0.5f),
                shape = RoundedCornerShape(16.dp),
            )
            .clipToBounds(), integrationState = integrationState, calendar = sleepCalender, oneWeekSleepData = sleepData, onPreviousClicked = {
            logPreviousButtonClicked("sleep_insights")
            sleepCalender.value.add(Calendar.DAY_OF_YEAR,-7)
            model?.setFirstSleepDataDate(sleepCalender.value.time)
            refreshSleepData(model)
        }, onNextClicked = {
            logNextButtonClicked("sleep_insights")
            sleepCalender.value.add(Calendar.DAY_OF_YEAR, 7)
            model?.setFirstSleepDataDate(sleepCalender.value.time)
            refreshSleepData(model)
        })
        // Same paging as the sleep view, but on the steps calendar and steps reload, so the two
        // views can show different weeks.
        WalkInsightsView(modifier = Modifier
            .padding(horizontal = 17.dp)
            .padding(top = 50.dp)
            .background(
                color = UrbanHealthColors.gray2.copy(alpha = 0.5f),
                shape = RoundedCornerShape(16.dp),
            )
            .clipToBounds(), integrationState = integrationState, calendar = stepsCalender, oneWeekWalkData = stepsData, onPreviousClicked = {
                logPreviousButtonClicked("steps_insights")
                stepsCalender.value.add(Calendar.DAY_OF_YEAR,-7)
                model?.setFirstStepsDataDate(stepsCalender.value.time)
                refreshStepsData(model)
        }, onNextClicked = {
                logNextButtonClicked("steps_insights")
                stepsCalender.value.add(Calendar.DAY_OF_YEAR, 7)
                model?.setFirstStepsDataDate(stepsCalender.value.time)
                refreshStepsData(model)
        })
        // Bottom space keeps the last module from ending flush with the screen edge.
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * Wrapper shared by the back handler and the steps paging callbacks.
 */
private fun refreshStepsData(model: HealthViewModel?) {
    model?.loadInitialStepsData()
}

private fun refreshSleepData(model: HealthViewModel?) {
    model?.loadInitialSleepSessions()
}

/**
 * Emits the health points and streak view unconditionally; the health overview appears only when a
 * model exists.
 */
@Composable
fun NavHostController.UserHealthView(model: HealthViewModel?, sheetState: ModalBottomSheetState, bottomSheetType: MutableState<HealthDataAndStreakSheet>, coroutineScope: CoroutineScope){
    HealthPointsAndStreakView(modifier = Modifier.padding(top = 45.dp), sheetState = sheetState, bottomSheetType = bottomSheetType, coroutineScope = coroutineScope, source = "profile")
    if(model != null){
        this@UserHealthView.HomeHealthOverviewView(modifier = Modifier, healthViewModel = model, healthItemClicks = object :
            HealthItemClicks {
            // The type is set before the toggle so an opening sheet already has the right content.
            // If the sheet is visible, say showing steps, tapping sleep switches the type to sleep
            // and hides it, so a second tap is needed to open it.
            override fun onSleepClick() {
                bottomSheetType.value = HealthDataAndStreakSheet.sleepSheet
                logCustomEventWithSourceOnly("data_module_clicked", "profile.sleep")
                coroutineScope.launch {
                    if (sheetState.isVisible) {
                        sheetState.hide()
                    } else {
                        sheetState.show()
                    }
                }
            }

            // Mirrors onSleepClick with the steps type and its own event source.
            override fun onStepsClick() {
                bottomSheetType.value = HealthDataAndStreakSheet.stepsSheet
                logCustomEventWithSourceOnly("data_module_clicked", "profile.steps")
                coroutineScope.launch {
                    if (sheetState.isVisible) {
                        sheetState.hide()
                    } else {
                        sheetState.show()
                    }
                }
            }

            // Left empty, so these clicks do nothing on the profile screen.
            override fun onMindfulnessClick() {

            }

            override fun onViewInsightsClick() {

            }

        })
    }
}
