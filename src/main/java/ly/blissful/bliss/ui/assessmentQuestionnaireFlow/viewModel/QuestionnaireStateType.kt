/*
 * The three kinds of state a QuestionnaireState can be in.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

enum class QuestionnaireStateType {
    QUESTION, FLICKERING__BUTTON, STATIONARY_BUTTON
}
