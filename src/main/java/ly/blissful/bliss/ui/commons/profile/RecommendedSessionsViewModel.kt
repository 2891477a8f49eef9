/*
 * Holds three recommendation lists (sleep, walk and "me") as read-only state flows that start in
 * the loading state. Construction launches one collector per tag in viewModelScope. Each collector
 * copies every FirestoreState emitted by getSessionsFromTag into its backing flow, so observers
 * see loading first and then each update. The collectors are cancelled with the view model's
 * scope.
 */
package ly.blissful.bliss.ui.commons.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.main.discover.browseCategory.getSessionsFromTag

class RecommendedSessionsViewModel : BaseViewModel() {
    /**
     * Although lazy, this is read at once by the public field below and again by init, so the flow
     * is created during construction.
     */
    private val _allSleepSessions: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(
            FirestoreState.loading()
        )
    }
    private val _allWalkSessions: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(
            FirestoreState.loading()
        )
    }

    private val _allMeSessions: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(
            FirestoreState.loading()
        )
    }

    /**
     * These read-only views wrap the same flow instances the collectors write to, so only this
     * class can change their values.
     */
    val allSleepSessions: StateFlow<FirestoreState<List<Session>>> = _allSleepSessions
    val allWalkSessions: StateFlow<FirestoreState<List<Session>>> = _allWalkSessions
    val allMeSessions: StateFlow<FirestoreState<List<Session>>> = _allMeSessions

    init {
        collectSleepSessions()
        collectWalkSessions()
        collectMeSessions()
    }

    private fun collectSleepSessions() {
        // Loading is set before the launch, so observers see it until the tag's first emission
        // replaces it.
        _allSleepSessions.value = FirestoreState.loading()
        viewModelScope.launch {
            getSessionsFromTag(SLEEP_RECOMMENDATION_TAG).collect {
                _allSleepSessions.value = it
            }
        }
    }

    private fun collectWalkSessions() {
        _allWalkSessions.value = FirestoreState.loading()
        viewModelScope.launch {
            getSessionsFromTag(WALK_RECOMMENDATION_TAG).collect {
                _allWalkSessions.value = it
            }
        }
    }

    private fun collectMeSessions() {
        _allMeSessions.value = FirestoreState.loading()
        viewModelScope.launch {
            getSessionsFromTag(ME_RECOMMENDATION_TAG).collect {
                _allMeSessions.value = it
            }
        }
    }
}
