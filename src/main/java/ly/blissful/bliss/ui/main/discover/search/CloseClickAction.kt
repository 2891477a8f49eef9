/*
 * Binds a focus requester and the shared search text to SearchScreenActions.onCloseClicked, giving
 * a no-argument click callback.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class CloseClickAction(
    private val actions: SearchScreenActions,
    private val focusRequester: FocusRequester,
    private val searchText: MutableState<String>
): () -> Unit {

    override fun invoke() {
        // The handler receives the state object itself, not its current string, so it can read or
        // change the text the field shows.
        actions.onCloseClicked(focusRequester, searchText)
    }
}
