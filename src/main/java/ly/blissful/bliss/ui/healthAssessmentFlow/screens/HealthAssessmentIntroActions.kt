/*
 * Callbacks the intro screen calls on back press and on Personalize.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.screens

interface HealthAssessmentIntroActions {
  fun onBackClicked()
  fun onNextClicked()
}
