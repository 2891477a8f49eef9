/*
 * Factory that returns a new MutableLiveData with no value set, so observers are not called until
 * a first value is set or posted.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import androidx.lifecycle.MutableLiveData

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData

internal val PostRecommendationDataResponseInit: () -> MutableLiveData<FirestoreState<RecommendationData>> =
    { MutableLiveData<FirestoreState<RecommendationData>>() }
