/*
 * Holds one question and its options. The answer is mutable and stays null until set, and an order
 * of -1 means unset.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.model

data class QuestionModel(
        val id: String? = null,
        val type: String? = null,
        val title: String? = "",
        val order: Int? = -1,
        var answer: Int? = null,
        val maxWeight: Int = 0,
        val options: List<OptionsModel>? = null
)
