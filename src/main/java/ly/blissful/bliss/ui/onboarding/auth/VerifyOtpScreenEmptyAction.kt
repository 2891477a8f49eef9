/*
 * Zero-argument action whose invoke does nothing and returns Unit.
 */
package ly.blissful.bliss.ui.onboarding.auth

object VerifyOtpScreenEmptyAction : () -> Unit {
    operator override fun invoke() = Unit
}
