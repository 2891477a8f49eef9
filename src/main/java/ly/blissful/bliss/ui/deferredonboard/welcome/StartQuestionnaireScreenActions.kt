/*
 * Back callback supplied by the caller; next is handled inside the screen itself.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

interface StartQuestionnaireScreenActions {
    fun onBackClicked()
}
