/*
 * Renders a pill-shaped tappable label whose outline is built from two stacked clipped backgrounds
 * rather than a border. A 1 dp inset leaves a thin ring of the lighter colour around the dark
 * fill. A tap gives a long-press haptic pulse and then calls onClick.
 */
package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60

@Composable
fun SearchTag(
    tagText: String = "SearchTag",
    onClick: () -> Unit = {}
) {

    // Read the modifier chain from outside in: 4 dp margin, light pill, 1 dp inset, dark pill,
    // then 12 by 6 dp around the text.
    Text(text = tagText,
        style = UrbanHealthTypography.para4,
        modifier = Modifier
            // Outer padding
            .padding(4.dp)
            // Entire tag in one rounded clip area
            .clip(RoundedCornerShape(30.dp))
            // "Border" color
            .background(whiteA60)
            .composed {
                // Long-press haptic feedback before handling the click
                val hapticFeedback = LocalHapticFeedback.current
                // Clickable sits after the outer background but before the 1 dp inset, so the
                // outline ring is part of the touch target. Because onClick defaults to an empty
                // lambda, a tag without a handler still vibrates but does nothing else.
                Modifier.clickable {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            }
            // "Border width"
            .padding(1.dp)
            // Again, for the background fill
            .clip(RoundedCornerShape(30.dp))
            .background(colorNight)
            // Inner content padding
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = whiteA60
    )
}
