/*
 * Declares the back-navigation callback that a forgot-password screen's host must implement.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

interface ForgotPasswordScreenActions{
    fun onBackClicked()
}
