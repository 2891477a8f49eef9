/*
 * Draws the trial timeline as a padded vertical list with one row per entry of trialDayTimeline.
 * Each row pairs a tinted icon with a title and a benefit line, all taken from the same index, so
 * trialDayTimelineImages and trialDayTimelineBenefit need at least as many entries as
 * trialDayTimeline.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.common.proHelper.trialDayTimeline
import ly.blissful.bliss.common.proHelper.trialDayTimelineBenefit
import ly.blissful.bliss.common.proHelper.trialDayTimelineImages
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun TryTimelineView(modifier: Modifier) {
    Column(modifier = modifier.padding(24.dp)) {
        // The row count comes only from trialDayTimeline, and an empty list draws an empty padded
        // column.
        repeat(trialDayTimeline.size) { i ->
            Row(
                modifier = Modifier.padding(start = 4.dp, bottom = 16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Padding is applied after size, so it sits inside the 16dp box and the drawn icon
                // gets 16 by 12dp, pushed 4dp down.
                Image(
                    painter = painterResource(trialDayTimelineImages[i]),
                    contentDescription = "Drawable",
                    modifier = Modifier
                        .size(16.dp)
                        .padding(top = 4.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
                // Weight gives the text every width the icon leaves, so long lines wrap instead of
                // overflowing.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp)) {
                    Text(trialDayTimeline[i],
                        color = Color.White,
                        style = UrbanHealthTypography.title3)
                    Text(trialDayTimelineBenefit[i],
                        color = colorLabel2,
                        style = UrbanHealthTypography.para2
                    )
                }
            }
        }
    }
}
