/*
 * Loads breathwork sessions from the repository flows and exposes them to the UI, and reports when
 * a health-points update has finished. Each public method launches a coroutine in viewModelScope
 * and mirrors every state its flow emits into a holder the screen observes. The carousel list goes
 * to breathworkModels. Both the by-id lookup and the daily pick write to the same
 * breathworkModelById flow, so an observer sees whichever of them emitted last.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.repository.fetchBreathworkById
import ly.blissful.bliss.api.repository.getAllBreathworks
import ly.blissful.bliss.api.repository.getAllBreathworksForCarousals
import ly.blissful.bliss.api.updateHealthPointsWithSuccessListener
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.onboarding.viewModel.AuthenticationState

class BreathworkViewModel : BaseViewModel() {
    /**
     * Holds no value until fetchAllBreathworkModels runs, so observers get nothing before that
     * call.
     */
    private val _breathworkModels: MutableLiveData<FirestoreState<List<Breathwork>>> by lazy {
        MutableLiveData<FirestoreState<List<Breathwork>>>()
    }
    val breathworkModels: LiveData<FirestoreState<List<Breathwork>>> = _breathworkModels

    /**
     * Starts as loading, so a collector subscribing before any fetch sees loading rather than an
     * empty state.
     */
    private val _breathworkModelById: MutableStateFlow<FirestoreState<Breathwork?>> by lazy {
        MutableStateFlow(FirestoreState.loading())
    }
    val breathworkModelById: StateFlow<FirestoreState<Breathwork?>> = _breathworkModelById

    /**
     * Becomes true once a health-points update finishes.
     */
    private val _healthPointsUpdated: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(false)
    }
    val healthPointsUpdated: StateFlow<Boolean> = _healthPointsUpdated


    fun fetchAllBreathworkModels() {
        viewModelScope.launch {
            _breathworkModels.value = FirestoreState.loading()
            // Each emitted state is forwarded as is, so observers can see loading, then success or
            // failure, and any later updates while collection lasts.
            getAllBreathworksForCarousals().collect { state ->
                _breathworkModels.value = state
            }
        }
    }

    fun getBreathworkModelById(breathworkId: String) {
        viewModelScope.launch {
            _breathworkModelById.value = FirestoreState.loading()
            // Replaces the earlier value with each state this lookup emits.
            fetchBreathworkById(breathworkId).collect { state ->
                _breathworkModelById.value = state
            }
        }
    }

    // Publishes the first breathwork tagged for the current time of day
    fun getDailyPicksBreathwork(breathworkTagWRTTime: String) {
        // Set before launch, so observers see loading at once, before the coroutine starts.
        _breathworkModelById.value = FirestoreState.loading()
        viewModelScope.launch {
            getAllBreathworks(breathworkTagWRTTime).collect { state ->
                when (state) {
                    is FirestoreState.Loading -> {
                        _breathworkModelById.emit(FirestoreState.loading())
                    }

                    is FirestoreState.Failed -> {
                        _breathworkModelById.emit(FirestoreState.failed(state.exception))
                    }

                    is FirestoreState.Success -> {
                        // getOrNull(0) turns an empty result into success(null), not a failure,
                        // when no breathwork has the tag.
                        _breathworkModelById.emit(
                            FirestoreState.success(
                                state.data.getOrNull(
                                    0
                                )
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }





    fun updateHealthPointsOnServer(healthPoints:Int){
        viewModelScope.launch {
            updateHealthPointsWithSuccessListener(healthPoints, object : AuthenticationState{
                override fun onError(error: Exception) {
                    // Both callbacks set true, so the flag means finished, not succeeded; nothing
                    // here resets it to false.
                    _healthPointsUpdated.value = true
                }
                override fun onSuccess() {
                    _healthPointsUpdated.value = true
                }
            })
        }
    }
}
