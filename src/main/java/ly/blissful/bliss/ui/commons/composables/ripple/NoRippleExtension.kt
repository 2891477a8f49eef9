/*
 * Click modifier that shows no press indication but still plays a long-press haptic pulse before
 * calling the handler.
 */
package ly.blissful.bliss.ui.commons.composables.ripple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

public fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    composed {
        val hapticFeedback = LocalHapticFeedback.current
        // The remembered interaction source survives recomposition, and with a null indication no
        // ripple is drawn.
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
        ) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick.invoke()
        }
    }
