/*
 * Shows a white heading and a grey caption for the daily quick release sessions, from inside a
 * lazy list item. No Column wraps the two Text calls, so how they sit relative to each other
 * depends on where the caller emits them.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.GreyColorEOEOEO as greyColorEOEOEO

@Composable
fun LazyItemScope.PlansQuickReleaseText() {
    // The 32 dp top padding sets this heading apart from what comes before it.
    Text(
        modifier = Modifier.padding(start = 22.dp, top = 32.dp),
        text = "Daily quick release sessions",
        color = Color.White,
        style = UrbanHealthTypography.button3
    )
    // The 22 dp end padding keeps the long caption wrapping inside the same margin as its start.
    // The 12 dp bottom padding closes the block.
    Text(
        modifier = Modifier.padding(start = 22.dp, top = 4.dp, end = 22.dp, bottom = 12.dp),
        text = "Breathing exercises, relaxation techniques picked for you every day",
        color = greyColorEOEOEO,
        style = UrbanHealthTypography.caption2
    )
}
