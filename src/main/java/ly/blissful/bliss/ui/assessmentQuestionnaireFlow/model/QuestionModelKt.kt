/*
 * Defines a shared "None of the above" option with order -1, plus reassignable type and
 * answer-mode strings.
 */
@file:JvmName("QuestionModelKt")

package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model

val noneOfTheAboveOption = OptionsModel(order = -1, text = "None of the above")
var ANXIETY_TYPE = "anxiety"
var DEPRESSION_TYPE = "depression"
var SINGLE_SELECT = "singleSelect"
var MULTI_SELECT = "multiSelect"
