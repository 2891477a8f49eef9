package ly.blissful.bliss.ui.deferredonboard.welcome

/**
 * Receives the welcome screen's two button clicks from its host.
 */
interface WelcomeScreenAction {
    /**
     * a callback function to handle the click of onStartJourney button
     *
     */
    fun onStartJourneyClicked()

    /**
     * a callback function to handle the click of login button
     *
     */
    fun loginClicked()

}
