/*
 * Back and next navigation callbacks the insurance screen host implements.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface InsuranceScreenActions {
    fun onBackClicked()
    fun onNextClicked()
}
