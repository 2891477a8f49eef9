/*
 * Handles a multi-select answer. It stores the chosen options on the question and hands the
 * question to the view model, then after a short pause raises the shared index and calls
 * moveQuestion going forward. The store runs at once, while the advance runs later in a coroutine
 * on the given scope.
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

class AllQuestionnaireMultiSelected(
    private val coroutineScope: CoroutineScope,
    private val questionnaireViewModel: QuestionnaireViewModel,
    private val currentQuestionIndex: MutableState<Int>,
    private val backClicked: MutableState<Boolean>,
    private val actions: AllQuestionnaireActions,
    private val isLoading: MutableState<Boolean>,
): (List<OptionsModel>, QuestionnaireState?) -> Unit{
    override fun invoke(
        selectedOptions: List<OptionsModel>,
        uiResult: QuestionnaireState?
    ) {
        // A fresh list replaces any earlier answers, so reselecting never mixes old and new
        // options. If uiResult or its question is null, these three lines do nothing, but the
        // advance below still runs.
        uiResult?.question?.multiSelectAnswers = ArrayList()
        uiResult?.question?.multiSelectAnswers?.addAll(selectedOptions)
        uiResult?.question?.let { questionnaireViewModel.addQuestion(it) }
        coroutineScope.launch {
            delay(300)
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
