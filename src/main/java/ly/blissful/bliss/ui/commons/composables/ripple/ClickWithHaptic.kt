/*
 * Click modifiers: one plays a long-press haptic pulse before running the handler, and the other
 * runs the handler with no press indication.
 */
package ly.blissful.bliss.ui.commons.composables.ripple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

fun Modifier.clickable(onClick: () -> Unit): Modifier{
    return composed {
        // Read inside composed, where composition locals are available.
        val hapticFeedback = LocalHapticFeedback.current
        clickable {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick.invoke()
        }
    }
}
fun Modifier.clickableWithoutRipple( onClick: () -> Unit): Modifier {
    return composed {
        // Null indication drops the ripple, and the interaction source is remembered per element.
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            onClick()
        }
    }
}
