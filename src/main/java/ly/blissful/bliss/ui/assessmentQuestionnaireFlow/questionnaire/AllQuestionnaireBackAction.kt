/*
 * Handles a back press in the questionnaire. It calls moveQuestion with isfromNext set to false,
 * using the shared index and state as they are, and then lowers that index by one.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel

class AllQuestionnaireBackAction(
    private val backClicked: MutableState<Boolean>,
    private val actions: AllQuestionnaireActions,
    private val isLoading: MutableState<Boolean>,
    private val questionnaireViewModel: QuestionnaireViewModel,
    private val currentQuestionIndex: MutableState<Int>
): () -> Unit{
    override fun invoke() {
        moveQuestion(
            backClicked = backClicked,
            actions = actions,
            isLoading = isLoading,
            questionnaireViewModel = questionnaireViewModel,
            currentQuestionIndex = currentQuestionIndex,
            isfromNext = false)
        // The decrement runs after moveQuestion, so moveQuestion still sees the old index; e.g.
        // from 3, it is called with 3 and the index then becomes 2.
        setCurrentQuestionIndex(currentQuestionIndex, getCurrentQuestionIndex(currentQuestionIndex) - 1)
    }
}
