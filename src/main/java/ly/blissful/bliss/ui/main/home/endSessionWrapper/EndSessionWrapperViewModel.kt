/*
 * Drives the animated end-of-session summary and loads the finished session or breathwork by id
 * into FirestoreState flows. The health, streak and level flows start from
 * ApplicationCache.userHealthAndStreak, count up in viewModelScope coroutines, and write their
 * final values back to that cache. The steps run in a fixed order: increaseHealthPoints finishes
 * by setting showCurrentStreak, increaseCurrentStreak then switches the state to LEVEL or
 * RECOMMENDATION, and increaseCurrentLevel moves on to RECOMMENDATION after a pause.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getCurrentLevel
import ly.blissful.bliss.api.repository.fetchBreathworkById
import ly.blissful.bliss.api.repository.fetchSessionById
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.ui.commons.BaseViewModel

class EndSessionWrapperViewModel : BaseViewModel() {

    /**
     * Starts at HEALTH_POINTS_STREAK and is changed by changeEndSessionWrapperState and at the end
     * of the streak and level coroutines.
     */
    private val _endSessionWrapperState: MutableStateFlow<EndWrapperState> by lazy {
        MutableStateFlow(EndWrapperState.HEALTH_POINTS_STREAK)
    }
    val endSessionWrapperState: StateFlow<EndWrapperState> = _endSessionWrapperState

    /**
     * Seeded from the cache on first access; the count-up coroutines take their starting point
     * from the cache, not from this flow.
     */
    private val _healthPoints: MutableStateFlow<Int> by lazy {
        MutableStateFlow(ApplicationCache.userHealthAndStreak.healthPoints.toInt())
    }
    val healthPoints: StateFlow<Int> = _healthPoints

    private val _currentStreak: MutableStateFlow<Int> by lazy {
        MutableStateFlow(ApplicationCache.userHealthAndStreak.currentStreak.toInt())
    }
    val currentStreak: StateFlow<Int> = _currentStreak

    private val _currentLevel: MutableStateFlow<Int> by lazy {
        MutableStateFlow(ApplicationCache.userHealthAndStreak.level)
    }
    val currentLevel: StateFlow<Int> = _currentLevel

    private val _showCurrentStreak: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }
    val showCurrentStreak: StateFlow<Boolean> = _showCurrentStreak

    private val _sessionById: MutableStateFlow<FirestoreState<Session>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val sessionById: StateFlow<FirestoreState<Session>> = _sessionById

    private val _breathworkById: MutableStateFlow<FirestoreState<Breathwork>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val breathworkById: StateFlow<FirestoreState<Breathwork>> = _breathworkById

    fun getSessionById(sessionId: String) {
        // Reset to loading first so observers see loading while the new id's result arrives; each
        // emission of the fetch flow then replaces the value.
        _sessionById.value = FirestoreState.loading()
        viewModelScope.launch {
            fetchSessionById(sessionId).collect {
                _sessionById.value = it
            }
        }
    }

    fun getBreathworkById(breathworkId: String) {
        _breathworkById.value = FirestoreState.loading()
        viewModelScope.launch {
            fetchBreathworkById(breathworkId).collect {
                _breathworkById.value = it
            }
        }
    }

    fun changeEndSessionWrapperState(state: EndWrapperState) {
        _endSessionWrapperState.value = state
    }

    fun increaseCurrentLevel(level: Int) {
        viewModelScope.launch {
            // The level is stored in the flow and cache at once, while the switch to
            // RECOMMENDATION waits 3.8 seconds.
            _currentLevel.value = level
            ApplicationCache.userHealthAndStreak.level = _currentLevel.value
            delay(3800)
            _endSessionWrapperState.value = EndWrapperState.RECOMMENDATION
        }
    }

    fun increaseCurrentStreak(streak: Int) {
        viewModelScope.launch {
            val currentStreak = ApplicationCache.userHealthAndStreak.currentStreak.toInt()
            delay(800)
            val wait = 3000 / ((streak - currentStreak).takeIf { it != 0 } ?: 1)
            val safeDelay = wait.coerceAtLeast(1)
            // Counts from the cached streak up to the target, one step every 200 ms. For example,
            // 3 to 5 gives two increments over 400 ms. A target at or below the cached streak
            // leaves the loop empty.
            for (i in currentStreak..<streak) {
                delay(200)
                _currentStreak.value += 1
            }
            ApplicationCache.userHealthAndStreak.currentStreak = _currentStreak.value
            delay(800)
            // Compares the cached level with the level derived from the user details; a mismatch
            // shows the LEVEL step first.
            if (ApplicationCache.userHealthAndStreak.level != getCurrentLevel(getUserDetails())) {
                _endSessionWrapperState.value = EndWrapperState.LEVEL
            } else {
                _endSessionWrapperState.value = EndWrapperState.RECOMMENDATION
            }
        }
    }

    fun increaseHealthPoints(points: Int) {
        viewModelScope.launch {
            val currentPoints = ApplicationCache.userHealthAndStreak.healthPoints.toInt()
            // Spreads about 3 seconds over the count-up. For example, 100 to 150 gives 3000 / 50 =
            // 60 ms per point. A difference of 0 divides by 1 instead. A gap above 3000 gives 0,
            // which is raised to 1 ms.
            val wait = 3000 / ((points - currentPoints).takeIf { it != 0 } ?: 1)
            val safeDelay = wait.coerceAtLeast(1)
            // When the target is not above the cached value, nothing is animated, but the flow
            // value is still written back and the streak is revealed.
            if (currentPoints >= points) {
                ApplicationCache.userHealthAndStreak.healthPoints = _healthPoints.value.toLong()
                _showCurrentStreak.value = true
                return@launch
            }
            for (i in currentPoints..<points) {
                delay(safeDelay.toLong())
                _healthPoints.value += 1
            }
            // Written back after the loop so the cache matches the value on screen before the
            // streak step starts.
            ApplicationCache.userHealthAndStreak.healthPoints = _healthPoints.value.toLong()
            _showCurrentStreak.value = true
        }
    }

}
