/*
 * Draws a bottom-aligned row of vertical bars, one column per data point, with bar heights scaled
 * against the largest value. The caller's mutable list is sorted in place twice: first by value to
 * read the maximum, then back to ascending identifier order. ME_TIME points are drawn in that
 * order and every other module reversed. Each column stacks an optional value label, the bar, a
 * one-dp baseline and an x-axis label.
 */
package ly.blissful.bliss.ui.commons.composables.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.common.healthHelper.formattedValue
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorC9
import ly.blissful.bliss.ui.oasis.SecondaryTextColor

@Composable
fun HorizontalBarCharts(
    modifier: Modifier = Modifier,
    barWidth: Float = 40f,
    dataPoints: MutableList<DataPoint> = arrayListOf(),
    barColor: Color = SecondaryTextColor,
    healthModuleEnum: HealthModuleEnum,
    showDetails: Boolean = false
) {
    val context = LocalContext.current
    // Sort by value first to find the largest value, which scales the bar heights
    if (dataPoints.size>1)
        dataPoints.sortByDescending { it.value }

    // After the descending sort the first element holds the largest value; an empty list yields 0,
    // and a single point is its own maximum without sorting.
    val maxValue = dataPoints.firstOrNull()?.value ?: 0
    // Then restore the display order
    if (dataPoints.size>1)
        // This reorders the caller's list, so the caller sees identifier order after composition.
        dataPoints.sortBy {
            return@sortBy it.identifier
        }
    // reversed() builds a new list, leaving the caller's list in ascending identifier order.
    val dp = if (healthModuleEnum == HealthModuleEnum.ME_TIME) dataPoints else dataPoints.reversed()

    Row(
        modifier = modifier
            .height(164.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        dp.forEach {it->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                if (showDetails)
                Text(
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.para6,
                    text = it.value.formattedValue(healthModuleEnum, context))
                // Heights scale to at most 128dp; value 30 with max 60 gives 64dp, and
                // coerceAtLeast keeps zero-value bars one dp tall.
                Canvas(
                    modifier = Modifier
                        .width(barWidth.dp)
                        .height((1f.coerceAtLeast(it.getHeight(maxValue, 128f))).dp),
                    onDraw = {
                        drawRoundRect(
                            color = barColor,
                            cornerRadius = CornerRadius(5f)
                        )
                    }
                )
                // The baseline is drawn transparent rather than omitted, so column heights match
                // in both modes.
                Canvas(
                    modifier = Modifier
                        .width(barWidth.dp + 6.dp)
                        .height(1.dp),
                    onDraw = {
                        drawRoundRect(
                            color = if (showDetails) barColor else Color.Transparent,
                            cornerRadius = CornerRadius(0f)
                        )
                    }
                )
                // Compact mode shows only the first character of the label, for example "Mon"
                // becomes "M".
                Text(
                    text = it.text.let { if (showDetails) it else it.take(1) },
                    modifier = Modifier.padding(top = 4.dp),
                    color = ColorC9,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.caption2,
                )
            }
        }
    }
}
