package ly.blissful.bliss.ui.deferredonboard.questions

/**
 * Internal, so the demography screen in another file of this package can implement it.
 */
internal interface DemographyUIActions {
    fun onAgeSelected()
    fun onGenderSelected()
    fun onBackClicked()
}
