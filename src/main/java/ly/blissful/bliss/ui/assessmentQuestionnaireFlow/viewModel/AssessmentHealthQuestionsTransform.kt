/*
 * Suspend function that takes a questions state and a model state and stores both in the view
 * model's health assessment holders, returning nothing.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

internal class AssessmentHealthQuestionsTransform(
    private val viewModel: AssessmentViewModel
) : suspend (
    FirestoreState<List<QuestionModel>>,
    FirestoreState<HealthAssessmentModel>) -> Unit
{

    override suspend operator fun invoke(
        slow: FirestoreState<List<QuestionModel>>,
        fast: FirestoreState<HealthAssessmentModel>
    ) {
        // Questions are written before the model, the reverse of the emotion transform's order, so
        // observers of both can briefly see one updated before the other.
        viewModel._healthAssessmentQuestions.value = slow
        viewModel._healthAssessmentModel.value = fast
    }
}
