/*
 * Shows a scrollable list of past search entries of mixed types, but only while the query text in
 * the given state is empty. Each entry is matched by runtime type to a row composable, and that
 * row's open and close taps go back to the caller through a separate pair of callbacks for each
 * type.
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

import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.ui.commons.composables.search.RowSearchCourse
import ly.blissful.bliss.ui.commons.composables.search.RowSearchHistoryCoach
import ly.blissful.bliss.ui.commons.composables.search.RowSearchSession

/**
 * The list is typed as Any, so the when below decides what each entry renders. An entry that is
 * not a SessionServer, CourseSever or Coach produces no row.
 */
@Composable
fun SearchHistory(
    state: MutableState<String> = mutableStateOf(""),
    recentSearchItem: List<Any>,
    onSessionClicked: (SessionServer) -> Unit,
    onSessionDeleteClicked: (SessionServer) -> Unit,
    onCourseClicked: (CourseSever) -> Unit,
    onCourseDeleteClicked: (CourseSever) -> Unit,
    onCoachClicked: (Coach) -> Unit,
    onCoachDeleteClicked: (Coach) -> Unit
) {
    // Once the query state holds any text, this column stays empty. Reading state.value here makes
    // the list recompose whenever the text changes.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
    ) {
        // Recent searches are shown only while the search field is empty
        if (state.value.isEmpty()) {
            // The whole history sits in one lazy item, so all of its rows are composed together
            // rather than on demand.
            item {
                // Rows appear in list order. An empty list leaves the item with nothing in it.
                recentSearchItem.forEach { item ->
                    when (item) {
                        is SessionServer -> {
                            // The row's callbacks take no arguments, so each lambda captures the
                            // current entry and passes it on.
                            RowSearchSession(
                                item,
                                true,
                                onSessionClicked = {
                                    onSessionClicked(item)
                                },
                                onCloseCliked = { onSessionDeleteClicked(item) }
                            )
                        }
                        is CourseSever -> {
                            RowSearchCourse(
                                item,
                                true,
                                onCourseClicked = {
                                    onCourseClicked(item)
                                },
                                onCloseCliked = { onCourseDeleteClicked(item) }
                            )
                        }
                        is Coach -> {
                            // Coaches use a history-specific row.
                            RowSearchHistoryCoach(
                                item,
                                true,
                                onCoachClicked = {
                                    onCoachClicked(item)
                                },
                                onCloseCliked = {
                                    onCoachDeleteClicked(item)
                                }
                            )
                        }
                    }
                }

            }
        }

    }
}
