/*
 * Merges a question-list state and an assessment-document state into one document state, for use
 * as a combine transform.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

class GetPHQ4QuestionsCombiner :
    suspend (FirestoreState<List<QuestionModel>>, FirestoreState<HealthAssessmentModel>) -> FirestoreState<HealthAssessmentModel> {
    override suspend fun invoke(
        questionsState: FirestoreState<List<QuestionModel>>,
        documentState: FirestoreState<HealthAssessmentModel>
    ): FirestoreState<HealthAssessmentModel> =
        if (questionsState is FirestoreState.Success<List<QuestionModel>> && documentState is FirestoreState.Success<HealthAssessmentModel>) {
            // Writes into the document object itself, so holders of that instance see the
            // questions; if the document is null the write is skipped and null is passed to
            // success.
            documentState.data?.questions = questionsState.data
            FirestoreState.success(documentState.data)
        } else
            FirestoreState.loading()
}
