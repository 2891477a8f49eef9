/*
 * Callback contract for next and back clicks, implemented by whoever hosts the screen.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

interface CarouselPlanScreenActions {
    fun onNextClicked()
    fun onBackClicked()
}
