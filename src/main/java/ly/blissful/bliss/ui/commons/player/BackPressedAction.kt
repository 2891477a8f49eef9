/*
 * Wraps a callback as a function object that runs it when invoked.
 */
package ly.blissful.bliss.ui.commons.player

internal class BackPressedAction(private val onBackPressed: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBackPressed()
    }
}
