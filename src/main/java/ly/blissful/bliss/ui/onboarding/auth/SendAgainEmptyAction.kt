/*
 * Resend action whose invoke does nothing and simply returns Unit.
 */
package ly.blissful.bliss.ui.onboarding.auth

object SendAgainEmptyAction : () -> Unit {
    operator override fun invoke() = Unit
}
