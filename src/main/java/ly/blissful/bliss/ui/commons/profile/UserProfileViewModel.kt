/*
 * Loads mindful-minute data points and monthly active days through repository flow functions and
 * publishes them to the UI through state flows and LiveData. getLast30DaysMindfulMinutes starts
 * one coroutine per day and posts a shared 30-slot array. getMindfulMinutesForAWeek combines seven
 * per-day flows into one list. getStreaksForMonth keys event logs by their day of month. Every
 * collection runs in viewModelScope, so it stops when the view model is cleared.
 */
package ly.blissful.bliss.ui.commons.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.EventLog
import ly.blissful.bliss.api.repository.getUserMindfulMinutes
import ly.blissful.bliss.api.repository.getUserMindfulMinutesDataPointsFlow
import ly.blissful.bliss.api.repository.getUsersActiveDaysForMonths
import ly.blissful.bliss.common.getWeekDayAsLetter
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint

class UserProfileViewModel : BaseViewModel() {
    /**
     * List order follows the combine in getMindfulMinutesForAWeek: index 0 is weekEndDate and
     * index 6 is six days earlier.
     */
    val mindfulDataPointsStateFlow: MutableStateFlow<List<DataPoint>> = MutableStateFlow<List<DataPoint>>(emptyList())
    /**
     * Keyed by day of month (1 to 31), and each key holds the last event log seen for that day.
     */
    val selectedMonthActiveDaysStateFlow: MutableStateFlow<MutableMap<Int, EventLog>> = MutableStateFlow(mutableMapOf())
    /**
     * Starts true, so the month counts as loading until the first getStreaksForMonth result is
     * collected.
     */
    val monthLoadingStateFlow = MutableStateFlow(true)

    private val _lastMonthMindfulDataPoints by lazy { MutableLiveData<FirestoreState<Array<DataPoint>>>() }
    val lastMonthMindfulDataPoints: LiveData<FirestoreState<Array<DataPoint>>> = _lastMonthMindfulDataPoints

    fun getLast30DaysMindfulMinutes() {
        // Slot i stands for the day i days before now, and a slot keeps its default DataPoint
        // until that day's flow succeeds.
        val dataPoints: Array<DataPoint> = Array(30) { DataPoint() }
        _lastMonthMindfulDataPoints.value = FirestoreState.loading()

        viewModelScope.launch {
            val job = mutableListOf<Job>()

            // Each day gets its own child coroutine, so all 30 flows are collected concurrently;
            // for example, i = 3 asks for an offset of -3 days from now.
            repeat(30) { i ->
                job.add(launch {
                    val calendar = Calendar.getInstance()
                    val date = calendar.time
                    getUserMindfulMinutesDataPointsFlow(date, i * -1).collect(
                        object : FlowCollector<FirestoreState<DataPoint>> {
                            override suspend fun emit(value: FirestoreState<DataPoint>) {
                                // Loading and other non-success states are ignored, so the
                                // LiveData stays at loading until some day succeeds.
                                if (value is FirestoreState.Success) {
                                    value.data?.let {
                                        // A success with null data leaves the slot unchanged but
                                        // still republishes the array.
                                        dataPoints[i] = it
                                    }

                                    // The same array instance is posted on each success, so
                                    // observers can see it partly filled while other days are
                                    // still arriving.
                                    _lastMonthMindfulDataPoints.value =
                                        FirestoreState.success(dataPoints)
                                }
                            }
                        }
                    )
                })
            }

            // Suspends until every per-day collection has finished.
            job.joinAll()
        }
    }

    fun getMindfulMinutesForAWeek(weekEndDate: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = weekEndDate

        viewModelScope.launch {
            // One flow per day, counting back from weekEndDate
            val flowList = mutableListOf<Flow<DataPoint>>()

            // flatMapMerge with flowOf passes each value through unchanged, and each offset is
            // counted back from weekEndDate.
            val sundayFlow = getUserMindfulMinutes(calendar.time, 0)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(sundayFlow)

            val saturdayFlow = getUserMindfulMinutes(calendar.time, -1)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(saturdayFlow)

            val fridayFlow = getUserMindfulMinutes(calendar.time, -2)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(fridayFlow)

            val thursdayFlow = getUserMindfulMinutes(calendar.time, -3)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(thursdayFlow)

            val wednesdayFlow = getUserMindfulMinutes(calendar.time, -4)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(wednesdayFlow)

            val tuesdayFlow = getUserMindfulMinutes(calendar.time, -5)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(tuesdayFlow)

            val mondayFlow = getUserMindfulMinutes(calendar.time, -6)
                .flatMapMerge {
                    flowOf(it)
                }
            flowList.add(mondayFlow)

            // combine emits only after all seven flows have emitted once, then again whenever any
            // of them emits, keeping the order of flowList.
            combine(flowList) { dataPoint ->
                mindfulDataPointsStateFlow.value = dataPoint.toList()
            }.collect { }
        }
    }


    private fun getEmptyDataPointFlow(date: Date, index: Int = 0): Flow<DataPoint> {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_YEAR, index)

        return flow {
            DataPoint(calendar.timeInMillis / 1000, calendar.time.getWeekDayAsLetter(), 0)
        }
    }

    fun getStreaksForMonth(month: Int, year: Int) {
        monthLoadingStateFlow.value = true
        // Created once per call and mutated on every emission, so days build up across emissions
        // instead of being replaced.
        val dayDataPointMap = mutableMapOf<Int, EventLog>()

        viewModelScope.launch {
            val usersActiveDaysForMonths = getUsersActiveDaysForMonths(month, year)
            // When unwrappedData is null, nothing is added for that emission.
            usersActiveDaysForMonths.map { firestoreState ->
                firestoreState.unwrappedData?.forEach { eventLog ->
                    val dayCalendar = Calendar.getInstance()
                    dayCalendar.time = eventLog.created_at
                    val day = dayCalendar.get(Calendar.DAY_OF_MONTH)

                    // Two logs on the same day overwrite each other, so the later one wins.
                    dayDataPointMap[day] = eventLog
                }

                firestoreState.unwrappedData ?: emptyList()
            }.collect {
                // Loading ends as soon as the first mapped emission reaches the collector, even if
                // it added no days.
                monthLoadingStateFlow.value = false
                selectedMonthActiveDaysStateFlow.value = dayDataPointMap
            }
        }
    }
}
