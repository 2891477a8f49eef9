/*
 * A callable that calls setUserProfileFromSharedPrefs on the view model and then navigates to
 * AssessmentScreen.PHQ4QuestionnaireScreen.route.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class Phq4IntroNavigateAction(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) : () -> Unit {
    /**
     * No navigation options are set, so invoking this twice pushes the questionnaire route onto
     * the back stack twice.
     */
    override fun invoke() {
        assessmentViewModel.setUserProfileFromSharedPrefs()
        navController.navigate(
            route = AssessmentScreen.PHQ4QuestionnaireScreen.route,
        )
    }
}
