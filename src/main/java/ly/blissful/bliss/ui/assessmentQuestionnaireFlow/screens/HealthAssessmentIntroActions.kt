/*
 * Callbacks for moving forward or back from a health assessment intro screen.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

interface HealthAssessmentIntroActions {
    fun onNextClicked()
    fun onBackClicked()
}
