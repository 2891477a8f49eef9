/*
 * Shows coach search results as a horizontal lazy row while the query text is non-empty,
 * forwarding a tap on a coach card to onCoachClicked.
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
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.ui.commons.composables.search.RowSearchResultCoach

@Composable
fun SearchResultCoach(
    state: MutableState<String> = mutableStateOf(""),
    coachResult: List<Coach>,
    onCoachClicked: (coach: Coach) -> Unit
) {
    /**
     * Coaches result
     */
    if (state.value.isNotEmpty()) {
        // Each coach gets its own item, so cards compose lazily as they scroll into view.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 24.dp),
            content = {
                coachResult.forEach { coach ->
                    item {
                        // The lambda captures this iteration's coach, so each card reports its own
                        // coach.
                        RowSearchResultCoach(coach) {
                            onCoachClicked(coach)
                        }
                    }
                }
            })
    }

}
