/*
 * Both callbacks the private questionnaire UI raises, which the public screen maps onward.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

interface StartQuestionnaireUIActions {
    fun onBackClicked()
    fun onNextClicked()
}
