/*
 * Gives a composable Modifier extension that makes an element clickable, with long-press haptic
 * feedback firing before the given callback on each click.
 */
package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

private class ImageCardClickable(private val onClick: () -> Unit) {
    @Composable
    fun Modifier.invoke(): Modifier {
        // This is read during composition because a CompositionLocal's current value can only be
        // read there.
        val feedback = LocalHapticFeedback.current
        return clickable(
            onClick = {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
        )
    }
}
