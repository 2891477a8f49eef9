/*
 * Answer kinds, each with the string value naming its selection mode.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model

enum class AnswerType(val value: String) {
    SINGLE_SELECT("singleSelect"),
    MULTI_SELECT("multiSelect")
}
