package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import ly.blissful.bliss.ui.main.discover.search.modules.ClearRecentSearch
import ly.blissful.bliss.ui.main.discover.search.modules.NoResultsFound

/**
 * Chooses the search list body from the current query text and the result list.
 */
internal class SearchScreenUIItem7(
    private val searchText: MutableState<String>,
    private val searchResults: List<Any?>,
    private val recentSearchItem: List<Any?>,
    private val actions: SearchScreenActions
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        when {
            // "No results" shows only for a non-empty query with no matches; an empty query always
            // falls through to recent searches.
            searchText.value.isNotEmpty() && searchResults.isEmpty() -> {
                NoResultsFound(
                    Modifier.fillMaxSize()
                )
            }
            else -> {
                // Recent searches are shown along with their clear action.
                ClearRecentSearch(
                    recentSearchItem,
                    ClearRecentClickAction(actions)
                )
            }
        }
    }
}
