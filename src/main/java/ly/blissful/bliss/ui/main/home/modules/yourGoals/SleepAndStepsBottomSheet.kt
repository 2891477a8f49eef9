/*
 * Builds a bottom sheet that summarizes sleep or step data as a bar chart and a headline number,
 * and lists recommended sessions for the same module. The public composable collects recommended
 * sleep and walk sessions from a RecommendedSessionsViewModel, and sleep, steps and Health Connect
 * status from an optional HealthViewModel. It turns the raw records into chart data points and
 * derives the summary counts. It then hands everything to the private UI composable, which only
 * lays it out. The two goal counts live in remembered MutableState objects that are rewritten on
 * each composition and read by both the description text and the UI.
 */
package ly.blissful.bliss.ui.main.home.modules.yourGoals

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import java.util.Calendar
import kotlin.math.roundToInt
import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.convertSleepSessionToDataPoints
import ly.blissful.bliss.common.healthHelper.convertStepsDataToDataPoints
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.commons.composables.chart.HorizontalBarCharts
import ly.blissful.bliss.ui.commons.profile.RecommendedSessionsViewModel
import ly.blissful.bliss.ui.commons.profile.modules.RecommendedSessionsView
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.SleepAndStepsBottomSheet(
    modifier: Modifier,
    healthModuleEnum: HealthModuleEnum,
    model: HealthViewModel?,
    onCloseClick:()->Unit
) {
    // Uses 70% of the screen width in dp, and the UI takes a tenth of it as the bar width; for
    // example, a 400dp screen gives 280 and then 28.
    val screenWidth = LocalConfiguration.current.screenWidthDp * 0.7f

    // Remembered, so the same state objects survive recomposition. The description below reads
    // them before this pass overwrites them further down, so it shows the count stored by the
    // previous composition, or 0 on the first one.
    var averageSleepGoalDays = remember { mutableStateOf(0) }
    var averageWalkGoalDays = remember { mutableStateOf(0) }

    // Any module other than SLEEP or STEPS gets an empty title, and likewise an empty description.
    val title = when (healthModuleEnum) {
        HealthModuleEnum.SLEEP -> stringResource(R.string.sleep_insights)
        HealthModuleEnum.STEPS -> stringResource(R.string.steps_insights)
        else -> ""
    }

    val description = when (healthModuleEnum) {
        // The string resource takes the current goal count as its format argument.
        HealthModuleEnum.SLEEP -> stringResource(R.string.sleep_insights_text, averageSleepGoalDays.value)
        HealthModuleEnum.STEPS -> stringResource(R.string.steps_insights_text, averageWalkGoalDays.value)
        else -> ""
    }

    // Used only as the argument to checkHealthConnectStatus below.
    var context = LocalContext.current

    //Fetch all sleep or walk sessions for showing the content
    val recommendedSessionsViewModel = viewModel<RecommendedSessionsViewModel>()
    // Starts as false until the flow emits, so sessions render unlocked at first.
    val showLockState = recommendedSessionsViewModel.showLockStateFlow.collectAsState(false)
    // The list is rebuilt on each composition. It is empty while the result is anything but
    // Success, and null entries are dropped.
    val allSleepTracksList = mutableListOf<Session>()
    allSleepTracksList.addAll(when (val result = recommendedSessionsViewModel.allSleepSessions.collectAsState().value) {
        is FirestoreState.Success -> {
            result.data.filterNotNull()
        }

        else -> listOf()
    })

    val allWalkTracksList = mutableListOf<Session>()
    allWalkTracksList.addAll(when (val result = recommendedSessionsViewModel.allWalkSessions.collectAsState().value) {
        is FirestoreState.Success -> {
            result.data.filterNotNull()
        }

        else -> listOf()
    })

    // Defaults to HEALTH_CONNECT_NOT_INSTALLED and stays at that value when no HealthViewModel is
    // passed in.
    val healthConnectIntegrationState = remember {
        mutableStateOf(HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED)
    }
    healthConnectIntegrationState.value =
        model?.healthConnectIntegrationState?.observeAsState(
            HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
        )?.value
            ?: HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
    // Refresh the Health Connect status on every composition
    model?.checkHealthConnectStatus(context)

    // Fetch sleep session data from the ViewModel
    var currentSleepSessionData = mutableListOf<SleepSessionData>()
    // Falls back to an empty list when the model is null, the LiveData has not emitted, the state
    // is not Success, or the payload is null.
    currentSleepSessionData.addAll(when (val sleepData = model?.sleepData?.observeAsState()?.value) {
        is FirestoreState.Success -> sleepData.data ?: emptyList()
        else -> emptyList()
    })

    var currentStepsData = mutableListOf<StepsData>()
    // Uses the same fallback rules as the sleep data.
    currentStepsData.addAll(when (val stepsData = model?.stepsData?.observeAsState()?.value) {
        is FirestoreState.Success -> stepsData.data ?: emptyList()
        else -> {
            emptyList()
        }
    })

    // The current time is the reference date handed to both the sleep and the steps conversions.
    val calendar = Calendar.getInstance()
    var dataPointsList = convertSleepSessionToDataPoints(calendar.time,currentSleepSessionData)
    var sleepGoalCount = 0
    for(item in dataPointsList){
        // Counts the data points whose value is at least 420. For example, values 450, 400 and 420
        // give a count of 2. An empty list gives 0.
        if(item.value >= 420){
            sleepGoalCount += 1
        }
    }
    averageSleepGoalDays.value = sleepGoalCount


    var stepsList = convertStepsDataToDataPoints(calendar.time,currentStepsData)
    // Sums all step values and divides by 7, whatever the list size, then rounds to the nearest
    // integer. For example, a sum of 45,503 gives 6500.43, which becomes 6500. An empty list gives
    // 0.
    averageWalkGoalDays.value = stepsList.sumOf { it.value.toDouble() }.div(7.toDouble()).roundToInt()

    // The goal counts are passed as MutableState rather than plain Ints, so the UI reads their
    // latest values.
    SleepAndStepsBottomSheetUI(modifier, title, onCloseClick, description, healthModuleEnum, averageSleepGoalDays, averageWalkGoalDays, screenWidth, dataPointsList, stepsList, allSleepTracksList, showLockState, allWalkTracksList)
}

