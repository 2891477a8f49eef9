/*
 * Adapts any no-argument callback into one function object usable as onClick, so every call plays
 * a long-press haptic pulse immediately before the callback runs.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** Wraps [onClick] with a [HapticFeedbackType.LongPress] vibration before invoking it. */
class HapticClickAction(private val haptic: HapticFeedback, private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onClick()
    }
}
