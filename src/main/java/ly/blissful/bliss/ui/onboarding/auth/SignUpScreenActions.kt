package ly.blissful.bliss.ui.onboarding.auth

/** Bundles the sign-up screen's callbacks so they can be passed as a single value. */
interface SignUpScreenActions {
    /**
     * Screen-level callbacks, separate from SignUpUIActions, which also holds register().
     */
    fun gotoLoginScreen()
    fun onSuccessfulSignup()
    fun onBackClicked()
}
