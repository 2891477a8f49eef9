/*
 * Callbacks a question screen uses to report back taps and chosen answers.
 */
package ly.blissful.bliss.ui.deferredonboard.questions

interface QuestionUIActions {
    fun onBackClicked()
    fun onAnswerSelected(value:Int)
}
