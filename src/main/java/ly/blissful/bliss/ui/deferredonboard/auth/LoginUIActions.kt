package ly.blissful.bliss.ui.deferredonboard.auth

/**
 * Internal, so the login screen in another file of this package can implement it.
 */
internal interface LoginUIActions {
    fun onBackClicked()
    fun gotoSignUpScreen()
    fun gotoForgotPasswordScreen()
    fun emailLogin()
    fun googleLogin()
    fun facebookLogin()
    fun appleLogin()
    fun checkProviders()

}
