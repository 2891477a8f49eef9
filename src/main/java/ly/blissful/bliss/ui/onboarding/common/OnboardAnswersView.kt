/*
 * Draws three stacked, tappable answer rows numbered 1 to 3 and labelled by getRadioButtonText.
 * The row whose number equals selected gets the selected background and icon. The caller owns that
 * state: a tap only fires a haptic pulse and passes the row number to onAnswerSelected. The caller
 * must then recompose with the new selected value for the highlight to move. The default of -1
 * matches no row, so nothing starts highlighted.
 */
package ly.blissful.bliss.ui.onboarding.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.SelectedRadioButtonBg as selectedRadioButtonBg
import ly.blissful.bliss.ui.oasis.UnselectedRadioButtonBg as unselectedRadioButtonBg

@Composable
fun OnboardAnswersView(
    modifier: Modifier = Modifier,
    selected: Int = -1,
    onAnswerSelected: (Int) -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The loop index is the 1-based row number used for the selection check, the click
        // callback and the label. With selected = 2, only the "Few times" row is highlighted; 0 or
        // -1 highlights none.
        for (i in 1..3) {
            // CompositionLocals can only be read during composition, so the haptic handle is
            // captured here for use inside the non-composable click lambda.
            val haptic = LocalHapticFeedback.current
            Box(
                modifier = Modifier
                    .padding(0.dp, 8.dp)
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (i == selected) selectedRadioButtonBg else unselectedRadioButtonBg)
                    .clickable {
                        // The haptic pulse runs before the callback, so the tap is felt even if
                        // the callback changes navigation or state.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onAnswerSelected(i)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // This uses the same selected-to-index comparison as the background, so the
                    // icon and the fill always agree.
                    Image(
                        painter = painterResource(if (selected == i) R.drawable.ic_selected_rb else R.drawable.ic_unselected_rb),
                        contentDescription = "Radio button",
                        modifier = Modifier.padding(start = 32.dp, end = 24.dp)
                    )

                    Text(
                        getRadioButtonText(i),
                        color = Color.White,
                        style = UrbanHealthTypography.button2
                    )
                }

            }
        }
    }
}

/**
 * Any position outside 1 to 3 falls back to "Never".
 */
private fun getRadioButtonText(position: Int): String {
    return when (position) {
        1 -> "Never"
        2 -> "Few times"
        3 -> "Very often"
        else -> "Never"
    }
}
