/*
 * Renders mixed session and course search results as rows in a vertical lazy list, shown only
 * while the query text is non-empty, and routes each row's click to the matching callback.
 */
package ly.blissful.bliss.ui.main.discover.search.modules

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.ui.commons.composables.search.RowSearchCourse
import ly.blissful.bliss.ui.commons.composables.search.RowSearchSession

@Composable
fun SearchResult(
    state: MutableState<String> = mutableStateOf(""),
    searchResults: List<Any>,
    onSessionlicked: (session: SessionServer) -> Unit,
    onCourseClicked: (course: CourseSever) -> Unit
) {
    // Reading state.value subscribes this composable to the query, so clearing the text removes
    // the list on the next recomposition.
    if (state.value.isNotEmpty()) {
        // All rows are emitted inside one item block, so they are laid out together rather than
        // lazily, in searchResults order.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            content = {
                item {
                    /**
                     * Sessions and courses
                     */
                    searchResults.forEach {
                        // Elements are matched by runtime type, and anything else is skipped
                        // without a row.
                        if (it is SessionServer) {
                            RowSearchSession(
                                it,
                                false,
                                { onSessionlicked(it) }
                            )
                        } else if (it is CourseSever) {
                            RowSearchCourse(
                                it,
                                false,
                                { onCourseClicked(it) }
                            )
                        }
                    }
                }
            },
        )

    }
}
