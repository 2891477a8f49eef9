/*
 * Holds an assessment form's questions and metadata. A value of -1 marks an unset total score or
 * version.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.model

data class HealthAssessmentModel(
        var questions: List<QuestionModel>? = null,
        val formId: String? = null,
        val name: String? = null,
        val totalScore: Int = -1,
        val type: String? = null,
        val version: Int = -1
)
