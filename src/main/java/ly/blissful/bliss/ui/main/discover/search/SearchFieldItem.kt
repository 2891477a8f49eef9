/*
 * Wraps the search input as a lazy list item and wires its back and close buttons to
 * SearchScreenActions through BackClickAction and CloseClickAction.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import ly.blissful.bliss.ui.main.discover.search.modules.SearchField

internal class SearchFieldItem(
    private val searchText: MutableState<String>,
    private val isSearching: Boolean,
    private val focusRequester: FocusRequester,
    private val actions: SearchScreenActions
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The same focusRequester is given to both the field and the close action, so the close
        // handler works with this field's focus. The action objects are rebuilt on every
        // recomposition.
        SearchField(
            searchText = searchText,
            isSearching = isSearching,
            focusRequester = focusRequester,
            onBackClicked = BackClickAction(actions),
            onCloseClicked = CloseClickAction(actions, focusRequester, searchText)
        )
    }
}
