package ly.blissful.bliss.ui.deferredonboard.auth

/**
 * File-private; no code outside this file can implement or reference it.
 */
private interface SignUpUIActions {
    fun onBackClicked()
    fun gotoLoginScreen()
    fun register()
}
