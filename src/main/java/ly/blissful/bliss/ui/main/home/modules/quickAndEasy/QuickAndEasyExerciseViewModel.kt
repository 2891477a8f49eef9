/*
 * Exposes the sessions carrying one fixed tag as a read-only state flow. It starts in a loading
 * state until fetchAllQuickAndEasyExercises copies each emitted result into it.
 */
package ly.blissful.bliss.ui.main.home.modules.quickAndEasy

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.main.discover.browseCategory.getSessionsFromTag

class QuickAndEasyExerciseViewModel : BaseViewModel() {

    private val _quickAndEasyExercises: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val quickAndEasyExercises: StateFlow<FirestoreState<List<Session>>> = _quickAndEasyExercises

    /**
     * Each call starts another collector in viewModelScope. Collectors stop when the view model is
     * cleared.
     */
    fun fetchAllQuickAndEasyExercises() {
        viewModelScope.launch {
            // Each emitted state replaces the current value as is.
            getSessionsFromTag("quickreliefcarousel").collect { sessionState ->
                _quickAndEasyExercises.value = sessionState
            }
        }
    }

}
