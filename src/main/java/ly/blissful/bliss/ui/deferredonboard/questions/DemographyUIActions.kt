package ly.blissful.bliss.ui.deferredonboard.questions

/**
 * Private to this file, so only code in this file can implement or call it.
 */
private interface DemographyUIActions {
    fun onAgeSelected()
    fun onGenderSelected()
    fun onBackClicked()
}
