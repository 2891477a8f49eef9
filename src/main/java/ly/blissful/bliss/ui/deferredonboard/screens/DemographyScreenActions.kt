/*
 * Callbacks for advancing or going back from the demography screen.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface DemographyScreenActions {
    fun onNextClicked()
    fun onBackClicked()
}
