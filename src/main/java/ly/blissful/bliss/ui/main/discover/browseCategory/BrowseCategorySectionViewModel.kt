/*
 * Loads one tag and the sessions filed under it, then merges both into one state stream for the
 * screen. Construction starts two coroutines in viewModelScope, and each copies its source flow
 * into a private state flow. The public flow combines these two and, being started eagerly, holds
 * a current value from creation on. Both private flows begin as loading, so the merged state stays
 * loading until each source has emitted.
 */
package ly.blissful.bliss.ui.main.discover.browseCategory

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.ui.commons.BaseViewModel

class BrowseCategorySectionViewModel(
    val tagId: String
) : BaseViewModel() {
    /**
     * Starts as loading so that combine has a value to pair before the first emission arrives.
     */
    private val _allSessions: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    private val _tag: MutableStateFlow<FirestoreState<Tag>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }

    init {
        getTagDetail()
        getAllSessions()
    }

    private fun getTagDetail() {
        _tag.value = FirestoreState.loading()
        viewModelScope.launch {
            // Each later emission replaces the stored state until viewModelScope is cleared.
            getTagFromTagId(tagId).collect {
                _tag.value = it
            }
        }
    }

    private fun getAllSessions() {
        _allSessions.value = FirestoreState.loading()
        viewModelScope.launch {
            getSessionsFromTag(tagId).collect {
                _allSessions.value = it
            }
        }
    }

    // Success only once both sources succeed; a failure of either is passed on, tag first.
    val tagAndAllSessions: StateFlow<FirestoreState<TagAndSessions>> = _tag.combine(_allSessions) { tag, allSession ->

        if (tag is FirestoreState.Success && allSession is FirestoreState.Success) {
            FirestoreState.Success(
                TagAndSessions(tag.data, allSession.data)
            )
        } else {
            if (tag is FirestoreState.Failed) {
                FirestoreState.failed(tag.exception)
            } else if (allSession is FirestoreState.Failed) {
                FirestoreState.failed(allSession.exception)
            } else {
                // Example: a tag in Success with sessions still loading ends here and yields
                // loading.
                FirestoreState.loading()
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, FirestoreState.loading())
}
