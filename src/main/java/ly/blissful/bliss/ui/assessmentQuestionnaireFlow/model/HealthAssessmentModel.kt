/*
 * Data for one assessment form and its questions; totalScore and version default to -1.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model

data class HealthAssessmentModel(
    var questions: List<QuestionModel>? = null,
    val formId: String? = null,
    val name: String? = null,
    var totalScore: Int = -1,
    val type: String? = null,
    val version: Int = -1
)
