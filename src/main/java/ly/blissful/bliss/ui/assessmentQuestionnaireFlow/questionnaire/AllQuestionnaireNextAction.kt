/*
 * Handles the next action by calling moveQuestion with isfromNext set to true, passing the shared
 * back flag, loading flag, view model and index.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel

class AllQuestionnaireNextAction(
    private val backClicked: MutableState<Boolean>,
    private val actions: AllQuestionnaireActions,
    private val isLoading: MutableState<Boolean>,
    private val questionnaireViewModel: QuestionnaireViewModel,
    private val currentQuestionIndex: MutableState<Int>
): () -> Unit{

    override fun invoke() {
        // Unlike the selection handlers, this does not raise the index itself before moving, and
        // it runs with no delay.
        moveQuestion(
            backClicked = backClicked,
            actions = actions,
            isLoading = isLoading,
            questionnaireViewModel = questionnaireViewModel,
            currentQuestionIndex = currentQuestionIndex,
            isfromNext = true)
    }
}
