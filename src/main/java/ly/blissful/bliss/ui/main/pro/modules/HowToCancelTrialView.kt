/*
 * Shows a short help block in a column: a white title asking how to cancel, then the cancellation
 * steps in a dimmer label colour, both aligned to the top and start.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun HowToCancelTrialView(modifier: Modifier, onPaywall: Boolean) {
    // The caller's modifier sizes and places the whole block, and neither text inherits it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.how_can_i_cancel),
            color = Color.White,
            style = UrbanHealthTypography.title2,
        )
        // The steps use para3 with 4 dp of top padding, so they read as body text under the title.
        Text(
            text = stringResource(R.string.cancel_steps),
            modifier = Modifier.padding(top = 4.dp),
            color = colorLabel2,
            style = UrbanHealthTypography.para3,
        )
    }
}
