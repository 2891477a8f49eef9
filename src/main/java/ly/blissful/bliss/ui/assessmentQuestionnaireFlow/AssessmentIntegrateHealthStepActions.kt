/*
 * Routes the integrate-health screen's taps within the assessment graph, using a single
 * controller.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.deferredonboard.screens.IntegrateHealthScreenActions

/**
 * Integrate-health step. Back pops one entry, and next opens PersonalizationInfoScreen.
 */
class AssessmentIntegrateHealthStepActions(private val navController: NavHostController) : IntegrateHealthScreenActions{
    /**
     * navigateUp pops this step and returns to the entry that pushed it.
     */
    override fun onBackClicked() {
        navController.navigateUp()
    }

    override fun onNextClicked() {
        navController.navigate(AssessmentScreen.PersonalizationInfoScreen.route)
    }
}
