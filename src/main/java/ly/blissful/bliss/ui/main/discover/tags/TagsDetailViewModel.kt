/*
 * Keeps two state flows in step with remote data for one tag. Construction starts two collecting
 * coroutines, one for tag details and one for its sessions. Each job is stored so that reinit can
 * cancel both before restarting them for a new tag. For non-premium users, sessions may be
 * reordered by access level when a remote flag is set. The favorite and click-count calls pass on
 * the current tag and do nothing while it is null.
 */
package ly.blissful.bliss.ui.main.discover.tags

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.api.getTagDetailsObs
import ly.blissful.bliss.api.increaseClickCountForTag
import ly.blissful.bliss.api.updateUserTagFavorite
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class TagsDetailViewModel(private var tag: String? = "__unknown__") : BaseViewModel() {
    val sessionsStateFlow: MutableStateFlow<List<Session>> = MutableStateFlow(emptyList())
    val tagDetailsStateFlow: MutableStateFlow<Tag?> = MutableStateFlow(null)
    private var sessionsJob: Job? = null
    private var tagDetailsJob: Job? = null

    init {
        bindTagDetails()
        bindSessions()
    }

    /**
     * Both jobs are cancelled before rebinding so the old tag's collectors cannot overwrite the
     * flows with stale values.
     */
    fun reinit(tag: String) {
        this.tag = tag
        tagDetailsJob?.cancel()
        sessionsJob?.cancel()
        bindTagDetails()
        bindSessions()
    }

    private fun bindSessions() {
        tag?.let {
            sessionsJob = viewModelScope.launch {
                getSessionsByTag(it).collect {
                    it.unwrappedData?.let {
                        sessionsStateFlow.value =
                            if (RC.showUnlockedSessionsFirst && !urbanYogiApp.isPremium())
                                it.sortedByDescending { it.data?.accessLevel } else it
                    }
                }
            }
        }
    }

    private fun bindTagDetails() {
        tag?.let {
            tagDetailsJob = viewModelScope.launch {
                getTagDetailsObs(it).collect {
                    tagDetailsStateFlow.value = it.unwrappedData
                }
            }
        }
    }


    fun setTagFav(fav: Boolean) {
        tag?.let {
            updateUserTagFavorite(it, fav, "category_screen")
        }
    }

    fun increaseClickCount() {
        tag?.let {
            increaseClickCountForTag(it)
        }
    }

}
