/*
 * Questionnaire screen state: a type defaulting to QUESTION, an optional, reassignable question
 * and a message list.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

data class QuestionnaireState(
    val type: QuestionnaireStateType = QuestionnaireStateType.QUESTION,
    var question: QuestionModel? = null,

    val messageList: List<String> = emptyList(),
)
