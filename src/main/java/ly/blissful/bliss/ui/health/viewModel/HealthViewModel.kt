/*
 * Loads a week of sleep and steps data from Health Connect, plus mindful-minutes data points, and
 * exposes each as LiveData wrapped in FirestoreState. Sleep and steps reads start from the anchor
 * dates firstSleepDataDate and firstStepsDataDate. Callers move an anchor with its setter before
 * calling the matching load method, and initialLoad resets both anchors to today. Those two loads
 * run only after a permission check, and any exception marks both lists failed. When a day has no
 * raw sleep session, its sleep entry is taken from the widest gap between that day's steps
 * records. checkHealthConnectStatus reads the current steps state to choose an integration state,
 * so its result depends on whether a steps load has finished.
 */
package ly.blissful.bliss.ui.health.viewModel

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.time.Duration
import java.time.Instant
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.repository.getUserMindfulMinutesDataPointsFlow
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.common.isSameDay
import ly.blissful.bliss.common.lastHealthConnectIntegrationState
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.health.HealthConnectAvailability
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.HealthConnectManager
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData

/**
 * When healthConnectManager is null, the permission check yields false, so the sleep and steps
 * loads never run their block and stay in the loading state; permissionsLauncher is also null.
 */
class HealthViewModel(private val healthConnectManager: HealthConnectManager?) : BaseViewModel() {

    /**
     * Written by both tryWithPermissionsCheck and checkHealthConnectStatus, so it holds the result
     * of whichever check ran last.
     */
    val permissionsGranted = mutableStateOf(false)

    private val _sleepData: MutableLiveData<FirestoreState<List<SleepSessionData>>> by lazy {
        MutableLiveData()
    }
    val sleepData: LiveData<FirestoreState<List<SleepSessionData>>> = _sleepData

    private val _sleepDataToday: MutableLiveData<FirestoreState<SleepSessionData>> by lazy {
        MutableLiveData()
    }
    val sleepDataToday: LiveData<FirestoreState<SleepSessionData>> = _sleepDataToday

    private val _stepsData: MutableLiveData<FirestoreState<List<StepsData>>> by lazy {
        MutableLiveData()
    }
    val stepsData: LiveData<FirestoreState<List<StepsData>>> = _stepsData

    private val _stepsDataToday: MutableLiveData<FirestoreState<StepsData>> by lazy {
        MutableLiveData()
    }
    val stepsDataToday: LiveData<FirestoreState<StepsData>> = _stepsDataToday

    private val _mindfulData: MutableLiveData<FirestoreState<DataPoint>> by lazy {
        MutableLiveData()
    }
    val mindfulData: LiveData<FirestoreState<DataPoint>> = _mindfulData

    /**
     * Starts at the end of today and is replaced only through setFirstSleepDataDate; every sleep
     * read and the seven-day build start from it.
     */
    private var firstSleepDataDate = with(DateTimeUtils) { Calendar.getInstance().time.toEndOfTheDay() }
    private var firstStepsDataDate = with(DateTimeUtils) { Calendar.getInstance().time.toEndOfTheDay() }

    private val _healthConnectIntegrationState: MutableLiveData<HealthConnectIntegrationState> by lazy {
        MutableLiveData()
    }
    val healthConnectIntegrationState: LiveData<HealthConnectIntegrationState> =
        _healthConnectIntegrationState

    /**
     * Runs in declaration order, after the LiveData and anchor fields above, so the first loads
     * read from today's end-of-day anchors.
     */
    init {
        loadInitialSleepSessions()
        loadInitialStepsData()
        loadInitialMindfulData()
    }

    val permissionsLauncher: ActivityResultContract<Set<String>, Set<String>>? =
        healthConnectManager?.requestPermissionsActivityContract()

    /**
     * Goes through toEndOfTheDay, like the initial value, so later same-day checks and the 19:00
     * marker are built from the same kind of date.
     */
    fun setFirstSleepDataDate(date: Date) {
        this.firstSleepDataDate = with(DateTimeUtils) { date.toEndOfTheDay() }
    }

    fun setFirstStepsDataDate(date: Date) {
        this.firstStepsDataDate = with(DateTimeUtils) { date.toEndOfTheDay() }
    }

    /**
     * Resets both anchors to today before reloading, so a view that was paged back to an older
     * week returns to the current one.
     */
    fun initialLoad() {
        setFirstSleepDataDate(Calendar.getInstance().time)
        setFirstStepsDataDate(Calendar.getInstance().time)
        loadInitialSleepSessions()
        loadInitialStepsData()
        loadInitialMindfulData()
    }

