/*
 * Adapts SearchScreenActions.onBackClicked into a no-argument function object for use as a click
 * callback.
 */
package ly.blissful.bliss.ui.main.discover.search

internal class BackClickAction(private val actions: SearchScreenActions): () -> Unit {

    override fun invoke() {
        actions.onBackClicked()
    }
}
