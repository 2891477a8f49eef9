/*
 * Loads the onboarding plan content as soon as it is created: courses, daily-release sessions and
 * sleep sessions, each into its own LiveData. Each load first posts a loading state, then collects
 * a repository stream in viewModelScope and forwards every emitted state, so observers see loading
 * followed by the stream's updates until the view model is cleared.
 */
package ly.blissful.bliss.ui.deferredonboard.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.deferredonboard.repository.getDailyReleaseSessions
import ly.blissful.bliss.ui.deferredonboard.repository.getOnboardCourses
import ly.blissful.bliss.ui.deferredonboard.repository.getSleepSessions

class OnBoardingPlansViewModel: BaseViewModel() {

    /**
     * The public property below reads this during construction, so the lazy instance is created
     * then rather than on first use.
     */
    private val _onBoardingCoursesLiveData by lazy { MutableLiveData<FirestoreState<List<Course>>>() }
    private val _dailyReleaseSessionsLiveData by lazy { MutableLiveData<FirestoreState<List<Session>>>() }
    private val _sleepSessionsLiveData by lazy { MutableLiveData<FirestoreState<List<Session>>>() }

    val onBoardingCoursesLiveData: LiveData<FirestoreState<List<Course>>> = _onBoardingCoursesLiveData
    val dailyReleaseSessionsLiveData: LiveData<FirestoreState<List<Session>>> = _dailyReleaseSessionsLiveData
    val sleepSessionsLiveData: LiveData<FirestoreState<List<Session>>> = _sleepSessionsLiveData


    /**
     * This runs after the fields above are set, which matters because the loads write into them.
     * Setting value needs the main thread, so the view model must be built there.
     */
    init {
       loadOnBoardingCourses()
       loadDailyReleaseSessions()
       loadSleepSessions()
    }

    private fun loadDailyReleaseSessions() {
        _dailyReleaseSessionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            // The sleep sessions load below passes this same tag.
            getDailyReleaseSessions(RC.dailyPlanDayGuidedTag).collect { firestoreState ->
                _dailyReleaseSessionsLiveData.value = firestoreState
            }
        }
    }

    private fun loadOnBoardingCourses() {
        _onBoardingCoursesLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getOnboardCourses().collect { firebaseState ->
                _onBoardingCoursesLiveData.value = firebaseState
            }
        }
    }
    private fun loadSleepSessions() {
        _sleepSessionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getSleepSessions(RC.dailyPlanDayGuidedTag).collect { firestoreState ->
                _sleepSessionsLiveData.value = firestoreState
            }
        }
    }
}
