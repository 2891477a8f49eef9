/*
 * Discards each Unit it receives, so collecting with it only runs upstream side effects.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.FlowCollector

internal object AssessmentEmotionQuestionsCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = Unit
}
