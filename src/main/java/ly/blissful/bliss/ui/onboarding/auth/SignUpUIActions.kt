package ly.blissful.bliss.ui.onboarding.auth

/** Bundles the sign-up screen's UI callbacks so they can be passed as a single value. */
internal interface SignUpUIActions {
    fun register()
    fun gotoLoginScreen()
    fun onBackClicked()
}
