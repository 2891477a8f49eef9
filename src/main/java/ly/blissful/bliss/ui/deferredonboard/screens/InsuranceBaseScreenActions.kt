/*
 * Back and continue callbacks for the base insurance screen.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface InsuranceBaseScreenActions {
    fun onBackClicked()
    fun onContinueClicked()
}
