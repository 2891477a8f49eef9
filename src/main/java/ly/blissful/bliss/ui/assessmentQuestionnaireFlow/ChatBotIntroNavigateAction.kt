/*
 * A callable that, when invoked, calls setUserProfileFromSharedPrefs on the view model and then
 * navigates to the PHQ4QuestionnaireIntro route.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class ChatBotIntroNavigateAction(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        assessmentViewModel.setUserProfileFromSharedPrefs()
        navController.navigate("PHQ4QuestionnaireIntro")
    }
}
