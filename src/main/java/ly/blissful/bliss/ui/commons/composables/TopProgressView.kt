/*
 * Draws a rounded bar sized from the screen width, filled to step divided by count, with small
 * level markers laid over it. The shared flag showFollowUpAssessment picks the marker layout. When
 * the flag is true, two markers sit near the right end and switch tint past 80% and 90% progress.
 * Otherwise a row of evenly spaced markers is drawn, and the first two switch tint at one third
 * and two thirds.
 */
package ly.blissful.bliss.ui.commons.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.oasis.Black1A3146Color
import ly.blissful.bliss.ui.oasis.LightGreen84EBB5Color

@Suppress("kotlin:S1854")
@Composable
fun TopProgressView(
    modifier: Modifier = Modifier,
    step: Float = 1f,
    count: Float = 3f,
    horizontalPadding: Dp = 0.6f.dp
) {
    val configuration = LocalConfiguration.current
    val screenShiftDp = 100.dp
    // On a 360dp-wide screen this gives 260dp, used for both the box and the indicator.
    val widthScreenDp = configuration.screenWidthDp.dp - screenShiftDp

    // With the defaults, 1 / 3 gives about 0.333; a count of 0 makes this float division infinite
    // or NaN.
    val progress = step / count
    Box(
        modifier = Modifier
            .width(widthScreenDp)
            .padding(start = 8.dp)
            .background(Black1A3146Color, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The track uses the box's own background color, so only the filled part stands out.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .height(6.dp)
                .clip(RoundedCornerShape(12.dp))
                .width(widthScreenDp),
            color = LightGreen84EBB5Color,
            backgroundColor = Black1A3146Color
        )
        // Comparing with true sends a null flag to the else branch.
        if (showFollowUpAssessment == true) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each marker is 6dp wide, so they land 44dp and 20dp from the bar's right end,
                // and the last one ends 8dp before it.
                Spacer(Modifier.width(widthScreenDp - 44.dp))
                // A marker turns dark only once progress is strictly above 0.8, so step 4 of 5
                // (exactly 0.8) stays green.
                Image(
                    modifier = Modifier.size(6.dp),
                    colorFilter = ColorFilter.tint(if (progress > 0.8f) Black1A3146Color else LightGreen84EBB5Color),
                    contentDescription = "",
                    painter = painterResource(R.drawable.ic_level_unreached)
                )
                Spacer(Modifier.width(24.dp))
                Image(
                    modifier = Modifier.size(6.dp),
                    colorFilter = ColorFilter.tint(if (progress > 0.9f) Black1A3146Color else LightGreen84EBB5Color),
                    contentDescription = "",
                    painter = painterResource(R.drawable.ic_level_unreached)
                )
            }
        } else {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The range is inclusive, so count 3 runs x from 0 to 3 and draws four spacer and
                // marker pairs; with a 260dp width each spacer is (260 - 26) / 3 = 78dp.
                for (x in 0..count.toInt()) {
                    Spacer(Modifier.width((widthScreenDp - 13.dp * 2) / count.toInt()))
                    // Only markers 0 and 1 ever turn dark; at step 1 of 3, progress 0.333 passes
                    // 0.33, so the first one does.
                    Image(
                        modifier = Modifier.size(6.dp),
                        contentDescription = "AAA",
                        colorFilter = ColorFilter.tint(
                            if ((x == 0 && progress >= 0.33f) || (x == 1 && progress >= 0.66f))
                                Black1A3146Color else LightGreen84EBB5Color
                        ),
                        painter = painterResource(R.drawable.ic_level_unreached)
                    )
                }
            }
        }
    }
}
