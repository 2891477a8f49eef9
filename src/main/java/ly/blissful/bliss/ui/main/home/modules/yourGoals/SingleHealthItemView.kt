/*
 * Renders one goal row for a health module: an icon, the module title, a "value of goal" label, an
 * animated progress bar and a percentage. SingleHealthItemView turns completedValue and totalValue
 * into a progress fraction, animates it up from zero, and hands the label to BottomView, which
 * joins the strings built by getTopText and getBottomText. The goal in the label is read from RC
 * fields, while the bar uses totalValue, so the two are computed separately. A null totalValue
 * makes the icon shimmer.
 */
package ly.blissful.bliss.ui.main.home.modules.yourGoals

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.getColor
import ly.blissful.bliss.common.healthHelper.getImage
import ly.blissful.bliss.common.healthHelper.metricValue
import ly.blissful.bliss.common.healthHelper.title
import ly.blissful.bliss.common.healthHelper.toMinAndHours
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * A null totalValue counts as 0 in the progress check, so any completedValue of zero or more shows
 * a full bar.
 */
@Composable
fun SingleHealthItemView(
    modifier: Modifier,
    healthModuleEnum: HealthModuleEnum,
    completedValue: Int,
    totalValue: Int?,
    onClick: () -> Unit,
) {
    // Completed goals are capped at full progress
    val progress: Float = if (completedValue >= (totalValue ?: 0)) {
        1f
    } else {
        // Reached only when completedValue is below the total, e.g. 30 of 120 gives 0.25, so the
        // bar fills a quarter and the label reads 25%. With 150 of 120 the branch above returns 1f
        // instead.
        val calc = (completedValue * 1.0) / (totalValue ?: 0)
        calc.toFloat()
    }
    // Starts false so the first frame targets 0f, giving the bar something to animate from.
    var animationPlayed by remember { mutableStateOf(false) }
    val animatedProgress by animateFloatAsState(
        targetValue = if (animationPlayed) progress else 0f,
        animationSpec = tween(
            durationMillis = 1000
        )
    )
    // The constant key makes this run once when the row enters composition. Flipping the flag
    // retargets the tween to progress over 1000 ms, and later progress changes animate from the
    // current value.
    LaunchedEffect(true) {
        animationPlayed = true
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(16.dp),
            )
            .clipToBounds()
            .border(1.dp, UrbanHealthColors.gray3, RoundedCornerShape(16.dp))
            .clickable {
                onClick()
            }
            .padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // The row's children share width by weight, and the shares are relative to their sum, so
        // changing one weight resizes all the others.
        Image(
            modifier = Modifier
                .weight(0.0625f)
                .then(if (totalValue == null) Modifier.shimmer(true) else Modifier),
            painter = painterResource(
                healthModuleEnum.getImage()
            ),
            contentDescription = "goals Image",
        )
        // Gap between the icon and the title.
        Spacer(modifier = Modifier.weight(0.03125f))
        Text(
            modifier = Modifier.weight(0.15f),
            text = healthModuleEnum.title(),
            style = UrbanHealthTypography.bodyBold.copy(
                color = healthModuleEnum.getColor()
            )
        )
        // Gap between the title and the value-and-bar column.
        Spacer(modifier = Modifier.weight(0.05f))
        // Stacks the value label above the progress bar.
        Column(modifier = Modifier.weight(0.6f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Center) {
            BottomView(
                modifier = Modifier.padding(bottom = 6.dp),
                healthModuleEnum = healthModuleEnum,
                completedValue = completedValue
            )
            // Driven by animatedProgress rather than progress, so the fill grows over the tween
            // instead of jumping.
            LinearProgressIndicator(
                modifier = Modifier
                    .background(
                        healthModuleEnum.getColor(),
                        RoundedCornerShape(16.dp)
                    )
                    .clip(RoundedCornerShape(16.dp)),
                progress = animatedProgress,
                color = healthModuleEnum.getColor(),
                backgroundColor = UrbanHealthColors.gray2
            )
        }


        // Gap between the bar column and the percentage.
        Spacer(modifier = Modifier.weight(0.05f))
        // The percentage follows animatedProgress, so it counts up with the bar. toInt truncates,
        // so 0.999 shows 99%.
        Text(
            modifier = Modifier.weight(0.15f),
            text = "${(animatedProgress * 100).toInt()}%",
        )
    }
}

@Composable
fun BottomView(modifier: Modifier, healthModuleEnum: HealthModuleEnum, completedValue: Int) {
    // getTopText needs a Context for the sleep formatting.
    val context: Context = LocalContext.current
    Row(modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = getTopText(healthModuleEnum, completedValue, context).first + getTopText(healthModuleEnum, completedValue, context).second,
            color = Color.White,
            style = UrbanHealthTypography.smallBold,
        )
        // Follows the value directly, which is why getBottomText's result starts with a space.
        Text(
            text = getBottomText(healthModuleEnum),
            color = UrbanHealthColors.gray14,
            style = UrbanHealthTypography.smallRegular,
        )
    }
}

/**
 * ME_TIME gives "25" and " min", which join to "25 min". SLEEP formats minutes with toMinAndHours
 * and adds no suffix. Every other module shows the raw number.
 */
private fun getTopText(hme: HealthModuleEnum, completedValue: Int, context: Context): Pair<String, String> {
    return if (hme == HealthModuleEnum.ME_TIME) {
        Pair(completedValue.toString(), " min")
    } else if (hme == HealthModuleEnum.SLEEP) {
        Pair(completedValue.toMinAndHours(context), "")
    } else {
        Pair(completedValue.toString(), "")
    }
}

/**
 * The sleep goal is turned into whole hours by integer division, so 450 minutes gives 7 and the
 * remainder is dropped. The other goals are shown as stored, each followed by metricValue.
 */
private fun getBottomText(hme: HealthModuleEnum): String {
    return if (hme == HealthModuleEnum.ME_TIME) {
        " of ${RC.mindfulGoalMinutes}${hme.metricValue()}"
    } else if (hme == HealthModuleEnum.SLEEP) {
        " of ${(RC.sleepGoalMinutes).toInt() / 60}${hme.metricValue()}"
    } else {
        " of ${RC.stepsGoal}${hme.metricValue()}"
    }
}
