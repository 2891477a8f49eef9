/*
 * Next and back navigation callbacks for the health integration screen.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface IntegrateHealthScreenActions {
    fun onNextClicked()
    fun onBackClicked()
}
