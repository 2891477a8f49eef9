/*
 * Copies each state emitted by the previous-recommendation flow into a new state object of the
 * same kind on the view model's LiveData.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData

class PreviousRecommendationDataCollector(private val viewModel: AssessmentViewModel) :
    FlowCollector<FirestoreState<List<RecommendationData>?>> {
    override suspend fun emit(value: FirestoreState<List<RecommendationData>?>) {
        // A value that is none of these three types sets nothing, leaving the LiveData as it was.
        if (value is FirestoreState.Success<List<RecommendationData>?>)
            // Null data inside a Success stays null in the copy.
            viewModel._previousRecommendationData.value =
                FirestoreState.Success(value.data)
        else if (value is FirestoreState.Loading)
            viewModel._previousRecommendationData.value = FirestoreState.Loading()
        else if (value is FirestoreState.Failed)
            // The original exception is carried over unchanged.
            viewModel._previousRecommendationData.value = FirestoreState.Failed(value.exception)

    }
}
