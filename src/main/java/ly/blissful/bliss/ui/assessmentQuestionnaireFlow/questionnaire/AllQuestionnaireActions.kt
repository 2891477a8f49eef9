/*
 * Declares forward and backward navigation callbacks; implementers decide what each step does.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

interface AllQuestionnaireActions {
    fun onNext()
    fun onBack()
}
