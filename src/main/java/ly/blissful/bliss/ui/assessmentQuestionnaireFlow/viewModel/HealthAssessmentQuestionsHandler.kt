/*
 * Handles question-list updates for the same merged MediatorLiveData result, in the mirror image
 * of HealthAssessmentDocumentHandler. Loading and Failed pass straight through; a success stores
 * the list and publishes only once a document is also held.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

class HealthAssessmentQuestionsHandler(
    private val result: MediatorLiveData<FirestoreState<HealthAssessmentModel>>,
    private val questions: Ref.ObjectRef<List<QuestionModel>?>,
    private val assessmentModel: Ref.ObjectRef<HealthAssessmentModel?>,
    private val viewModel: AssessmentViewModel
) : Function1<FirestoreState<List<QuestionModel>>, Unit> {
    override fun invoke(it: FirestoreState<List<QuestionModel>>) {
        when (it) {
            is FirestoreState.Loading -> result.value = FirestoreState.loading()
            is FirestoreState.Failed -> result.value =
                FirestoreState.failed(it.exception)
            is FirestoreState.Success<List<QuestionModel>> -> {
                // A Success with null data clears the stored list, so a later document success
                // will not publish until questions arrive again.
                questions.element = it.data
                if (questions.element != null && assessmentModel.element != null) {
                    // Mutates the stored document object in place, so it keeps these questions for
                    // any later update.
                    assessmentModel.element?.questions = questions.element
                    // Put on the view model before the LiveData value is set.
                    viewModel.healthAssessmentModel = assessmentModel.element
                    result.value = FirestoreState.success(assessmentModel.element)
                }
            }
        }
    }
}
