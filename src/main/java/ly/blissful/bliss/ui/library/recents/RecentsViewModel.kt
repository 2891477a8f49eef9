/*
 * Mirrors repository flows of recently used breathworks, sessions, courses and worksheets into
 * state flows owned by this view model, so screens can read them as read-only StateFlow views.
 * Each backing flow starts in loading, and init launches one collector per source in
 * viewModelScope; those collectors stop when the view model is cleared.
 * combineRecentsForHomeCarousal then merges the breathwork, session and worksheet states (not
 * courses) into one carousel state.
 */
package ly.blissful.bliss.ui.library.recents

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.RecentCarousalDataModel
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.repository.getRecentSessions
import ly.blissful.bliss.api.repository.recentBreathworks
import ly.blissful.bliss.api.repository.recentCourses
import ly.blissful.bliss.api.repository.recentWorksheets
import ly.blissful.bliss.ui.commons.BaseViewModel

class RecentsViewModel : BaseViewModel() {
    /**
     * Because the public view on the next line reads this delegate while the object is being
     * built, the flow is created during construction. It holds loading until the repository's
     * first emission.
     */
    private val _recentsBreathworks: MutableStateFlow<FirestoreState<List<Breathwork>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }

    val recentsBreathworks: StateFlow<FirestoreState<List<Breathwork>>> = _recentsBreathworks

    val _recentsSessions: MutableStateFlow<FirestoreState<List<Session>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val recentsSessions: StateFlow<FirestoreState<List<Session>>> = _recentsSessions

    private val _recentsCourses: MutableStateFlow<FirestoreState<List<Course>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val recentsCourses: StateFlow<FirestoreState<List<Course>>> = _recentsCourses

    private val _recentsWorksheets: MutableStateFlow<FirestoreState<List<Worksheet>>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val recentsWorksheets: StateFlow<FirestoreState<List<Worksheet>>> = _recentsWorksheets

    /**
     * Each call launches its own coroutine, so the four sources update independently and in no
     * fixed order.
     */
    init {
        bindRecentsBreathworks()
        bindRecentsSessions()
        bindRecentsCourses()
        bindRecentWorksheets()
    }

    private fun bindRecentWorksheets() {
        // Every emission replaces the whole state, including failures, so the view only ever shows
        // the latest repository result.
        viewModelScope.launch {  recentWorksheets.collect {
            _recentsWorksheets.value = it
        }}
    }


    private fun bindRecentsBreathworks() {
        viewModelScope.launch {
            recentBreathworks.collect {
                _recentsBreathworks.value = it
            }
        }
    }

    private fun bindRecentsCourses() {
        viewModelScope.launch {
            recentCourses.collect {
                _recentsCourses.value = it
            }
        }
    }

    private fun bindRecentsSessions() {
        viewModelScope.launch {
            // Unlike the other three sources, which are shared properties, this flow comes from a
            // function call made once, when the collector starts.
            getRecentSessions().collect {
                _recentsSessions.value = it
            }
        }
    }

    /**
     * The combine block runs again whenever any of the three inputs changes. One success is enough
     * to produce a success; any source that has not succeeded becomes an empty list. The checks
     * run top to bottom, so the first match wins. For example, breathworks Success, sessions
     * loading and worksheets Failed skip every pair case and match the breathworks-only case,
     * giving empty sessions, empty worksheets and the breathwork data. A failure is produced only
     * when all three sources failed. A mix of failed and loading sources falls through to loading.
     * Each call builds a new flow that starts collecting immediately in viewModelScope.
     */
    fun combineRecentsForHomeCarousal(): StateFlow<FirestoreState<RecentCarousalDataModel>> {
        return combine(
            recentsBreathworks,
            recentsSessions,
            recentsWorksheets
        ) { breathworks, sessions, worksheets ->
            when {
                // all success
                breathworks is FirestoreState.Success &&
                        sessions is FirestoreState.Success &&
                        worksheets is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            sessions.data,
                            worksheets.data,
                            breathworks.data
                        )
                    )

                // breathworks and sessions
                breathworks is FirestoreState.Success && sessions is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            sessions.data,
                            listOf(),
                            breathworks.data
                        )
                    )

                // breathworks and worksheets
                breathworks is FirestoreState.Success && worksheets is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            emptyList(),
                            worksheets.data,
                            breathworks.data
                        )
                    )

                // sessions and worksheets
                sessions is FirestoreState.Success && worksheets is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            sessions.data,
                            worksheets.data,
                            emptyList()
                        )
                    )

                // breathworks
                breathworks is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            listOf(),
                            listOf(),
                            breathworks.data
                        )
                    )

                // sessions
                sessions is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            sessions.data,
                            listOf(),
                            listOf()
                        )
                    )

                // worksheets
                worksheets is FirestoreState.Success ->
                    FirestoreState.success(
                        RecentCarousalDataModel(
                            listOf(),
                            worksheets.data,
                            listOf()
                        )
                    )

                // all failed
                breathworks is FirestoreState.Failed &&
                        sessions is FirestoreState.Failed &&
                        worksheets is FirestoreState.Failed -> {
                    // Only the sessions exception is carried forward; the breathwork and worksheet
                    // exceptions are dropped.
                    FirestoreState.failed(sessions.exception)
                }

                // nothing loaded yet, or only some sources failed
                else -> FirestoreState.loading()
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            FirestoreState.loading()
        )
    }
}
