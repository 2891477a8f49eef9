/*
 * Declares four callbacks: onNext receives the entered email-or-phone text, and
 * gotoOnboardOrSignup receives a boolean choosing between its two destinations.
 */
package ly.blissful.bliss.ui.onboarding.auth

interface LoginScreenActions {
  fun onBackClicked()
  fun gotoOnboardOrSignup(signup: Boolean)
  fun onNext(emailOrPhoneText: String)
  fun gotoForgotPasswordScreen()
}
