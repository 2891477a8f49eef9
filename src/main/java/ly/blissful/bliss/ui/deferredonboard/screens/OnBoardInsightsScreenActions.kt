/*
 * Next and back navigation callbacks for the onboarding insights screen.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface OnBoardInsightsScreenActions {
    fun onNextClicked()
    fun onBackClicked()
}
