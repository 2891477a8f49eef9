/*
 * Holds the session list for one carousel, keyed by tag, and starts with three empty sessions. It
 * replaces that list whenever getSessionsByTag emits data. Collection starts in init and runs in
 * viewModelScope, so it stops when the view model is cleared.
 */
package ly.blissful.bliss.ui.main.discover.carousels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class DiscoverCarouselViewModel(private val tag: String = "") : BaseViewModel() {
    // Three empty sessions stand in until the tagged sessions arrive.
    val carouselItemsStateFlow =
        MutableStateFlow(listOf(Session(), Session(), Session()))

    init {
        bindCarouselItems()
    }

    private fun bindCarouselItems() {
        viewModelScope.launch {
            // States whose unwrappedData is null are skipped, so the placeholders or the last list
            // stay on screen.
            getSessionsByTag(tag).collect { state ->
                state.unwrappedData?.let { sessionsCarouselData ->
                    // Non-premium users get the sessions ordered by access level, highest first.
                    if (RC.showUnlockedSessionsFirst && !getUrbanYogiApp().isPremium()) {
                        // Sessions with a null data or accessLevel sort last, because a descending
                        // sort puts nulls after all values.
                        carouselItemsStateFlow.value = sessionsCarouselData.sortedByDescending {
                            it?.data?.accessLevel
                        }
                    } else {
                        carouselItemsStateFlow.value = sessionsCarouselData
                    }
                }
            }
        }
    }
}
