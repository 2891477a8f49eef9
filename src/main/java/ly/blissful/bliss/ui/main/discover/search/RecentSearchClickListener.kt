/*
 * Handles a tap on a stored recent search by giving haptic feedback and copying that entry's text
 * into the shared search field state.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import ly.blissful.bliss.api.dataModals.RecentSearch

internal class RecentSearchClickListener(
    private val haptic: HapticFeedback,
    private val searchText: MutableState<String>,
    private  val item: RecentSearch
): () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Overwrites whatever the user had typed. Composables reading searchText recompose and
        // show the recent query.
        searchText.value = item.text
    }
}
