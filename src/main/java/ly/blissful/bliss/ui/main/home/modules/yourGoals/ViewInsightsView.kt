/*
 * Draws a full-width banner row that centers a fixed "View Insights" label between drawable icons
 * on the ColorFill1 background. It takes no click callback of its own, so any tap handling has to
 * arrive through the modifier a caller passes in.
 */
package ly.blissful.bliss.ui.main.home.modules.yourGoals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.oasis.ColorFill1
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun ViewInsightsUI(modifier: Modifier = Modifier) {

    // The caller's modifier comes before fillMaxWidth and background, so any padding it adds sits
    // outside the colored area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ColorFill1),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The vertical padding sits here rather than on the Row, so it sets the banner's height
        // around the label.
        DrawableWrapper(
            Modifier.padding(vertical = 16.dp),
            null,
            R.drawable.ic_light_bulb,
            null,
            R.drawable.ic_right_accordion
        ) {
            Text(
                text = "View Insights",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                style = UrbanHealthTypography.para3
            )
        }
    }
}
