/*
 * Shows a padded horizontal row of tappable search tags only while the search text is empty, and
 * draws nothing once any text is present; each tap passes that tag to onTagClicked.
 */
package ly.blissful.bliss.ui.main.discover.search.modules

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.api.dataModals.SearchTag
import ly.blissful.bliss.ui.commons.composables.search.SearchTag

@Composable
fun SearchTagList(searchText : MutableState<String> = mutableStateOf(""), tagList : List<SearchTag>, onTagClicked : (SearchTag) -> Unit) {
    // Reading searchText.value here makes the row appear or vanish as the text changes; with the
    // default unshared state the text stays empty, so the row shows.
    if(searchText.value.isEmpty()) {
        LazyRow(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 8.dp, end = 12.dp)) {
            for (tag in tagList) {
                item {
                    SearchTag(tagText = tag.searchText, onClick = {
                        onTagClicked(tag)
                    })
                }
            }
        }
    }
}
