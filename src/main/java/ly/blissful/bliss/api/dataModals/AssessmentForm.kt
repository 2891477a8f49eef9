/*
 * Describes an assessment form: its metadata, a QuestionModel list, and overall, depression and
 * anxiety scores, all nullable and null by default.
 */
package ly.blissful.bliss.api.dataModals

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

data class AssessmentForm(
    var name: String? = null,
    var type: String? = null,
    var totalScore: Int? = null,
    var version: Int? = null,
    var formId: String? = null,
    var question: List<QuestionModel>? = null,
    var assessmentScore: Int? = null,
    var depressionScore: Int? = null,
    var anxietyScore: Int? = null,
)
