/*
 * Next and back navigation callbacks for the onboarding plans screen.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface OnBoardingPlansScreenActions {
    fun onNextClicked()
    fun onBackClicked()
}
