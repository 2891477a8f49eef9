/*
 * Single callback for moving forward from a wellbeing screen, with no back action.
 */
package ly.blissful.bliss.ui.deferredonboard.others

interface ShowWellbeingScreenActions {
    fun onNextClicked()
}
