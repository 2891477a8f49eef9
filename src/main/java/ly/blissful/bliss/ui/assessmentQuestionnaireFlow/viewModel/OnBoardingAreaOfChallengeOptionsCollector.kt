/*
 * Forwards every emitted state of the onboarding area-of-challenge options, whether Loading,
 * Failed or Success, unchanged into the view model's LiveData.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel

class OnBoardingAreaOfChallengeOptionsCollector(private val viewModel: AssessmentViewModel) :
    FlowCollector<FirestoreState<List<OnboardingAnswerModel>>> {
    override suspend fun emit(value: FirestoreState<List<OnboardingAnswerModel>>) {
        // Uses the value setter, so emit must run on the main thread.
        viewModel._onBoardingAreaOfChallengeOptionsLiveData.value = value
    }
}
