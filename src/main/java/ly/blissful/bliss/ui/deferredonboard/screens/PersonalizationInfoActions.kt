/*
 * Back and next navigation callbacks for the personalization info screen.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface PersonalizationInfoActions {
    fun onBackClicked()
    fun onNextClicked()
}
