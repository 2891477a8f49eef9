/*
 * Suspend function that takes a questions state and a model state and stores both in the view
 * model's phq4 holders, returning nothing.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

internal class AssessmentEmotionQuestionsTransform(
    private val viewModel: AssessmentViewModel
) : suspend (
    FirestoreState<List<QuestionModel>>,
    FirestoreState<HealthAssessmentModel>) -> Unit
{

    override suspend operator fun invoke(
        slow: FirestoreState<List<QuestionModel>>,
        fast: FirestoreState<HealthAssessmentModel>
    ) {
        // The model is written before the questions, so an observer of both can briefly see the
        // new model beside the old questions.
        viewModel._phq4Model.value = fast
        viewModel._phq4Questions.value = slow
    }
}
