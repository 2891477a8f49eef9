package ly.blissful.bliss.ui.deferredonboard.auth

/**
 * Internal, so the forgot-password screen in another file of this package can implement it.
 */
internal interface ForgotPasswordUIActions {
    fun onBackClicked()
    fun onContinueClicked()
}
