/*
 * Callbacks a welcome screen uses to report its two button taps: login and starting the journey.
 */
package ly.blissful.bliss.ui.onboarding.welcome

interface WelcomeScreenAction {
    fun loginClicked()
    fun onStartJourneyClicked()
}
