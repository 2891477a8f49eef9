/*
 * Renders a weekly mindful-minutes card: a title, the date range ending on the selected day, the
 * 7-day average of the given minute values, a bar chart of those values and a week switcher. The
 * date strings come from `calendar.value`, and reading that state here makes Compose redraw the
 * card when a callback changes it. The previous and next arrows do no date work themselves; they
 * only call `onPreviousClicked` and `onNextClicked`.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt
import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.toMinAndHours
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultWeekSwitcher
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.WeekSwitcherActions
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.commons.composables.chart.HorizontalBarCharts
import ly.blissful.bliss.ui.oasis.ColorFill4Different
import ly.blissful.bliss.ui.oasis.ColorLabel2
import ly.blissful.bliss.ui.oasis.lightGreen as LightGreen
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.MindfulMinutesView(
    modifier: Modifier,
    calendar: MutableState<Calendar>,
    minutesDataPoints: List<DataPoint>,
    meSessions: FirestoreState<List<Session>>?,
    showLock: Boolean,
    onPreviousClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    val ctx = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val calEnd = Calendar.getInstance()
    // Copies the selected time into a new `Calendar` so that the `add` below shifts only this
    // copy, not the shared state.
    calEnd.time = calendar.value.time
    // Without an explicit locale, `SimpleDateFormat` uses the device's default locale for month
    // names.
    val outPutDateFormat = SimpleDateFormat("d MMM")
    val startDate = outPutDateFormat.format(calEnd.time)
    // `startDate` holds the selected (later) day and `endDate` the day seven days before it. For
    // example, 15 Mar gives `startDate` "15 Mar" and `endDate` "8 Mar".
    calEnd.add(Calendar.DAY_OF_YEAR, -7)
    val endDate = outPutDateFormat.format(calEnd.time)
    // Shows the earlier date first, for example "8 Mar - 15 Mar ".
    val dateRange = "$endDate - $startDate "
    var totalMinutes = 0.0
    // With an empty list the total stays 0.0.
    minutesDataPoints.forEach { totalMinutes += it.value }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .background(ColorFill4Different),
        contentAlignment = Alignment.Center

    ) {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // `weight(1f)` lets the title column take all the width left over after the
                // average column on the right.
                Column(modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = ctx.getString(R.string.mindful_insights),
                        color = LightGreen,
                        style = UrbanHealthTypography.para1
                    )
                    Text(
                        text = dateRange, color = ColorLabel2,
                        modifier = Modifier
                            .padding(top = 2.dp),
                        style = UrbanHealthTypography.para3
                    )
                }
                Column(modifier = Modifier.fillMaxHeight(), horizontalAlignment = Alignment.End) {
                    // Divides by 7 no matter how many points there are. For example, values
                    // summing to 73.5 give 10.5, which `roundToInt` turns into 11 before it is
                    // formatted as minutes and hours.
                    Text(
                        text = (totalMinutes / 7).roundToInt().toMinAndHours(ctx),
                        color = Color.White,
                        style = UrbanHealthTypography.para1
                    )
                    Text(
                        text = "7 day Average", color = ColorLabel2,
                        modifier = Modifier
                            .padding(top = 2.dp),
                        style = UrbanHealthTypography.para3
                    )
                }

            }

            HorizontalBarCharts(
                modifier = Modifier.padding(top = 24.dp),
                barWidth = screenWidth / 10f,
                dataPoints = minutesDataPoints.toMutableList(),
                barColor = LightGreen,
                healthModuleEnum = HealthModuleEnum.ME_TIME
            )

            // Gives the switcher the later date as `startDate` and the earlier one as `endDate`,
            // the same variables used in the header label.
            DefaultWeekSwitcher(
                startDate = startDate,
                endDate = endDate,
                object : WeekSwitcherActions {
                    // Each override only forwards to the matching callback, which is expected to
                    // move `calendar` and supply new data points.
                    override fun onPreviousWeekClicked() {
                        onPreviousClicked()
                    }

                    override fun onNextWeekClicked() {
                        onNextClicked()
                    }
                })
        }
    }

}
