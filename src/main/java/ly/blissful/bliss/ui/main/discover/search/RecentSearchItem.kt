/*
 * Places the recent-searches block in a lazy list item by handing the shared search text state and
 * the recent entries to RecentSearchUI.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ly.blissful.bliss.api.dataModals.RecentSearch

internal class RecentSearchItem(
    private val searchText: MutableState<String>,
    private val recentSearchItem: List<RecentSearch>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Passing the MutableState rather than its value lets RecentSearchUI change the query the
        // field displays.
        RecentSearchUI(
            searchText = searchText,
            recentSearchItem = recentSearchItem
        )
    }
}
