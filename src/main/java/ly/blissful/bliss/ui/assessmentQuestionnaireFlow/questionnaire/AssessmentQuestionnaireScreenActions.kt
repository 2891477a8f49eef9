/*
 * Declares the same two callbacks as AllQuestionnaireActions, but the two interfaces are unrelated
 * types.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

interface AssessmentQuestionnaireScreenActions {
    fun onNext()
    fun onBack()
}
