package ly.blissful.bliss.ui.deferredonboard.auth

/**
 * Internal, so the sign-up screen in another file of this package can implement it.
 */
internal interface SignUpUIActions {
    fun onBackClicked()
    fun gotoLoginScreen()
    fun register()
}
