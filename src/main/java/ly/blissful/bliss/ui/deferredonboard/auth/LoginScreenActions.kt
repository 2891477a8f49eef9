/*
 * Declares the navigation callbacks that a login screen's host must implement.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

interface LoginScreenActions{
    fun onBackClicked()
    fun gotoOnboardOrSignup(signup: Boolean)
    fun gotoForgotPasswordScreen()
}
