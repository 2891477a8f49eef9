/*
 * Exposes the user's downloaded sessions as a StateFlow, seeded with four default Session objects
 * until the downloads observable first emits. Collection starts in init and runs in
 * viewModelScope.
 */
package ly.blissful.bliss.ui.library.downloads

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.getDownloadsObservable
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.ui.commons.BaseViewModel

class DownloadsViewModel : BaseViewModel() {
    val downloadedSessionsStateFlow = MutableStateFlow<List<Session>>(
        listOf(
            Session(),Session(),Session(),Session(),
        )
    )

    init {
        bindDownloadedSessions()
    }

    private fun bindDownloadedSessions() {
        viewModelScope.launch {
            getDownloadsObservable(safeUid).collect {
                // A null payload replaces the list with an empty one rather than keeping the
                // previous value.
                downloadedSessionsStateFlow.value = it.unwrappedData ?: emptyList()
            }
        }
    }

}
