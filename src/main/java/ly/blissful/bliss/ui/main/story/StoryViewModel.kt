/*
 * Holds the story session as a StateFlow, null until loaded. On creation it collects
 * sessionObservable for RC.storySessionId in viewModelScope, so collection stops when the
 * ViewModel is cleared; only Success states update the value, and other states keep the last one.
 */
package ly.blissful.bliss.ui.main.story

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.sessionObservable
import ly.blissful.bliss.ui.commons.BaseViewModel

class StoryViewModel : BaseViewModel() {
    val storySession = MutableStateFlow<Session?>(null)

    init {
        bindStorySession()
    }

    private fun bindStorySession() {
        viewModelScope.launch {
            sessionObservable(RC.storySessionId).collect { state ->
                if (state is FirestoreState.Success) storySession.value = state.data
            }
        }
    }
}
