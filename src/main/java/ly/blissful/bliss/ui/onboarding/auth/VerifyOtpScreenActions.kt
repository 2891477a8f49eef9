package ly.blissful.bliss.ui.onboarding.auth

/** Callbacks of the verify-OTP screen. */
interface VerifyOtpScreenActions {
    /**
     * Back is the only action this screen reports.
     */
    fun onBack()
}
