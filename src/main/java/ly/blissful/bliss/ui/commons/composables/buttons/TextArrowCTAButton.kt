/*
 * Renders a tappable row of white-tinted text followed by a small right-arrow icon, acting as a
 * text call-to-action. The whole row is the click target: a tap first fires a haptic pulse, then
 * runs the caller's onClick.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun TextArrowCTAButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    Row(
        // Long-press haptic feedback before running the click action
        modifier = modifier.composed {
            // The haptic handle is read inside composed because composition locals can only be
            // read from composable scope, which a plain Modifier chain lacks.
            val haptic = LocalHapticFeedback.current
            clickable {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = whiteA87, style = UrbanHealthTypography.para3)
        // The arrow is sized to 10dp with 8dp start padding to sit apart from the text, and the
        // row's vertical alignment centers it.
        Image(
            painter = painterResource(id = R.drawable.ic_right_accordion),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .size(10.dp)
        )
    }
}
