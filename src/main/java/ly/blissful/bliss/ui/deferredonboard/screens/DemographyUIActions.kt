/*
 * Back and next callbacks the demography UI invokes on its host.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

interface DemographyUIActions {
    fun onBackClicked()
    fun onNextClicked()
}
