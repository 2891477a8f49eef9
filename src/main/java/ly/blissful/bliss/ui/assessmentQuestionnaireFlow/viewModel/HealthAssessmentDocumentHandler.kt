/*
 * Handles document-state updates for a MediatorLiveData whose merged result also depends on
 * question states, keeping the latest values in mutable reference holders.
 * HealthAssessmentQuestionsHandler takes the same holder types and does the mirror-image step, so
 * whichever success arrives second publishes the merged model. Loading and Failed pass straight
 * through to the result.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

class HealthAssessmentDocumentHandler(
    private val result: MediatorLiveData<FirestoreState<HealthAssessmentModel>>,
    private val assessmentModel: Ref.ObjectRef<HealthAssessmentModel?>,
    private val questions: Ref.ObjectRef<List<QuestionModel>?>,
    private val viewModel: AssessmentViewModel
) : Function1<FirestoreState<HealthAssessmentModel>, Unit> {
    override fun invoke(it: FirestoreState<HealthAssessmentModel>) {
        when (it) {
            is FirestoreState.Loading -> result.value = FirestoreState.loading()
            is FirestoreState.Failed -> result.value =
                FirestoreState.failed(it.exception)
            is FirestoreState.Success<HealthAssessmentModel> -> {
                // Stored even when questions are missing, so a later questions success can finish
                // the merge.
                assessmentModel.element = it.data
                // While questions are still null nothing is posted, and the previous result value,
                // such as Loading, stays in place.
                if (questions.element != null && assessmentModel.element != null) {
                    assessmentModel.element?.questions = questions.element
                    // The merged model is put on the view model before the LiveData value changes,
                    // so observers reading it find it set.
                    viewModel.healthAssessmentModel = assessmentModel.element
                    result.value = FirestoreState.success(assessmentModel.element)
                }
            }
        }
    }
}
