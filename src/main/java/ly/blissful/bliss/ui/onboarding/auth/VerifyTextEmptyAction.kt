/*
 * Text action with an empty invoke, so calling it has no effect.
 */
package ly.blissful.bliss.ui.onboarding.auth

object VerifyTextEmptyAction : () -> Unit {
    operator override fun invoke() = Unit
}
