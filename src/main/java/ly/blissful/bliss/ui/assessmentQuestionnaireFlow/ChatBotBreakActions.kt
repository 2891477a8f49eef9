/*
 * Handles back and next on the break screen, using two separate controllers. Back clears
 * phq4QuestionAnswers and steps up in assessmentNavHost. Next navigates navController to the
 * AssessmentQuestionnaireScreen route.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.AssessmentQuestionnaireScreenActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class ChatBotBreakActions(
    private val assessmentViewModel: AssessmentViewModel,
    private val assessmentNavHost: NavHostController,
    private val navController: NavHostController
) : AssessmentQuestionnaireScreenActions{
    override fun onBack() {
        assessmentViewModel.phq4QuestionAnswers.clear()
        assessmentNavHost.navigateUp()
    }

    override fun onNext() {
        navController.navigate("AssessmentQuestionnaireScreen")
    }
}
