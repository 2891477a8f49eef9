package ly.blissful.bliss.ui.deferredonboard.others

/**
 * Private to this file, so no code outside it can implement or reference it.
 */
private interface GoalUIActions {
    fun onNextClicked()
    fun onBackClicked()
}
