package ly.blissful.bliss.ui.deferredonboard.auth

/**
 * Private to this file, so no code outside it can reference it.
 */
private interface ForgotPasswordUIActions {
    fun onBackClicked()
    fun onContinueClicked()
}
