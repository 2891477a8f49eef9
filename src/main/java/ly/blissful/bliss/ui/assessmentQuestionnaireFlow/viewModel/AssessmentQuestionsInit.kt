/*
 * Factory that returns a new MutableStateFlow on each call, starting in the loading state so
 * collectors see loading before any questions arrive.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.MutableStateFlow

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

internal val AssessmentQuestionsInit: () -> MutableStateFlow<FirestoreState<List<QuestionModel>>> =
    { MutableStateFlow(FirestoreState.loading()) }
