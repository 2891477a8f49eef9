/*
 * Edit click handler that buzzes and logs an edit_clicked event tagged email or phone.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty

class VerifyTextEditClickAction(
    private val haptic: HapticFeedback,
    private val isEmail: Boolean,
    private val onEditClicked: () -> Unit,
) : () -> Unit {
    operator override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // The event is logged before the edit callback runs, so the tap is recorded even if that
        // callback throws.
        logCustomEventWithOneProperty("edit_clicked", "type", if (isEmail) "email" else "phone")
        onEditClicked()
    }
}
