/*
 * Resend handler that reads a countdown shared with its caller through MutableState but never
 * changes it.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty

class SendAgainClickAction(
    private val haptic: HapticFeedback,
    private val seconds: MutableState<Int>,
    private val isEmail: Boolean,
    private val onResendClicked: () -> Unit,
) : () -> Unit {
    operator override fun invoke() {
        // The haptic buzz runs on every tap, even when the countdown still blocks the resend.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Resending is only possible once the countdown has run out
        if (seconds.value <= 0) {
            // The event is logged before the callback, so each accepted resend is counted.
            logCustomEventWithOneProperty("send_again_clicked", "type", if (isEmail) "email" else "phone")
            onResendClicked()
        }
    }
}
