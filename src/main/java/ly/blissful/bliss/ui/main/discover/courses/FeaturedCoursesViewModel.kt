/*
 * Loads course lists into three state holders and merges pairs of them into states for the UI.
 * getCoursesForHome and getAllJourneys launch collectors in viewModelScope that copy every
 * emission of an inherited flow into the matching holder, and both fill the same started-courses
 * holder. combineHomeCourses and combineAllCourses each pair one source holder with the started
 * holder and reduce the two states to one FirestoreState. Every holder starts as loading, so a
 * combined state stays loading until a request emits. rearrangeStartedAndNotStartedCourse only
 * reorders the list it is given and does not touch the holders.
 */
package ly.blissful.bliss.ui.main.discover.courses

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.ui.commons.BaseViewModel

class FeaturedCoursesViewModel : BaseViewModel() {

    /**
     * Read by combineAllCourses and written only by requestJourneysByTag.
     */
    private val _featuredJourneysLiveData by lazy {
        MutableStateFlow<FirestoreState<List<Course>>>(FirestoreState.loading())
    }
    private val _onboardCourseLiveData by lazy {
        MutableStateFlow<FirestoreState<List<Course>>>(FirestoreState.loading())
    }
    /**
     * Shared by both combined flows, so calling either entry point refreshes it for both.
     */
    private val _startedCourseLiveData by lazy {
        MutableStateFlow<FirestoreState<List<Course>>>(FirestoreState.loading())
    }

    /**
     * Fills the two holders that combineHomeCourses reads. The two collectors run concurrently, so
     * their emissions may arrive in either order.
     */
    fun getCoursesForHome() {
        requestOnboardCourseJourneys()
        requestStartedCourseJourneys()
    }

    private fun requestStartedCourseJourneys() {
        // Each call starts another collector. It runs until its flow completes or viewModelScope
        // is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            getStartedCourses().collect {
                _startedCourseLiveData.value = it
            }
        }
    }

    private fun requestOnboardCourseJourneys() {
        viewModelScope.launch {
            getOnboardJourneys().collect {
                _onboardCourseLiveData.value = it
            }
        }
    }

    /**
     * Success outranks failure, so onboard Success([A]) with started Failed gives Success([A]).
     * Two successes are joined with onboard first, and duplicates are kept. A failure from onboard
     * is reported before one from started, and any other pair gives Loading. Each call builds a
     * new StateFlow that starts eagerly.
     */
    fun combineHomeCourses(): StateFlow<FirestoreState<List<Course>>> {
        return combine(_onboardCourseLiveData, _startedCourseLiveData) { onboardState, startedState ->
            when {
                onboardState is FirestoreState.Success && startedState is FirestoreState.Success -> {
                    FirestoreState.success(onboardState.data + startedState.data)
                }
                onboardState is FirestoreState.Success -> {
                    FirestoreState.success(onboardState.data)
                }
                startedState is FirestoreState.Success -> {
                    FirestoreState.success(startedState.data)
                }
                onboardState is FirestoreState.Failed -> {
                    FirestoreState.Failed(onboardState.exception)
                }
                startedState is FirestoreState.Failed -> {
                    FirestoreState.Failed(startedState.exception)
                }
                else -> FirestoreState.Loading()
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FirestoreState.loading())
    }

    /**
     * Works like getCoursesForHome but fills the tag-filtered holder in place of the onboarding
     * one.
     */
    fun getAllJourneys(tagId: String) {
        requestJourneysByTag(tagId)
        requestStartedCourseJourneys()
    }

    private fun requestJourneysByTag(tagId: String) {
        viewModelScope.launch {
            getJourneysByTag(tagId).collect {
                _featuredJourneysLiveData.value = it
            }
        }
    }

    /**
     * Uses the same precedence as combineHomeCourses, with featured journeys in place of
     * onboarding courses.
     */
    fun combineAllCourses(): StateFlow<FirestoreState<List<Course>>> {
        return combine(_featuredJourneysLiveData, _startedCourseLiveData) { featuredJourneysState, startedCourseState ->
            when {
                featuredJourneysState is FirestoreState.Success && startedCourseState is FirestoreState.Success -> {
                    FirestoreState.success(featuredJourneysState.data + startedCourseState.data)
                }
                featuredJourneysState is FirestoreState.Success -> {
                    FirestoreState.success(featuredJourneysState.data)
                }
                startedCourseState is FirestoreState.Success -> {
                    FirestoreState.success(startedCourseState.data)
                }
                featuredJourneysState is FirestoreState.Failed -> {
                    FirestoreState.Failed(featuredJourneysState.exception)
                }
                startedCourseState is FirestoreState.Failed -> {
                    FirestoreState.Failed(startedCourseState.exception)
                }
                else -> FirestoreState.Loading()
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FirestoreState.loading())
    }

    /**
     * Returns a new list with the courses whose lastSP9 is non-null first, largest value first,
     * then the remaining courses in input order. For A(lastSP9 5), B(null) and C(lastSP9 9) the
     * result is C, A, B. Empty input gives an empty list.
     */
    fun rearrangeStartedAndNotStartedCourse(featuredJourneyCourses: List<Course>): List<Course> {
        val courses = arrayListOf<Course>()
        // Started courses, most recent lastSP9 first
        val startedLastCoursesThenSP9 = featuredJourneyCourses.filter { it.client?.lastSP9 != null }.sortedByDescending { it.client?.lastSP9 }

        // Get all journeys excluding those in lastSP9
        val allJourneysExcludingSP9 = featuredJourneyCourses.filter { journey ->
            startedLastCoursesThenSP9.firstOrNull { journey.courseId == it.courseId } == null
        }.filter { it.client?.lastSP9 == null }

        // If there exists recentCourses, then add lastSP9 Started course then all journeys
        if (startedLastCoursesThenSP9.isNotEmpty()) {
            courses.addAll(startedLastCoursesThenSP9 + allJourneysExcludingSP9)
        } else courses.addAll(allJourneysExcludingSP9) // Otherwise add only the not started journeys.
        return courses
    }
}
