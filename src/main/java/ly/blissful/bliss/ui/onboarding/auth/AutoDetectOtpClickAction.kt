/*
 * Click handler that gives a long-press haptic buzz and then empties both the entered code and its
 * error text.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class AutoDetectOtpClickAction(
    private val haptic: HapticFeedback,
    private val otp: MutableState<String>,
    private val otpError: MutableState<String>,
) : () -> Unit {
    operator override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Both states are reset together, so no old error remains beside a cleared code.
        otp.value = ""
        otpError.value = ""
    }
}
