/*
 * Shows the play image at a fixed 64dp, clipped to a circle, and gives haptic feedback before
 * playing when it is tapped.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R

/**
 * A round play button; a tap gives haptic feedback and calls onPlayClick.
 */
@Composable
fun PlayButton(
    modifier: Modifier = Modifier,
    onPlayClick: () -> Unit
) {
    val haptic = LocalHapticFeedback.current
    // The contentDescription "Play" is what screen readers announce for the button.
    Image(
        painter = painterResource(id = R.drawable.ic_play_with_bg),
        contentDescription = "Play",
        modifier = modifier
            .size(64.dp)
            .clip(CircleShape)
            .clickable {
                // The feedback fires before onPlayClick, so it is felt even when the click starts
                // navigation.
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onPlayClick()
            }
    )
}
