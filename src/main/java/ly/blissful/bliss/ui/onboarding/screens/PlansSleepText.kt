/*
 * Shows a white heading and a grey caption for the daily sleep sessions, from inside a lazy list
 * item. It uses the same padding, colours and styles as PlansQuickReleaseText, except for the
 * heading's top padding.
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
fun LazyItemScope.PlansSleepText() {
    // The top padding here is 16 dp, half the 32 dp that the quick release heading uses.
    Text(
        modifier = Modifier.padding(start = 22.dp, top = 16.dp),
        text = "Daily sleep sessions",
        color = Color.White,
        style = UrbanHealthTypography.button3
    )
    // With 22 dp on both sides, the caption wraps inside the heading's margin. The 12 dp bottom
    // padding ends the block.
    Text(
        modifier = Modifier.padding(start = 22.dp, top = 4.dp, end = 22.dp, bottom = 12.dp),
        text = "Sleep sessions picked for you every day.",
        color = greyColorEOEOEO,
        style = UrbanHealthTypography.caption2
    )

}
