/*
 * Callbacks that a health assessment screen raises when back or next is tapped.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

interface HealthAssessmentContextActions {
    fun onBackClicked()
    fun onNextClicked()
}
