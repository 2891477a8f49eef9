/*
 * Loads three onboarding lists (courses, daily-release sessions and sleep sessions) as soon as the
 * view model is created, and exposes each one as read-only LiveData of a FirestoreState. Each
 * loader first posts a loading state. It then launches a coroutine in viewModelScope that collects
 * a repository flow and copies every emitted state into its LiveData. The three loads run at the
 * same time, and they are cancelled when the view model is cleared.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.onboarding.repository.getDailyReleaseSessions
import ly.blissful.bliss.ui.onboarding.repository.getSleepSessions
import ly.blissful.bliss.ui.onboarding.repository.getOnboardCourses

class OnBoardingPlansViewModel : BaseViewModel() {

    private val _onBoardingCoursesLiveData by lazy { MutableLiveData<FirestoreState<List<Course>>>() }
    private val _dailyReleaseSessionsLiveData by lazy { MutableLiveData<FirestoreState<List<Session>>>() }
    private val _sleepSessionsLiveData by lazy { MutableLiveData<FirestoreState<List<Session>>>() }

    /**
     * Reading the lazy backing property here creates it, so observers of the public property get
     * the same instance that the loaders write to.
     */
    val onBoardingCoursesLiveData: LiveData<FirestoreState<List<Course>>> =
        _onBoardingCoursesLiveData
    val dailyReleaseSessionsLiveData: LiveData<FirestoreState<List<Session>>> =
        _dailyReleaseSessionsLiveData
    val sleepSessionsLiveData: LiveData<FirestoreState<List<Session>>> = _sleepSessionsLiveData

    /**
     * This block runs after the property initializers above, so every LiveData already exists
     * before any loader writes to it.
     */
    init {
        loadOnBoardingCourses()
        loadDailyReleaseSessions()
        loadSleepSessions()
    }

    private fun loadOnBoardingCourses() {
        // Setting the value directly needs the main thread, and it makes observers see loading
        // before the flow's first emission.
        _onBoardingCoursesLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getOnboardCourses().collect { state ->
                _onBoardingCoursesLiveData.value = state
            }
        }
    }

    private fun loadDailyReleaseSessions() {
        _dailyReleaseSessionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            getDailyReleaseSessions(RC.dailyPlanDayGuidedTag).collect { state ->
                _dailyReleaseSessionsLiveData.value = state
            }
        }
    }

    private fun loadSleepSessions() {
        _sleepSessionsLiveData.value = FirestoreState.loading()
        viewModelScope.launch {
            // This uses the same remote-config tag as the daily-release load, and only the
            // repository function differs.
            getSleepSessions(RC.dailyPlanDayGuidedTag).collect { state ->
                _sleepSessionsLiveData.value = state
            }
        }
    }

}
