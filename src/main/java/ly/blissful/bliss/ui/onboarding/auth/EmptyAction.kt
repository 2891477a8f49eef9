/*
 * A shared callback that does nothing, for slots that need a () -> Unit but no action.
 */
package ly.blissful.bliss.ui.onboarding.auth

internal object EmptyAction : () -> Unit {
    override fun invoke() { }
}
