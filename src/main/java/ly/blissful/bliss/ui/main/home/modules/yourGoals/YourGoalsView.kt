/*
 * Turns today's health readings into a home-screen goals block. YourGoalsView observes three
 * LiveData streams from HealthViewModel and reduces each to an Int, or to null unless its state is
 * FirestoreState.Success. It then hands the three values to YourGoalsHomeViewUI, which takes plain
 * arguments and so can be composed without a view model. When all three values are present, that
 * function runs the well-being score step and sets a user property. It then draws sleep and steps
 * rows against goals read from RC.
 */
package ly.blissful.bliss.ui.main.home.modules.yourGoals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.canDrawOverlays
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel

@Composable
fun YourGoalsView(
    modifier: Modifier,
    healthViewModel: HealthViewModel,
    healthItemClicks: HealthItemClicks?,
    enabled: Boolean
) {
    val stepsState by healthViewModel.stepsDataToday.observeAsState()

    val sleepState by healthViewModel.sleepDataToday.observeAsState()

    val mindfulMinutesState by healthViewModel.mindfulData.observeAsState()


    // The data is cast to a nullable StepsData, and toInt drops any fraction. Loading, error or
    // missing data all give null, which the rows show as 0.
    val steps = when (val state = stepsState) {
        is FirestoreState.Success -> (state.data as StepsData?)?.count?.toInt()
        else -> null
    }

    val sleep = when (val state = sleepState) {
        is FirestoreState.Success -> (state.data as SleepSessionData?)?.duration?.toInt()
        else -> null
    }
    // Mindful minutes feed only the well-being score; no row displays them.
    val mindful = when (val state = mindfulMinutesState) {
        is FirestoreState.Success -> (state.data as DataPoint?)?.value?.toInt()
        else -> null
    }
    YourGoalsHomeViewUI(modifier, healthItemClicks, enabled, steps, sleep, mindful)
}


@Composable
fun YourGoalsHomeViewUI(
    modifier: Modifier,
    healthItemClicks: HealthItemClicks?,
    enabled: Boolean,
    stepsValue: Int?,
    sleepValue: Int?,
    mindfulValue: Int?,
) {
    val context = LocalContext.current

    // Recomputes the well-being score during composition once all three values are known
    if (stepsValue != null && sleepValue != null && mindfulValue != null) {
        HealthConnectHelper.operateAndGetTodayWellBeingScore(
            context, stepsValue, sleepValue, mindfulValue
        )

        // The property records whether the app can currently draw overlays.
        setUserProperty(
            "is_background_fetch_enabled",
            context.canDrawOverlays()
        )

    }

    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxWidth(),
    ) {

        SingleHealthItemView(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .padding(top = 8.dp),
            healthModuleEnum = HealthModuleEnum.SLEEP,
            completedValue = sleepValue ?: 0,
            totalValue = Integer.parseInt(RC.sleepGoalMinutes)
        ) {
            // Taps do nothing while enabled is false or no HealthItemClicks is given.
            if (enabled) healthItemClicks?.onSleepClick()
        }

        SingleHealthItemView(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .padding(top = 8.dp),
            healthModuleEnum = HealthModuleEnum.STEPS,
            completedValue = stepsValue ?: 0,
            totalValue = Integer.parseInt(RC.stepsGoal)
        ) {
            if (enabled) healthItemClicks?.onStepsClick()
        }
    }
}
