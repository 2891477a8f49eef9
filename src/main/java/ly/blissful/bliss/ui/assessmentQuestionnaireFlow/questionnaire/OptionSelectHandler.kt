/*
 * Stores a single-select answer in the view model's phq4QuestionAnswers, kept in step order, and
 * then schedules the move to the next question. A repeated tap on the selected option clears the
 * selection and that step's stored answer instead.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

/**
 * Handles single-select option taps: selects/deselects the option and
 * auto-advances to the next question after a short delay.
 */
internal class OptionSelectHandler(
    private val selectedIndex: MutableState<Int>,
    private val assessmentViewModel: AssessmentViewModel,
    private val step: MutableState<Int>,
    private val questionModel: QuestionModel?,
    private val coroutineScope: CoroutineScope,
    private val actions: AssessmentQuestionnaireScreenActions,
    private val totalSteps: Int,
) : (Int, OptionsModel) -> Unit {
    override fun invoke(index: Int, option: OptionsModel) {
        // A stored answer is needed if a different option is tapped or none exists yet at this
        // step. For example, with step 2 and two answers, even the selected index re-records.
        if (index != selectedIndex.value || assessmentViewModel.phq4QuestionAnswers.size <= step.value) {
            // This drops any earlier answer for this question id, so answering again leaves no
            // duplicate.
            assessmentViewModel.phq4QuestionAnswers.find { it.id == questionModel?.id }?.let {
                assessmentViewModel.phq4QuestionAnswers.remove(it)
            }
            questionModel?.singleSelectAnswer = option
            // add(index) accepts only positions 0..size.
            if (step.value <= assessmentViewModel.phq4QuestionAnswers.size) {
                assessmentViewModel.phq4QuestionAnswers.add(step.value, questionModel!!)
            }
            selectedIndex.value = index
            coroutineScope.launch {
                // The new selection stays on screen for 300 ms before moveQuestion runs.
                delay(300)
                moveQuestion(step, actions, totalSteps, assessmentViewModel, selectedIndex, true)
            }
        } else {
            selectedIndex.value = -1
            // This relies on the current step's answer sitting at position step.
            assessmentViewModel.phq4QuestionAnswers.removeAt(step.value)
        }
    }
}
