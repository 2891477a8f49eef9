/*
 * One answer option: its order, text and integer weight, all defaulted.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model

class OptionsModel(var order: Int = 0, var text: String = "", var weightage: Int = 0) {}
