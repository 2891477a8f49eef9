/*
 * Keeps the view model's assessment questions and model filled from two sources keyed by the same
 * tag.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.combine

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getAssessmentDocument
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getAssessmentQuestions

internal class AssessmentQuestionsBinder(
    private val tag: String,
    private val viewModel: AssessmentViewModel){
    suspend fun bind() {
        // combine runs the block only after both sources have emitted once, then reruns it with
        // the latest pair on each later emission; bind suspends until the combined flow completes
        // or its coroutine is cancelled.
        combine(
            getAssessmentQuestions(tag),
            getAssessmentDocument(tag),
        ) { questions, healthData ->
            viewModel._assessmentQuestions.value = questions
            viewModel._assessmentModel.value = healthData
        }.collect {
            // Collecting only drives the side effects of the combine transform.
        }
    }
}
