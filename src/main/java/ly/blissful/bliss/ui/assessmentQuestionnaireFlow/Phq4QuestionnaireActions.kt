/*
 * Handles back and next on the PHQ4 questionnaire. Back empties phq4QuestionAnswers in the shared
 * view model and pops the screen. Next calls setUserProfileFromSharedPrefs and moves to the chat
 * bot break route, leaving the answers in place.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.AssessmentQuestionnaireScreenActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class Phq4QuestionnaireActions (
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) : AssessmentQuestionnaireScreenActions {
    override fun onBack() {
        assessmentViewModel.phq4QuestionAnswers.clear()
        navController.navigateUp()
    }

    override fun onNext() {
        assessmentViewModel.setUserProfileFromSharedPrefs()
        navController.navigate(
            route = AssessmentScreen.ChatBotQuestionnaireBreakScreen.route
        )
    }
}
