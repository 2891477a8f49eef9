/*
 * Routes the personalization screen's back and next taps, using a single controller.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.onboarding.screens.PersonalizationInfoActions

/**
 * Personalization step. Back pops one entry, and next opens OnBoardingInsightsScreen.
 */
class AssessmentPersonalizationInfoStepActions(private val navController: NavHostController) : PersonalizationInfoActions{
    override fun onBackClicked() {
        navController.navigateUp()
    }

    /**
     * Next leads to the insights screen, which follows personalization in this graph.
     */
    override fun onNextClicked() {
        navController.navigate(AssessmentScreen.OnBoardingInsightsScreen.route)
    }
}
