package ly.blissful.bliss.ui.deferredonboard.auth

/**
 * File-private, so no code outside this file can reference these actions.
 */
private interface LoginUIActions {
    fun onBackClicked()
    fun gotoSignUpScreen()
    fun gotoForgotPasswordScreen()
    fun emailLogin()
    fun googleLogin()
    fun facebookLogin()
    fun appleLogin()
    fun checkProviders()

}