/**
 * Purely presentational. healthModuleEnum picks the labels, the displayed count, the chart data,
 * the bar color and which session list is recommended. Anything that is not SLEEP is treated as
 * steps.
 */
@Composable
private fun NavHostController.SleepAndStepsBottomSheetUI(
    modifier: Modifier,
    title: String,
    onCloseClick: () -> Unit,
    description: String,
    healthModuleEnum: HealthModuleEnum,
    averageSleepGoalDays: MutableState<Int>,
    averageWalkGoalDays: MutableState<Int>,
    screenWidth: Float,
    dataPointsList: List<DataPoint>,
    stepsList: List<DataPoint>,
    allSleepTracksList: List<Session>,
    showLockState: State<Boolean>,
    allWalkTracksList: List<Session>,
) {

    // Takes 90% of the available height. The background, the border and the clip share the same
    // top-rounded shape, so the corners line up.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.9f)
            .background(Color.Black, RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
            .border(
                width = 1.dp,
                color = UrbanHealthColors.gray3,
                shape = RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
            )
            .clip(RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 17.dp, end = 17.dp, top = 20.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, style = UrbanHealthTypography.h9Bold)
            // composed lets the modifier read LocalHapticFeedback. A tap fires a long-press haptic
            // first and then invokes onCloseClick.
            Text(text = "Cancel", modifier= Modifier.composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onCloseClick()
                }
            },style = UrbanHealthTypography.h10Regular, color = UrbanHealthColors.green7)
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = UrbanHealthColors.gray3
        )
        // Outer padding, then background, then inner padding produce an inset translucent card
        // with spacing inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp, horizontal = 17.dp)
                .background(
                    UrbanHealthColors.gray2.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(16.dp)
                )
                .clipToBounds()
                .padding(horizontal = 16.dp, vertical = 18.dp)
        ) {

            Column(
                Modifier
            ) {
                Text(
                    text = description,
                    style = UrbanHealthTypography.largeRegular.copy(color = UrbanHealthColors.gray14),
                )
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 0.25 and 0.75 split the row between the summary column and the
                    // chart.
                    Column(
                        modifier = Modifier.weight(0.25f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Only SLEEP shows the goal wording; every other module shows the step
                        // wording.
                        Text(
                            text = if (healthModuleEnum == HealthModuleEnum.SLEEP) "Sleep goal completed" else "Average steps",
                            style = UrbanHealthTypography.h12Bold
                        )
                        // Shows the days meeting the sleep threshold, or the rounded step average.
                        Text(
                            text = if (healthModuleEnum == HealthModuleEnum.SLEEP) "${averageSleepGoalDays.value}" else "${averageWalkGoalDays.value}",
                            style = UrbanHealthTypography.h7ExtraBold,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                        Text(
                            text = if (healthModuleEnum == HealthModuleEnum.SLEEP) "days" else "steps",
                            style = UrbanHealthTypography.bodyBold,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                    // toMutableList hands the chart a fresh copy of the chosen list. showDetails
                    // is false, so the chart is drawn in its compact form.
                    HorizontalBarCharts(
                        modifier = Modifier.weight(0.75f),
                        barWidth = screenWidth / 10,
                        dataPoints = (if (healthModuleEnum == HealthModuleEnum.SLEEP) dataPointsList else stepsList).toMutableList(),
                        barColor = if (healthModuleEnum == HealthModuleEnum.SLEEP) UrbanHealthColors.purple9 else UrbanHealthColors.orange10,
                        healthModuleEnum = healthModuleEnum,
                        showDetails = false
                    )
                }
            }
        }
        // The sleep list goes with SLEEP, and every other module falls to the walk list under
        // STEPS. Both share the same lock flag.
        if (healthModuleEnum == HealthModuleEnum.SLEEP) {
            //Sleep Tracks Recommendation
            RecommendedSessionsView(
                modifier = Modifier.padding(vertical = 16.dp),
                HealthModuleEnum.SLEEP,
                allSleepTracksList,
                showLockState.value
            )

        } else {
            //Walk Tracks Recommendation
            RecommendedSessionsView(
                modifier = Modifier.padding(vertical = 16.dp),
                HealthModuleEnum.STEPS,
                allWalkTracksList,
                showLockState.value
            )

        }
    }
}
