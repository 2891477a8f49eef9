package ly.blissful.bliss.ui.onboarding.auth

/** Bundles the onboarding-info screen's callbacks so they can be passed as a single value. */
interface OnboardingInfoScreenActions {
    /**
     * Each method is one user action. Implementations decide where it leads.
     */
    fun onNext()
    fun onLogin()
    fun onBack()
}