    fun loadInitialSleepSessions() {
        // Set before the coroutine starts so observers see loading before the asynchronous reads
        // finish.
        _sleepData.value = FirestoreState.loading()
        viewModelScope.launch {
            tryWithPermissionsCheck {
                val allSleepRecords = healthConnectManager?.readSleepSessions(
                    firstSleepDataDate,
                    7
                )
                // Steps for the same window are read as well, because days without a raw sleep
                // session are filled from gaps between steps records.
                val rawStepsData = healthConnectManager?.readStepsByTimeRange(
                    firstSleepDataDate,
                    7
                )

                val sleepData = rawStepsData?.let {
                    generateSleepDataFromStepsAndRawSleep(
                        it,
                        allSleepRecords,
                        firstSleepDataDate
                    )
                }
                _sleepData.value = FirestoreState.success(sleepData)
                // Today's entry is refreshed only when the window is anchored on today; loading an
                // older week leaves _sleepDataToday unchanged.
                if (firstSleepDataDate.isSameDay(Calendar.getInstance().time)) {
                    // Picks the first entry ending today; a raw session ending today, or the entry
                    // built for index 0, both match.
                    _sleepDataToday.value = FirestoreState.success(sleepData?.find {
                        it.endTime.isSameDay(Calendar.getInstance().time)
                    })
                }
            }
        }
    }

    fun loadInitialStepsData() {
        _stepsData.value = FirestoreState.loading()
        viewModelScope.launch {
            tryWithPermissionsCheck {
                val rawStepsData = healthConnectManager?.readStepsByTimeRange(
                    firstStepsDataDate,
                    7
                )

                val stepsData = rawStepsData?.let {
                    HealthConnectHelper.getDayWiseStepRecordsFrom(
                        it
                    )
                }
                _stepsData.value = FirestoreState.success(stepsData)
                // As with sleep, today's steps are published only when the window includes today.
                if (firstStepsDataDate.isSameDay(Calendar.getInstance().time)) {
                    _stepsDataToday.value = FirestoreState.success(stepsData?.find {
                        it.endTime.isSameDay(Calendar.getInstance().time)
                    })
                }
            }
        }
    }

    private fun loadInitialMindfulData() {
        _mindfulData.value = FirestoreState.loading()
        viewModelScope.launch {
            // Not gated by the Health Connect permission check. Each emission, including the
            // flow's own loading or failed states, replaces the value while viewModelScope is
            // alive.
            getUserMindfulMinutesDataPointsFlow(Calendar.getInstance().time, 0)
                .collect {
                    _mindfulData.value = it
                }
        }
    }

    /**
     * If permission is missing, block is skipped and the caller's loading state stays in place.
     * Any exception, whether it comes from the check or from either load, marks both the sleep and
     * steps lists failed, while the today values are left as they were.
     */
    private suspend fun tryWithPermissionsCheck(block: suspend () -> Unit) {
        try {
            permissionsGranted.value =
                healthConnectManager?.hasAllPermissions(HealthConnectHelper.permissions) ?: false
            if (permissionsGranted.value) {
                block()
            }
        } catch (remoteException: Exception) {
            _sleepData.value = FirestoreState.failed(remoteException)
            _stepsData.value = FirestoreState.failed(remoteException)
        }
    }

    /**
     * Builds sleep data for the 7 days ending at [firstSleepDataDate].
     *
     * If there was no raw sleep data on a day, the largest interval between the 'StepsRecord's
     * of that day is taken as sleep data (considered as bed time and sleep end time).
     */
    private fun generateSleepDataFromStepsAndRawSleep(
        stepsRecords: List<StepsRecord>,
        rawSleepRecords: List<SleepSessionData>?,
        firstSleepDataDate: Date
    ): List<SleepSessionData> {
        // Each day is measured up to 19:00 on that day, so a night's sleep falls inside one
        // window. For example, the anchor day D keeps steps records that start after 19:00 on D-1
        // and end before 19:00 on D.
        val initialDate = Calendar.getInstance()
        initialDate.time = firstSleepDataDate
        initialDate.set(Calendar.HOUR_OF_DAY, 19)
        initialDate.set(Calendar.MINUTE, 0)
        return mutableListOf<SleepSessionData>().apply {
            // Always produces seven entries, newest first: iteration 0 is the anchor day, and each
            // later pass moves the marker back one day.
            repeat(7) {
                // A raw session wins when its endTime falls on the same calendar day as the 19:00
                // marker.
                var sleepData = rawSleepRecords?.find {
                    initialDate.time.isSameDay(it.endTime)
                }
                if (sleepData == null) {
                    // Both bounds are strict, so a record touching either boundary is excluded.
                    // The now marker is requested only on the first pass when the anchor is today
                    // and the helper accepts the last element of stepsRecords.
                    sleepData = getLargestIntervalInMins(
                        stepsRecords.filter { record: StepsRecord ->
                            record.endTime.epochSecond < initialDate.time.toInstant().epochSecond &&
                                    record.startTime.epochSecond > initialDate.time.toInstant().epochSecond - 24 * 60 * 60L
                        },
                        shouldAddStartData = it == 0 && initialDate.time.isSameDay(Calendar.getInstance().time)
                                && HealthConnectHelper.shouldAddStartData(stepsRecords.getOrNull(stepsRecords.size - 1))
                    )
                }

                add(sleepData)
                initialDate.add(Calendar.DATE, -1)
            }
        }
    }

