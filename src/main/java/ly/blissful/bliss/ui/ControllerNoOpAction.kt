/*
 * An action that does nothing when invoked, for any slot expecting a () -> Unit.
 */
package ly.blissful.bliss.ui

internal object ControllerNoOpAction : () -> Unit {

    override fun invoke() {
        // no-op
    }
}
