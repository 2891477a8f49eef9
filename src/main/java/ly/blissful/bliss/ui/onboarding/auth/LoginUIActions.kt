package ly.blissful.bliss.ui.onboarding.auth

/** Bundles the login screen's UI callbacks so they can be passed as a single value. */
internal interface LoginUIActions {
    fun gotoSignUpScreen()
    fun gotoForgotPasswordScreen()
    fun onBackClicked()
    fun facebookLogin()
    fun googleLogin()
    fun emailLogin()
    fun checkProviders()
    fun appleLogin()
    /**
     * Gets the entered email or phone text, which is stored and checked for an existing user.
     */
    fun onNext(value: String)
}
