/*
 * Renders a profile card that summarizes one week of step counts ending on the date held in the
 * calendar state. The composable builds a date-range label and a seven-day average from the step
 * data. It then lays out a header row, a horizontal bar chart and a footer week switcher inside
 * ProfileInsightsView. The view only reads the calendar state and never writes it; week navigation
 * just invokes the caller's two callbacks.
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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.text.SimpleDateFormat
import java.util.Calendar
import ly.blissful.bliss.common.getScreenHeight
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.convertStepsDataToDataPoints
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultWeekSwitcher
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.WeekSwitcherActions
import ly.blissful.bliss.ui.commons.composables.chart.HorizontalBarCharts
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.model.StepsData
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import kotlin.math.roundToInt

@Composable
fun NavHostController.WalkInsightsView(
    modifier: Modifier,
    integrationState: State<HealthConnectIntegrationState>,
    calendar: MutableState<Calendar>,
    oneWeekWalkData: List<StepsData>?,
    onPreviousClicked : () -> Unit,
    onNextClicked : () -> Unit
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Copies the calendar's time into a fresh Calendar, so that subtracting days for the start
    // label leaves the shared calendar state untouched.
    val calendar2 = Calendar.getInstance()
    calendar2.time = calendar.value.time
    val sdf = SimpleDateFormat("d MMM")
    val endDate = sdf.format(calendar2.time)
    // Going back six days makes an inclusive seven-day range; for example, an end date of 14 Mar
    // gives a start date of 8 Mar.
    calendar2.add(Calendar.DAY_OF_YEAR, -6)
    val startDate = sdf.format(calendar2.time)
    val weekData = "${startDate} - ${endDate} "
    // The same data points feed both the average and the chart, so the headline number and the
    // bars come from one source; the step list may be null here.
    val roundOffSteps = convertStepsDataToDataPoints(calendar.value.time, oneWeekWalkData)
    var output = 0.0
    roundOffSteps.forEach { bar ->
        output += bar.value
    }
    // Divides by a fixed 7 no matter how many points were returned; for example, bars summing to
    // 35,003 give 5000.43, which roundToInt turns into 5000.
    output /= 7
    val averageSteps = output.roundToInt()

    ProfileInsightsView(
        modifier = modifier.height((LocalConfiguration.current.getScreenHeight() * 0.45f).dp),
        integrationState = integrationState
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
                .padding(top = 25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the title column all the leftover width, so the average column on
            // the right keeps its natural width.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Walk Insights",
                    style = UrbanHealthTypography.h9Bold,
                    color = UrbanHealthColors.orange10
                )

                Text(
                    modifier = Modifier.padding(top = 9.dp),
                    text = weekData,
                    style = UrbanHealthTypography.h12Bold,
                    color = UrbanHealthColors.gray11
                )
            }

            // Alignment.End right-aligns the average and its caption against the row's end
            // padding.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                Text(
                    text = "$averageSteps steps",
                    style = UrbanHealthTypography.xLargeBold,
                    color = UrbanHealthColors.gray15
                )

                Text(
                    modifier = Modifier.padding(top = 9.dp),
                    text = "7 day Average",
                    style = UrbanHealthTypography.h12Bold,
                    color = UrbanHealthColors.gray11
                )
            }
        }

        HorizontalBarCharts(
            modifier = Modifier.padding(top = 24.dp),
            barWidth = screenWidthDp / 10f,
            dataPoints = roundOffSteps.toMutableList(),
            barColor = UrbanHealthColors.orange10,
            healthModuleEnum = HealthModuleEnum.STEPS,
            showDetails = true
        )

        // fillMaxHeight with Bottom arrangement pushes the divider and switcher to the bottom edge
        // of the fixed-height card, below the chart.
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

            // The bottom corners are rounded by 16 dp, and no top corners are rounded, so the
            // footer matches the lower edge of the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        color = UrbanHealthColors.gray2,
                        shape = RoundedCornerShape(
                            bottomEnd = 16.dp,
                            bottomStart = 16.dp
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {

                DefaultWeekSwitcher(
                    startDate = endDate,
                    endDate = startDate,
                    weekSwitcherActions = object : WeekSwitcherActions {
                        override fun onPreviousWeekClicked() {
                            onPreviousClicked.invoke()
                        }

                        override fun onNextWeekClicked() {
                            onNextClicked.invoke()
                        }
                    }
                )
            }
        }
    }
}
