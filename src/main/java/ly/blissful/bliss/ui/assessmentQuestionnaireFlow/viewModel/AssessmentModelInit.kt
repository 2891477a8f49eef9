/*
 * Factory that returns a new MutableStateFlow on each call, starting in the loading state so
 * collectors see loading before any data arrives.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.MutableStateFlow

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel

internal val AssessmentModelInit: () -> MutableStateFlow<FirestoreState<HealthAssessmentModel>> =
    { MutableStateFlow(FirestoreState.loading()) }
