/*
 * Declares a single parameterless back-click callback for implementers to supply.
 */
package ly.blissful.bliss.ui.onboarding.auth

interface ForgotPasswordScreenActions {
  fun onBackClicked()
}
