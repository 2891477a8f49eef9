/*
 * Hosts the health-assessment questions step and passes the constructor's AssessmentViewModel to
 * the questions screen, so answers are recorded there. Where Next goes depends on the global
 * showFollowUpAssessment flag. Back pops one entry.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentQuestionActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.HealthAssessmentQuestions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class AssessmentHealthQuestionsScreen(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HealthAssessmentQuestions(
            assessmentViewModel = assessmentViewModel,
            actions = object : HealthAssessmentQuestionActions {
                override fun onNextClicked() {
                    // A follow-up skips demography and goes straight to the insights screen. A
                    // first assessment continues to the demographic questions.
                    if (showFollowUpAssessment) {
                        navController.navigate(
                            AssessmentScreen.OnBoardingInsightsScreen.route
                        )
                    } else {
                        navController.navigate(
                            AssessmentScreen.QuestionDemographyScreen.route
                        )
                    }
                }

                override fun onBackClicked() {
                    navController.navigateUp()
                }
            },
        )
    }
}
