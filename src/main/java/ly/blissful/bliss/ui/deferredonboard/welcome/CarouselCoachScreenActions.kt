/*
 * Single-method callback contract, invoked when this carousel screen's next control is clicked.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

interface CarouselCoachScreenActions {
    fun onNextClicked()
}
