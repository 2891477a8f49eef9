/*
 * Declares the back, success and login callbacks that a sign-up screen's host implements.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

interface SignUpScreenActions{
    fun onBackClicked()
    fun onSuccessfulSignup()
    fun gotoLoginScreen()
}
