/*
 * Adapts SearchScreenActions.onClearRecentClicked into a no-argument function object for use as a
 * click callback.
 */
package ly.blissful.bliss.ui.main.discover.search

internal class ClearRecentClickAction(
    private val actions: SearchScreenActions
): () -> Unit {

    override fun invoke() {
        actions.onClearRecentClicked()
    }
}