    private fun getLargestIntervalInMins(
        samples: List<StepsRecord>,
        shouldAddStartData: Boolean = false
    ): SleepSessionData {
        // With no samples and no marker, the fold returns 0 and startTime and endTime keep their
        // default values, giving a duration of 0.
        val data = SleepSessionData()
        // The records come oldest first; the gaps below are taken newest first, as the marker for now
        // goes first.
        val list = mutableListOf<StepsRecord>().apply {
            addAll(samples.sortedByDescending { it.startTime })
        }
        if (shouldAddStartData) {
            val time = Instant.now()
            // The 100 ms record with 10 steps stands at the current moment. It makes the gap from
            // the latest real record up to now a candidate, which covers sleep that is still going
            // on.
            list.add(0, StepsRecord(time, null, Instant.now().plusMillis(100), null, 10, Metadata.unknownRecordingMethod()))
        }
        // Index 0 only seeds startTime. Every later index compares its gap with the running
        // maximum, and a tie does not replace an earlier (newer) gap, since the comparison is
        // strict.
        val largestInterval = (list.indices).fold(0L) { max: Long, index: Int ->
            val item = list[index]
            val temp = if (index == 0) {
                data.startTime = with(HealthConnectHelper) { item.startTime.toDate() }
                0L
            } else {
                // The gap is the absolute distance from this (older) record's end to the previous
                // (newer) record's start.
                val temp = abs(list[index - 1].startTime.epochSecond - item.endTime.epochSecond)
                if (temp > max) {
                    data.endTime = with(HealthConnectHelper) { list[index - 1].startTime.toDate() }
                    data.startTime = with(HealthConnectHelper) { list[index].endTime.toDate() }
                }
                temp
            }
            maxOf(temp, max)
        }
        //Only 80% of the largest interval is counted as sleep
        val durationInSeconds = Duration.ofSeconds(
            (largestInterval * 0.80).toLong()
        )
        // Continuing the example, 27600 s × 0.80 is 22080 s, and toMinutes gives 368, with any
        // remainder truncated.
        data.duration = durationInSeconds?.toMinutes()
        return data
    }

    fun checkHealthConnectStatus(context: Context) {
        // A new manager is built from the context here, so this check works even when the
        // constructor's manager is null.
        val healthConnectManager = HealthConnectManager(context)
        if (healthConnectManager.availability.value == HealthConnectAvailability.NOT_INSTALLED) {
            _healthConnectIntegrationState.value =
                HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
            // Each state chosen in this method is copied to the shared
            // lastHealthConnectIntegrationState, which the empty-data branch below reads.
            lastHealthConnectIntegrationState = HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
        } else {
            viewModelScope.launch {
                permissionsGranted.value =
                    healthConnectManager.hasAllPermissions(HealthConnectHelper.permissions)
                if (!permissionsGranted.value) {
                    _healthConnectIntegrationState.value =
                        HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN
                    lastHealthConnectIntegrationState =
                        HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN
                } else {
                    // Reads the steps state only after the permission check resumes, so a load
                    // still in progress leads to the Loading branch and no update.
                    when (val stepsState = _stepsData.value) {
                        is FirestoreState.Success -> {
                            if (stepsState.data.isNullOrEmpty()) {
                                // Once the last state was a successful integration, an empty or
                                // null steps week does not downgrade it, and nothing is written.
                                if (lastHealthConnectIntegrationState != HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION) {
                                    if (HealthConnectHelper.isGoogleFitInstalled()) {
                                        _healthConnectIntegrationState.value =
                                            HealthConnectIntegrationState.FIT_AND_HEALTH_CONNECT_NOT_SYNCED
                                        lastHealthConnectIntegrationState =
                                            healthConnectIntegrationState.value!!
                                    } else {
                                        _healthConnectIntegrationState.value =
                                            HealthConnectIntegrationState.NO_FITNESS_APP_INSTALLED
                                        lastHealthConnectIntegrationState =
                                            healthConnectIntegrationState.value!!
                                    }
                                }
                            } else {
                                _healthConnectIntegrationState.value =
                                    HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
                                lastHealthConnectIntegrationState =
                                    HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
                            }
                        }
                        is FirestoreState.Loading -> {
                            //Nothing to update while steps are still loading
                        }
                        else -> {
                            // Failed results, or no value at all, pick a state from the installed
                            // fitness app without looking at the last state.
                            if (HealthConnectHelper.isGoogleFitInstalled()) {
                                _healthConnectIntegrationState.value =
                                    HealthConnectIntegrationState.FIT_AND_HEALTH_CONNECT_NOT_SYNCED
                                lastHealthConnectIntegrationState =
                                    healthConnectIntegrationState.value!!
                            } else {
                                _healthConnectIntegrationState.value =
                                    HealthConnectIntegrationState.NO_FITNESS_APP_INSTALLED
                                lastHealthConnectIntegrationState =
                                    healthConnectIntegrationState.value!!
                            }
                        }
                    }
                }
            }
        }
    }

    fun setHealthConnectIntegrationState(healthConnectIntegrationState: HealthConnectIntegrationState) {
        // Updates only the LiveData; lastHealthConnectIntegrationState keeps its earlier value.
        _healthConnectIntegrationState.value = healthConnectIntegrationState
    }
}
