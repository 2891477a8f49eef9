/*
 * Handles a single-choice answer. It records the tapped position, stores the option on the
 * question and hands the question to the view model, then after a 300 ms pause either finishes or
 * advances. The index, back flag and loading flag are shared MutableState objects that the other
 * questionnaire actions also receive, so changes made here are seen by them.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel

class AllQuestionnaireOptionSelected(
    private val selectedIndex: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val questionnaireViewModel: QuestionnaireViewModel,
    private val data: ArrayList<QuestionnaireState>,
    private val currentQuestionIndex: MutableState<Int>,
    private val backClicked: MutableState<Boolean>,
    private val actions: AllQuestionnaireActions,
    private val isLoading: MutableState<Boolean>,
): (Int, OptionsModel, QuestionnaireState?) -> Unit{
    override fun invoke(index: Int, option: OptionsModel, uiResult: QuestionnaireState?) {
        selectedIndex.value = index
        // When uiResult or its question is null, nothing is stored, yet the delayed step below
        // still runs.
        uiResult?.question?.singleSelectAnswer = option
        uiResult?.question?.let { qu ->
            questionnaireViewModel.addQuestion(qu)
        }
        coroutineScope.launch {
            delay(300)
            // The finishing branch is taken only on the last item of data while isGad7OrPHQ9Filled
            // is false; e.g. with 5 items at index 4, moveQuestion gets lastQuestion set to true
            // and the index stays at 4.
            if (getCurrentQuestionIndex(currentQuestionIndex) == data.size - 1 && !questionnaireViewModel.isGad7OrPHQ9Filled()) {
                moveQuestion(
                    backClicked = backClicked,
                    actions = actions,
                    isLoading = isLoading,
                    questionnaireViewModel = questionnaireViewModel,
                    currentQuestionIndex = currentQuestionIndex,
                    isfromNext = true,
                    lastQuestion = true
                )
            } else {
                // Otherwise the index is raised first, e.g. from 2 to 3, so moveQuestion sees the
                // new index.
                setCurrentQuestionIndex(
                    currentQuestionIndex,
                    getCurrentQuestionIndex(
                        currentQuestionIndex
                    ) + 1
                )
                moveQuestion(
                    backClicked = backClicked,
                    actions = actions,
                    isLoading = isLoading,
                    questionnaireViewModel = questionnaireViewModel,
                    currentQuestionIndex = currentQuestionIndex,
                    isfromNext = true
                )
            }
        }

    }
}
