package ly.blissful.bliss.ui.onboarding.auth

/**
 * Used only by the forgot-password screen in this package.
 */
internal interface ForgotPasswordUIActions{
  fun onBackClicked()
  fun onContinueClicked()
}
