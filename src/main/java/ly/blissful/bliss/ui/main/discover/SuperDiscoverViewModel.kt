/*
 * Loads three tag lists for the discover screen and merges them into one state for the UI.
 * Construction starts one coroutine per list, which collects getTagsFromTagId for that list's tag
 * id into a private MutableStateFlow that starts as loading. combineData joins the three flows
 * into one success, failure or loading value.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.main.discover.browseCategory.getTagsFromTagId

class SuperDiscoverViewModel : BaseViewModel() {

    /**
     * Holds the sleep tag list, as do the guided and music flows below for theirs, and stays
     * loading until the first emission arrives.
     */
    private val _superDiscoverSleep by lazy {
        MutableStateFlow<FirestoreState<List<Tag>>>(FirestoreState.loading())
    }

    private val _superDiscoverGuided by lazy {
        MutableStateFlow<FirestoreState<List<Tag>>>(FirestoreState.loading())
    }

    private val _superDiscoverMusic by lazy {
        MutableStateFlow<FirestoreState<List<Tag>>>(FirestoreState.loading())
    }

    /**
     * All three loads start on construction, so combineData joins flows that are already being
     * filled.
     */
    init {
        getSuperDiscoverSleep()
        getSuperDiscoverGuided()
        getSuperDiscoverMusic()
    }

    private fun getSuperDiscoverSleep() {
        // Collection runs until viewModelScope is cancelled, so every later emission replaces the
        // stored state.
        viewModelScope.launch {
            getTagsFromTagId(superDiscoverSleep).collect {
                _superDiscoverSleep.value = it
            }
        }
    }

    private fun getSuperDiscoverGuided() {
        viewModelScope.launch {
            getTagsFromTagId(superDiscoverGuided).collect {
                _superDiscoverGuided.value = it
            }
        }
    }

    private fun getSuperDiscoverMusic() {
        viewModelScope.launch {
            getTagsFromTagId(superDiscoverMusic).collect {
                _superDiscoverMusic.value = it
            }
        }
    }

    /**
     * Each call builds a separate, eagerly started StateFlow whose value is null until combine
     * first emits.
     */
    fun combineData(): StateFlow<FirestoreState<SuperDiscoverDataModel>?> {
        return combine(
            _superDiscoverSleep,
            _superDiscoverGuided,
            _superDiscoverMusic
        ) { superDiscoverSleep, superDiscoverGuided, superDiscoverMusic ->
            if (superDiscoverSleep is FirestoreState.Success && superDiscoverGuided is FirestoreState.Success && superDiscoverMusic is FirestoreState.Success) {
                // Success only when all three lists have succeeded.
                FirestoreState.success(
                    SuperDiscoverDataModel(
                        superDiscoverSleep.data,
                        superDiscoverGuided.data,
                        superDiscoverMusic.data
                    )
                )
            } else if (superDiscoverSleep is FirestoreState.Failed) {
                // Failures are checked in the order sleep, guided, music: with sleep loading and
                // guided failed, guided's exception is used, but a failed sleep always wins.
                FirestoreState.failed(superDiscoverSleep.exception)
            } else if (superDiscoverGuided is FirestoreState.Failed) {
                FirestoreState.failed(superDiscoverGuided.exception)
            } else if (superDiscoverMusic is FirestoreState.Failed) {
                FirestoreState.failed(superDiscoverMusic.exception)
            } else {
                FirestoreState.loading()
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }
}
