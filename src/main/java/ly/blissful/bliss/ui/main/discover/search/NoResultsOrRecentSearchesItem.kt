/*
 * Holds the search state handed in by RecentItemsUI and, when invoked, chooses one of two bodies
 * for the list item. searchText is read through its MutableState while composing, so a change to
 * the query recomposes this choice.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import ly.blissful.bliss.ui.main.discover.search.modules.ClearRecentSearch
import ly.blissful.bliss.ui.main.discover.search.modules.NoResultsFound

/**
 * The last item of the search list: "no results" for a query that matched nothing, otherwise the
 * recent searches with their clear action.
 */
internal class NoResultsOrRecentSearchesItem(
    private val searchText: MutableState<String>,
    private val searchResults: List<Any?>,
    private val recentSearchItem: List<Any?>,
    private val actions: SearchScreenActions
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // For example, the query yoga with 0 results shows NoResultsFound. The query yoga with 3
        // results, or an empty query, shows the recent list, even when that list is empty.
        when {
            // "No results" shows only for a non-empty query with no matches; an empty query always
            // falls through to recent searches.
            searchText.value.isNotEmpty() && searchResults.isEmpty() -> {
                // fillMaxSize lets the no-results view take all the space the item is given.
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
