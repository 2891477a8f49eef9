/*
 * Holds one assessment question with its options and answer state; the answer fields (answer,
 * singleSelectAnswer, multiSelectAnswers, options) are mutable vars, and every property has a
 * default, so no-argument construction works.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model

data class QuestionModel(
    val id: String? = null,
    val type: String? = null,
    val title: String? = "",
    val order: Int? = -1,
    var answer: Int? = null,
    val assessmentType: String? = null,
    val answerType: String? = null,
    var singleSelectAnswer:OptionsModel? = null,
    val maxWeight: Int = 0,
    var options: ArrayList<OptionsModel>? = null,
    val version:Int = 0,
    var multiSelectAnswers:ArrayList<OptionsModel>? = null,
)
