/*
 * Wraps a click callback so each invocation first performs long-press haptic feedback and then
 * runs the wrapped callback.
 */
package ly.blissful.bliss.ui.main.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class DeleteAccountCellHapticClick(
    private val haptic: HapticFeedback,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onClick.invoke()
    }
}
