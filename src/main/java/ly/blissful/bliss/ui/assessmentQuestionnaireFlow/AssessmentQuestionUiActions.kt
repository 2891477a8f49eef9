/*
 * Supplies navigation callbacks for a question screen in the assessment flow. Back pops one entry.
 * Selecting an answer goes to insights in a follow-up assessment or to demography otherwise, the
 * same branching as the health questions step.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.deferredonboard.screens.QuestionUIActions

class AssessmentQuestionUiActions(private val navController: NavHostController) :
    QuestionUIActions {
    override fun onBackClicked() {
        navController.navigateUp()
    }

    override fun onAnswerSelected() {
        if (showFollowUpAssessment) {
            navController.navigate(
                AssessmentScreen.OnBoardingInsightsScreen.route,
            )
        } else {
            navController.navigate(
                AssessmentScreen.QuestionDemographyScreen.route,
            )
        }
    }
}
