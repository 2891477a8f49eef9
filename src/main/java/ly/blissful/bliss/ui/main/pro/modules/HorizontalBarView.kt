/*
 * Draws a decorative two-tone vertical bar: a Box inset 24dp from the start and 20dp from the top
 * stacks two 24dp-wide rounded columns at its top-start corner. The blue column is 40dp shorter
 * than the gradient one and is drawn after it, so it covers the upper 190dp and leaves the
 * gradient's bottom 40dp showing.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.oasis.BlueColorPaywall as blueColorPaywall
import ly.blissful.bliss.ui.oasis.HorizontalBarPaywallBackground as horizontalBarPaywallBackground

@Composable
fun HorizontalBarView(modifier: Modifier) {
    Box(
        modifier = modifier
            .padding(
                start = 24.dp,
                top = 20.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // This column is built from the caller's modifier, so whatever the caller set applies here
        // as well as to the Box.
        Column(
            modifier = modifier
                .width(24.dp)
                .height(230.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(brush = horizontalBarPaywallBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = modifier)
        }

        // This column starts from a bare Modifier, so only its own size, clip and color apply.
        Column(

            modifier = Modifier
                .width(24.dp)
                .height(190.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(color = blueColorPaywall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = modifier)
        }
    }
}
