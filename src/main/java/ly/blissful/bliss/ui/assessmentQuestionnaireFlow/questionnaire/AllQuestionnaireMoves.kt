/*
 * Drives one move of the all-questionnaire flow. The current question index lives in a
 * MutableState that is shared with the UI. From that index and the view model's answers,
 * moveQuestion decides whether to leave the flow, post the results or score a finished form. Only
 * the first matching case runs on each call.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

// The step state of AllQuestionnaireScreenUI, read and written by the AllQuestionnaire*Action
// classes.
internal fun getCurrentQuestionIndex(currentQuestionIndex: MutableState<Int>): Int =
    currentQuestionIndex.value

/**
 * Writing the state makes every composable that reads it recompose with the new question.
 */
internal fun setCurrentQuestionIndex(currentQuestionIndex: MutableState<Int>, value: Int) {
    currentQuestionIndex.value = value
}

/**
 * One move of the all-questionnaire flow, as AllQuestionnaireScreenUI moves: -1 leaves through
 * actions.onBack, the last question posts the answers, a finished form is scored.
 */
internal fun moveQuestion(
    backClicked: MutableState<Boolean>,
    actions: AllQuestionnaireActions,
    isLoading: MutableState<Boolean>,
    questionnaireViewModel: QuestionnaireViewModel,
    currentQuestionIndex: MutableState<Int>,
    isfromNext: Boolean,
    lastQuestion: Boolean = false,
) {
    // The direction is stored before any branch runs, so it is set even when the call leaves the
    // flow. A move from next stores false.
    backClicked.value = !isfromNext
    // An index of -1 lies before the first question, so the flow is left instead of scored.
    if (getCurrentQuestionIndex(currentQuestionIndex) == -1) {
        actions.onBack()
    } else if (lastQuestion) {
        isLoading.value = true
        // The completion event is logged only for a follow-up assessment. It is tagged anxiety for
        // that emotion type and depression for every other type.
        if (showFollowUpAssessment) {
            logCustomEventWithOneProperty(
                "re_assessment_completed",
                "Reassessment Completed",
                if (questionnaireViewModel.getEmotionType() == EmotionType.anxiety) "anxiety" else "depression"
            )
        }
        // Loading is turned on before the post; nothing in this function turns it off again.
        questionnaireViewModel.updateRecommendationData()
    } else if (questionnaireViewModel.isGad7OrPHQ9Filled()) {
        questionnaireViewModel.setAnxietyOrDepressionScore()
    } else if (questionnaireViewModel.isPhq4Filled()) {
        questionnaireViewModel.setPHQ4AssessmentScore()
    }
}
