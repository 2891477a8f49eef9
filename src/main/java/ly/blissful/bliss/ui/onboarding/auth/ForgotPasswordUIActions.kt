package ly.blissful.bliss.ui.onboarding.auth

/**
 * Private, so only code in this file can use it.
 */
private interface ForgotPasswordUIActions{
  fun onBackClicked()
  fun onContinueClicked()
}
