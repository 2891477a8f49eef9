package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

class GetPHQ4QuestionsCombiner :
    suspend (FirestoreState<List<QuestionModel>>, FirestoreState<HealthAssessmentModel>) -> FirestoreState<HealthAssessmentModel> {
    override suspend fun invoke(
        p1: FirestoreState<List<QuestionModel>>,
        p2: FirestoreState<HealthAssessmentModel>
    ): FirestoreState<HealthAssessmentModel> =
        if (p1 is FirestoreState.Success<List<QuestionModel>> && p2 is FirestoreState.Success<HealthAssessmentModel>) {
            // Changes the document model in place; a null document leaves success carrying null.
            p2.data?.questions = p1.data
            FirestoreState.success(p2.data)
        } else
            FirestoreState.loading()
}
