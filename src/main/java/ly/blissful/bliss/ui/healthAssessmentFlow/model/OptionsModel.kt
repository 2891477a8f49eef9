/*
 * Holds one answer option with its display order, text and weightage.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.model

class OptionsModel(
    var order: Int = 0,
    var text: String = "",
    var weightage: Int = 0
)
