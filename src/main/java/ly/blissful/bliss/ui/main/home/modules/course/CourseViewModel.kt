/*
 * Exposes one course, its sessions and the session to play next as LiveData. Construction starts a
 * coroutine that combines the course and session streams. It posts both states and, once both
 * succeed, picks the next session from the course's progress.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.updateUserCourseFavorite
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getCurrentProgress
import ly.blissful.bliss.api.repository.courseStatefulObservable
import ly.blissful.bliss.api.repository.getStateCourseSessionsObservable
import ly.blissful.bliss.ui.commons.BaseViewModel

class CourseViewModel(var courseId: String?) : BaseViewModel() {

    val courseLiveData = MutableLiveData<FirestoreState<Course>>(FirestoreState.loading())

    val sessionsInCourseLiveData = MutableLiveData<FirestoreState<List<Session>>>(FirestoreState.loading())

    val nextSession = MutableLiveData<Session>(Session())

    init {
        listenCourseData()
    }

    fun setCourseFavorite(fav: Boolean) {
        // Does nothing when the id is null.
        courseId?.let { updateUserCourseFavorite(it, fav) }
    }

    private fun listenCourseData() {
        viewModelScope.launch {
            // The combined flow first emits after both streams have emitted once, then again on
            // each new value from either.
            courseStatefulObservable(courseId).combine(
                getStateCourseSessionsObservable(courseId)
            ) { course, sessions ->
                sessionsInCourseLiveData.postValue(sessions)
                courseLiveData.postValue(course)
                if (sessions is FirestoreState.Success) {
                    val sessionsData = sessions.data
                    if (course is FirestoreState.Success && course.data != null) {
                        // Progress is used as an index. With three sessions, progress 1 picks the
                        // second and progress 5 falls back to the third, while an empty list posts
                        // null.
                        val progress = course.data.getCurrentProgress()
                        // Falls back to the last session once progress runs past the list
                        nextSession.postValue(sessionsData.getOrNull(progress) ?: sessionsData.lastOrNull())
                    }
                }
                // The empty collect discards this value and only keeps the flow running for as
                // long as viewModelScope lives.
                sessions
            }.collect {

            }
        }
    }

}
