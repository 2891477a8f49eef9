/*
 * Joins the question-list flow and the assessment-document flow for one tag, merges their latest
 * values with a transform bound to the view model, and hands each result to a shared collector.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import kotlinx.coroutines.flow.combine
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getHealthAssessmentDocument
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.getHealthAssessmentQuestions

class BindHealthAssessmentQuestions(private val tag: String, private val viewModel: AssessmentViewModel) {
    suspend operator fun invoke() {
        // Suspends while the combined flow runs; combine emits nothing until both flows have
        // emitted at least once.
        getHealthAssessmentQuestions(tag).combine(
            getHealthAssessmentDocument(tag),
            AssessmentHealthQuestionsTransform(
                viewModel
            )
        ).collect(AssessmentHealthQuestionsCollector)
    }
}
