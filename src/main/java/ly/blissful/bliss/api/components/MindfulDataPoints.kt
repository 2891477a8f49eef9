/*
 * Helpers for reading one day of the user's mindful data points: the collection path, a
 * placeholder point, the bounds of a day, conversion from stored epoch seconds, and summing a
 * day's points into one. startOfDay and endOfDay give the inclusive range for a one-day query.
 * Each calendar helper works on a clone, so the caller's calendar is unchanged.
 */
package ly.blissful.bliss.api.components

import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import java.util.Calendar
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes as durationMinutes

/*
 * Names used by the generic observeStatefulMindfulDataPoints in CollectionDocumentObservable.kt,
 * which reads the user's mindful data points of one day.
 */

/** The user's mindful data points. */
val DATA_POINTS: String get() = "user/$safeUid/dataPoints"

/** Stands in for a document that does not map to a data point. */
val EmptyDataPoint: DataPoint get() = DataPoint()

/** A copy of this calendar at 00:00:00.000 of its day. */
fun Calendar.startOfDay(): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** A copy of this calendar at 23:59:59.999 of its day. */
fun Calendar.endOfDay(): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

/** The calendar at these epoch seconds; null for 0 (no time stored). */
fun Long.toCalendar(): Calendar? =
    if (this == 0L) null else Calendar.getInstance().apply { timeInMillis = this@toCalendar * 1000 }

/**
 * Exposes Int minutes under this package's own name; the import alias keeps the getter from
 * calling itself.
 */
val Int.minutes: Duration get() = this.durationMinutes

/** A copy of this calendar moved back by the duration. */
operator fun Calendar.minus(duration: Duration): Calendar = (clone() as Calendar).apply {
    // Subtracts in milliseconds, so 30.minutes moves the clone back 1,800,000 ms without regard to
    // calendar fields.
    timeInMillis -= duration.inWholeMilliseconds
}

/** One data point holding the summed values of the list (its first point's other fields); null when empty. */
fun List<DataPoint>.sumAll(): DataPoint? =
    firstOrNull()?.copy(value = sumOf { it.value })
