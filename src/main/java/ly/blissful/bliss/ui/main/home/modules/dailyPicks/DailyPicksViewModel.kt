/*
 * Loads three daily picks (a guided session chosen by time of day, a breathwork and a worksheet),
 * each into its own state flow, and merges them into one state for the screen. Each loader
 * launches a collector in viewModelScope that maps repository states into its flow. combineData
 * reports success only once all three have succeeded; otherwise it reports the first failure,
 * checking session, then breathwork, then worksheet, and falls back to loading. The loaders run on
 * construction and again each time init() is called.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPicks

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.DailyPicksDataModel
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.breathworkTagWRTTime
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.repository.getAllBreathworks
import ly.blissful.bliss.api.repository.getAllWorksheets
import ly.blissful.bliss.api.repository.getDailyPlansSession
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.ui.commons.BaseViewModel

class DailyPicksViewModel : BaseViewModel() {

    /**
     * Each flow starts as loading, so the combined state stays loading until every pick has
     * produced a result.
     */
    private val _session: MutableStateFlow<FirestoreState<Session?>> =
        MutableStateFlow(FirestoreState.loading())

    private val _breathWorks: MutableStateFlow<FirestoreState<Breathwork?>> =
        MutableStateFlow(FirestoreState.loading())

    private val _worksheet: MutableStateFlow<FirestoreState<Worksheet?>> =
        MutableStateFlow(FirestoreState.loading())

    init {
        getDailyPicksSession(if (isMorning()) RC.dailyPlanDayGuidedTag else RC.dailyPlanNightGuidedTag)
        getDailyPicksBreathwork(breathworkTagWRTTime)
        getDailyPicksWorksheet()
    }

    /**
     * Each call launches new collectors alongside any still running from earlier calls, and all of
     * them write to the same three flows.
     */
    fun init(){
        getDailyPicksSession(if (isMorning()) RC.dailyPlanDayGuidedTag else RC.dailyPlanNightGuidedTag)
        getDailyPicksBreathwork(breathworkTagWRTTime)
        getDailyPicksWorksheet()
    }

    private fun getDailyPicksSession(tag: String) {
        viewModelScope.launch {
            getDailyPlansSession(tag).collect {
                // States other than Loading, Success and Failed are ignored, so the flow keeps its
                // last value.
                when (it) {
                    is FirestoreState.Loading -> _session.emit(FirestoreState.loading())
                    is FirestoreState.Success -> _session.emit(FirestoreState.success(it.data))
                    is FirestoreState.Failed -> _session.emit(FirestoreState.failed(it.exception))
                    else -> {}
                }
            }
        }
    }

    private fun getDailyPicksBreathwork(breathworkTagWRTTime: String) {
        viewModelScope.launch {
            getAllBreathworks(breathworkTagWRTTime).collect {
                // Only the first breathwork in the result is kept; an empty list becomes success
                // with null.
                when (it) {
                    is FirestoreState.Loading -> _breathWorks.emit(FirestoreState.loading())
                    is FirestoreState.Failed -> _breathWorks.emit(FirestoreState.failed(it.exception))
                    is FirestoreState.Success -> _breathWorks.emit(FirestoreState.success(it.data.getOrNull(0)))
                    else -> {}
                }
            }
        }
    }

    private fun getDailyPicksWorksheet() {
        viewModelScope.launch {
            getAllWorksheets().collect {
                when (it) {
                    is FirestoreState.Loading -> _worksheet.emit(FirestoreState.loading())
                    is FirestoreState.Failed -> _worksheet.emit(FirestoreState.failed(it.exception))
                    is FirestoreState.Success -> {
                        // A null or empty list still counts as success, so the combined state can
                        // succeed without a worksheet.
                        if (it.data.isNullOrEmpty()) {
                            _worksheet.emit(FirestoreState.success(null))
                        } else {
                            // Rotate through the worksheets by the user's active day count
                            val index =
                                (getUserDetails().activeDays - 1).coerceAtLeast(0).toInt() % it.data.size
                            // For example, with activeDays 5 and 3 worksheets, (5 - 1) % 3 = 1
                            // picks the second one. An activeDays of 0 is clamped to 0 and picks
                            // the first.
                            _worksheet.emit(FirestoreState.success(it.data[index]))
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Each call builds a new StateFlow shared eagerly in viewModelScope. Its value is null until
     * combine first emits, which happens as soon as collection starts because all three sources
     * already hold a value.
     */
    fun combineData(): StateFlow<FirestoreState<DailyPicksDataModel?>?> {
        return combine(_session, _breathWorks, _worksheet) { session, breathWorks, worksheet ->
            when {
                // Success can carry null fields when the session, breathwork or worksheet result
                // was empty.
                session is FirestoreState.Success && breathWorks is FirestoreState.Success && worksheet is FirestoreState.Success -> {
                    FirestoreState.success(
                        DailyPicksDataModel(
                            session = session.data,
                            breathworkModel = breathWorks.data,
                            worksheetExercisesModel = worksheet.data
                        )
                    )
                }

                // Failures take precedence over loading, so one failed pick fails the whole result
                // even while the others are still loading.
                session is FirestoreState.Failed -> FirestoreState.failed(session.exception)

                breathWorks is FirestoreState.Failed -> FirestoreState.failed(breathWorks.exception)

                worksheet is FirestoreState.Failed -> FirestoreState.failed(worksheet.exception)

                else -> {
                    // Reached when nothing has failed and at least one pick has not yet succeeded.
                    FirestoreState.loading()
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

}
