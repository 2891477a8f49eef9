/*
 * Wraps the trending search tags as a lazy list item, passing the tag list and SearchScreenActions
 * unchanged to TrendingSearchUI so it can reach the screen's handlers.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ly.blissful.bliss.api.dataModals.SearchTag

internal class TrendingSearchItem(
    private val tagList: List<SearchTag>,
    private val actions: SearchScreenActions
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        TrendingSearchUI(
            list = tagList,
            actions = actions
        )
    }
}
