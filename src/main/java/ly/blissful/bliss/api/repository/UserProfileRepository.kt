/*
 * Builds Firestore-backed flows for one user's listening stats: played seconds for a single day
 * turned into chart data points, and the session-start event logs for one calendar month. The two
 * day functions shift the given date by dayOffSet days and build a leaderboard document path from
 * the day, the 1-based month, the year and safeUid. Listeners are attached inside callbackFlow and
 * removed in awaitClose when the collector stops.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.Query
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.components.observeStatefulMindfulDataPoints
import ly.blissful.bliss.api.dataModals.EventLog
import ly.blissful.bliss.api.dataModals.LeaderboardItem
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.common.getWeekDayAsLetter
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Calendar.MONTH counts from 0, so the path adds 1. Adding to DAY_OF_YEAR carries over month and
 * year boundaries, so a dayOffSet of -1 on the first of a month lands on the last day of the
 * previous month.
 */
fun getUserMindfulMinutes(date: Date, dayOffSet: Int = 0): Flow<DataPoint> {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DAY_OF_YEAR, dayOffSet)
    val reference = doc(
        "leaderboard/user/played_sec/day/${calendar.get(Calendar.DAY_OF_MONTH)}_${calendar.get(Calendar.MONTH) + 1}_${calendar.get(Calendar.YEAR)}/${safeUid}"
    )

    // Emits the leaderboard item on every change, or null when the listener fails
    val itemFlow = callbackFlow<LeaderboardItem?> {
        val subscription = reference.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(null)
                return@addSnapshotListener
            }
            if (snapshot != null) {
                snapshot.exists()
                trySend(snapshot.toObject(LeaderboardItem::class.java))
            }
        }
        awaitClose { subscription.remove() }
    }

    // A failed or absent item becomes a point with timestamp 0 and value 0. Seconds become whole
    // minutes by integer division, so 119 seconds gives 1. The label comes from the shifted
    // calendar date, not from the item.
    return itemFlow.map {
        val dateTimeStamp = it?.updatedOn?.seconds ?: 0L
        val label = calendar.time.getWeekDayAsLetter()
        val value = (it?.currentPlayedSec ?: 0L) /60
        DataPoint(dateTimeStamp, label, value)
    }
}

fun getUserMindfulMinutesDataPointsFlow(
    date: Date,
    dayOffSet: Int = 0
): Flow<FirestoreState<DataPoint>> {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DAY_OF_YEAR, dayOffSet)
    val reference = doc(
        "leaderboard/user/played_sec/day/${calendar.get(Calendar.DAY_OF_MONTH)}_${calendar.get(Calendar.MONTH) + 1}_${calendar.get(Calendar.YEAR)}/${safeUid}"
    )

    // Uses the same document path as getUserMindfulMinutes. The shifted calendar is handed to
    // observeStatefulMindfulDataPoints.
    return reference.observeStatefulMindfulDataPoints(calendar)
}

fun getUsersActiveDaysForMonths(month: Int, year: Int): Flow<FirestoreState<List<EventLog>>> {
    val reference = colRef("user/${safeUid}/event_log/common/session_initiated_event")

    // First day of the month, hour and minute set to 0
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // month is 1-based here, so month 3 sets the zero-based index 2.
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    val startOfMonth = calendar.time

    // Same moment one month later
    val nextMonthCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    nextMonthCalendar.time = startOfMonth
    // The add carries into the year, so month 12 rolls over to January of year + 1.
    nextMonthCalendar.add(Calendar.MONTH, 1)
    val startOfNextMonth = nextMonthCalendar.time


    // startAfter leaves out an event stamped exactly at startOfMonth, while endAt keeps one
    // stamped exactly at startOfNextMonth.
    val query = reference.orderBy("created_at", Query.Direction.ASCENDING)
        .startAfter(startOfMonth)
        .endAt(startOfNextMonth)

    return callbackFlow {
        // Collectors receive loading before the first snapshot arrives.
        trySend(FirestoreState.loading())
        val subscription = query.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(FirestoreState.failed(e))
                cancel("Error fetching collection")
            }
            snapshot?.documents?.let { documents ->
                if (documents.isEmpty()) {
                    // An empty month is reported as a failure rather than as an empty list.
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        // Documents that map to null are dropped. An exception thrown while
                        // mapping sends a failure and then closes the flow.
                        val list = documents.map { it.toObject(EventLog::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(list))
                    } catch (exception: Exception) {
                        trySend(FirestoreState.failed(exception))
                        cancel(exception.message ?: "Error fetching collection")
                    }
                }
            }
        }
        awaitClose { subscription.remove() }
    }
}
