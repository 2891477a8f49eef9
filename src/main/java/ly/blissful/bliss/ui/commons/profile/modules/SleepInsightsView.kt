/*
 * Renders a sleep insights card for the seven days that end on the day held in the calendar state.
 * The supplied sleep sessions are turned into chart data points once. Those points feed both the
 * header's seven-day average and the bar chart. The calendar state is only read here, and the week
 * switcher at the bottom just forwards its clicks to the caller's callbacks. All content sits
 * inside ProfileInsightsView together with the integration state.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getScreenHeight
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.convertSleepSessionToDataPoints
import ly.blissful.bliss.common.healthHelper.toMinAndHours
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultWeekSwitcher
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.WeekSwitcherActions
import ly.blissful.bliss.ui.commons.composables.chart.HorizontalBarCharts
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun NavHostController.SleepInsightsView(
    modifier: Modifier,
    integrationState: State<HealthConnectIntegrationState>,
    calendar: MutableState<Calendar>,
    oneWeekSleepData: List<SleepSessionData>? = null,
    onPreviousClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    // Each bar gets a tenth of the screen width in dp, so a 360 dp wide screen gives bars 36 wide.
    val defaultChartWidth = configuration.screenWidthDp / 10.0f

    // Works on a copy so that stepping back six days below does not move the shared calendar state
    // that other code reads.
    val tempCalendar = Calendar.getInstance()
    tempCalendar.time = calendar.value.time

    // Without an explicit locale, the day number and short month name follow the device's default
    // locale.
    val dateFormat = SimpleDateFormat("d MMM")
    val endDate = dateFormat.format(tempCalendar.time)
    // Going back six days, not seven, makes the range inclusive of both ends, so the start and end
    // dates span exactly seven days.
    tempCalendar.add(Calendar.DAY_OF_YEAR, -6)
    val startDate = dateFormat.format(tempCalendar.time)

    // The trailing space is part of the displayed header text.
    val startDateEndDate = "$startDate - $endDate "

    // The selected day is passed unchanged as the last day of the range to convert, and a null
    // session list is passed through as is.
    val closestSundayLastDate = calendar.value.time
    val sleepData =
        convertSleepSessionToDataPoints(closestSundayLastDate, oneWeekSleepData)

    // Sums every point's value, and the header later divides that sum by a fixed 7 rather than by
    // the number of points, so days with no data lower the average. A total of 2940, for example,
    // becomes 420.
    var averageSleepData = 0.0
    sleepData.forEach { averageSleepData += it.value }

    // The card's height is 45% of getScreenHeight's value, applied as dp, so a value of 800 gives
    // a 360 dp card.
    ProfileInsightsView(
        modifier.height((configuration.getScreenHeight() * 0.45f).dp),
        integrationState
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
                .padding(top = 25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // Weight 1 lets the title column take all the width the average column leaves over.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = context.getString(R.string.sleep_insights),
                    color = UrbanHealthColors.purple9,
                    style = UrbanHealthTypography.h9Bold
                )

                Text(
                    text = startDateEndDate,
                    color = UrbanHealthColors.gray11,
                    style = UrbanHealthTypography.h12Bold,
                    modifier = Modifier.padding(top = 9.dp)
                )

            }

            Column(
                horizontalAlignment = Alignment.End
            ) {

                // The average is rounded to a whole number before formatting, so 420.6 becomes
                // 421.
                val averageHoursAndMinutes =
                    (averageSleepData / 7).roundToInt().toMinAndHours(context)

                Text(
                    text = averageHoursAndMinutes,
                    style = UrbanHealthTypography.xLargeBold,
                    color = UrbanHealthColors.gray15
                )

                Text(
                    text = "7 day Average",
                    modifier = Modifier.padding(top = 6.dp),
                    color = colorLabel2,
                    style = UrbanHealthTypography.h12Bold
                )

            }

        }

        HorizontalBarCharts(
            modifier = Modifier.padding(top = 24.dp),
            barWidth = defaultChartWidth,
            dataPoints = sleepData.toMutableList(),
            barColor = UrbanHealthColors.purple9,
            healthModuleEnum = HealthModuleEnum.SLEEP,
            showDetails = true
        )


        // Filling the remaining height with bottom arrangement pushes the divider and switcher to
        // the bottom edge of the card.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = UrbanHealthColors.gray3,
                thickness = 1.dp
            )

            // Only the bottom corners are rounded, so the strip's top edge meets the divider flat.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        color = UrbanHealthColors.gray2,
                        RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The switcher reuses the header's dates, latest day first, so both always show
                // the same week.
                DefaultWeekSwitcher(endDate, startDate, object : WeekSwitcherActions{
                    // Nothing changes here, because the displayed week only moves when the caller
                    // updates the calendar state this view reads.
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

}
