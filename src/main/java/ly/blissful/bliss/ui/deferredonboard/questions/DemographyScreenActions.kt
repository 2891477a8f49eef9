/*
 * Single callback for moving forward from a demography screen, with no back action.
 */
package ly.blissful.bliss.ui.deferredonboard.questions

interface DemographyScreenActions {
    fun onNextClicked()
}
