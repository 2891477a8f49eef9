/*
 * Turns a next-step callback into a function object for click parameters; each call plays a
 * long-press haptic pulse first, then runs the callback.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** Wraps [onNextClicked] with a [HapticFeedbackType.LongPress] vibration before invoking it. */
class HapticNextClickAction(private val haptic: HapticFeedback, private val onNextClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onNextClicked()
    }
}
