/*
 * Renders a profile card that shows, for each of three daily health goals (sleep, steps, mindful
 * minutes), how many days in the supplied last-month data met the goal. YourGoalsProfileView takes
 * each goal threshold from RC and counts the qualifying entries in lastMonthHealthData. It passes
 * that count, with an icon, a label resource and the goal text, to DailyGoalRow, which draws one
 * column. When the data object or one of its lists is null, that goal shows 0 days.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.health.viewModel.LastMonthHealthData
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorFill4Different as colorFill4Different
import ly.blissful.bliss.ui.oasis.mindfulMinutesGoalColor
import ly.blissful.bliss.ui.oasis.SecondaryTextColor as secondaryTextColor
import ly.blissful.bliss.ui.oasis.sleepGoalColor
import ly.blissful.bliss.ui.oasis.walkGoalColor

@Composable
fun YourGoalsProfileView(modifier: Modifier, lastMonthHealthData: LastMonthHealthData?) {
    Column(
        modifier = modifier.fillMaxWidth().background(colorFill4Different),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            text = "In the last 30 days, you've hit:",
            style = UrbanHealthTypography.para3,
            color = Color.White,
        )
        // Each of the three children uses weight(1f), so they split the row width equally whatever
        // their text lengths are.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The label uses integer division, so a 450-minute goal shows "7+ Hours" and drops the
            // extra 30 minutes. Any entry with a null duration counts as 0, so it meets the goal
            // only if the goal is 0 or less.
            DailyGoalRow(
                modifier = Modifier.weight(1f),
                painter = painterResource(R.drawable.ic_sleep_color),
                goalStringId = R.string.sleep_goal,
                goalString = ("${RC.sleepGoalMinutes.toInt() / 60}+ Hours"),
                goalColor = sleepGoalColor,
                goalDays = lastMonthHealthData?.sleepData?.count {
                    (it.duration ?: 0L) >= RC.sleepGoalMinutes.toInt()
                } ?: 0,
            )
            DailyGoalRow(
                modifier = Modifier.weight(1f),
                painter = painterResource(R.drawable.ic_walk_color),
                goalStringId = R.string.walk_goal,
                goalString = ("${RC.stepsGoal}+ steps"),
                goalColor = walkGoalColor,
                goalDays = lastMonthHealthData?.stepsData?.count {
                    // The step count is compared with the goal converted to Int, so a goal value
                    // with a fraction is truncated before the comparison.
                    it.count >= RC.stepsGoal.toInt()
                } ?: 0,
            )
            DailyGoalRow(
                modifier = Modifier.weight(1f),
                painter = painterResource(R.drawable.ic_mindful_color),
                goalStringId = R.string.mindfull_game,
                goalString = ("${RC.mindfulGoalMinutes}+ mins"),
                goalColor = mindfulMinutesGoalColor,
                goalDays = lastMonthHealthData?.mindfulMinutes?.count {
                    // The goal is converted to Long so it can be compared with each entry's value.
                    it.value >= RC.mindfulGoalMinutes.toLong()
                } ?: 0,
            )
        }
    }
}

/**
 * Lays out one goal vertically: the icon, the label, the target text in the goal's color, and then
 * the day count. The caller's modifier carries the weight that sizes the column.
 */
@Composable
private fun DailyGoalRow(
    modifier: Modifier,
    painter: Painter,
    goalStringId: Int,
    goalString: String,
    goalColor: Color,
    goalDays: Int,
) {
    // The context is read during composition so that the label can be resolved from its string
    // resource ID.
    val context = LocalContext.current
    Column(
        modifier = modifier.padding(horizontal = 0.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because the corner radius equals the 36dp size, the clip renders the icon as a circle.
        Image(
            modifier = Modifier
                .clip(RoundedCornerShape(36.dp))
                .size(36.dp),
            contentDescription = "Your profile pic",
            painter = painter,
        )
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = context.getString(goalStringId),
            style = UrbanHealthTypography.caption1,
            color = secondaryTextColor,
        )
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = goalString,
            style = UrbanHealthTypography.caption2,
            color = goalColor,
        )
        // Only counts above 1 take the plural, so 0 shows "0 day", 1 shows "1 day" and 2 shows "2
        // days".
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = "${goalDays}${if(goalDays <= 1) " day" else " days"}",
            style = UrbanHealthTypography.caption1,
            color = Color.White,
        )
    }
}
