/*
 * Exposes the user's liked breathworks, sessions, courses and worksheets to the UI as four
 * read-only state flows. Each flow starts as FirestoreState.loading. On construction, one
 * coroutine per category is launched in viewModelScope to collect the matching repository flow and
 * copy every emitted state into its private mutable flow. These coroutines are cancelled with the
 * view model's scope.
 */
package ly.blissful.bliss.ui.library.favorites

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.repository.getLikedBreathworks
import ly.blissful.bliss.api.repository.getLikedCourses
import ly.blissful.bliss.api.repository.getLikedSessions
import ly.blissful.bliss.api.repository.getLikedWorksheets
import ly.blissful.bliss.ui.commons.BaseViewModel

class FavoritesViewModel : BaseViewModel() {
    /**
     * The public property below reads this lazy value during construction, so the flow is created
     * right away rather than on first use.
     */
    private val _likedBreathworks by lazy { MutableStateFlow(FirestoreState.loading<List<Breathwork>>()) }
    val likedBreathworks: StateFlow<FirestoreState<List<Breathwork>>> = _likedBreathworks

    private val _likedSessions by lazy { MutableStateFlow(FirestoreState.loading<List<Session>>()) }
    val likedSessions: StateFlow<FirestoreState<List<Session>>> = _likedSessions

    private val _likedCourses by lazy { MutableStateFlow(FirestoreState.loading<List<Course>>()) }
    val likedCourses: StateFlow<FirestoreState<List<Course>>> = _likedCourses

    private val _likedWorksheets by lazy { MutableStateFlow(FirestoreState.loading<List<Worksheet>>()) }
    val likedWorksheets: StateFlow<FirestoreState<List<Worksheet>>> = _likedWorksheets

    /**
     * Launch order does not decide which category loads first, because each collection runs
     * independently.
     */
    init {
        bindLikedBreathworks()
        bindLikedSessions()
        bindLikedCourses()
        bindLikedWorksheets()
    }

    private fun bindLikedWorksheets() {
        viewModelScope.launch {
            // Collection suspends while the repository flow keeps emitting. If that flow
            // completes, the last state stays in place.
            getLikedWorksheets().collect {
                // StateFlow ignores a value equal to its current one, so repeated identical states
                // do not notify collectors again.
                _likedWorksheets.value = it
            }
        }
    }

    private fun bindLikedBreathworks() {
        viewModelScope.launch {
            getLikedBreathworks().collect {
                _likedBreathworks.value = it
            }
        }
    }

    private fun bindLikedCourses() {
        viewModelScope.launch {
            getLikedCourses().collect {
                _likedCourses.value = it
            }
        }
    }

    private fun bindLikedSessions() {
        viewModelScope.launch {
            getLikedSessions().collect {
                _likedSessions.value = it
            }
        }
    }
}
