/*
 * Callbacks for going back or selecting an answer to a question.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface QuestionUIActions {
    fun onBackClicked()
    fun onAnswerSelected()
}
