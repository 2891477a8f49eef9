/*
 * Turns a back-navigation callback into a function object for click parameters, so each press
 * first plays a long-press haptic pulse and then runs the callback.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** Wraps [onBackClicked] with a [HapticFeedbackType.LongPress] vibration before invoking it. */
class HapticBackClickAction(private val haptic: HapticFeedback, private val onBackClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onBackClicked()
    }
}
