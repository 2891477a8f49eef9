/*
 * Builds view lifecycle log messages lazily: kind 0 reports an attach with its visibility, 1 a
 * detach, and any other kind a skipped Compose root.
 */
package app.replay2

import android.view.View
import app.util.SharedHelpers

internal class ViewLogSupplier(
    private val kind: Int,
    private val view: View,
) : Function0<Any> {

    override fun invoke(): Any =
        when (kind) {
            0 -> "[attachToView] view=$view. Visible: ${view.visibility == View.VISIBLE}"
            1 -> "[detachFromView] view=$view"
            else -> SharedHelpers.concat2("ComposeView root node is null. Skipping. ", view::class.simpleName)
        }
}
