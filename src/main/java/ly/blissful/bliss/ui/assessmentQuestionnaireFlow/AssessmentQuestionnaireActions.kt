/*
 * Handles back and next on the main assessment questionnaire. Back discards the assessment answers
 * collected in the shared view model before leaving. Next moves to the personalization step
 * through a literal route string.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire.AssessmentQuestionnaireScreenActions
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel

class AssessmentQuestionnaireActions(
    private val assessmentViewModel: AssessmentViewModel,
    private val navController: NavHostController
) : AssessmentQuestionnaireScreenActions{
    override fun onBack() {
        // Clearing before navigating means that coming back into the questionnaire starts with no
        // answers.
        assessmentViewModel.assessmentAnswers.clear()
        navController.navigateUp()
    }

    override fun onNext() {
        navController.navigate(
            "PersonalizationInfoScreen"
        )
    }

}
