/*
 * Plays a long-press haptic on every call, but runs onClick only if isSelected was true when the
 * instance was built.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class BottomCtaTextClickAction(
    private val haptic: HapticFeedback,
    private val isSelected: Boolean,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        if (isSelected) onClick()
    }

}
