/*
 * Two no-argument callbacks an implementer supplies for next and back clicks.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

interface HealthAssessmentQuestionActions {
    fun onNextClicked()
    fun onBackClicked()
}
