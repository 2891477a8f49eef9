/*
 * Returns value negated while backClicked is false and unchanged otherwise; e.g. 40 becomes -40
 * when going forward.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState

class AllQuestionnaireDirectionWhenForward(private val backClicked: MutableState<Boolean>): (Int) -> Int {
    override fun invoke(value: Int): Int {
        return if (!backClicked.value) value * -1 else value
    }
}
