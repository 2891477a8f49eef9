package ly.blissful.bliss.ui.commons.composables.calendar.model

import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

/**
 * day is only meaningful together with month, which also fixes the year.
 */
data class CalposeDate(
    /** The day of the month. */
    val day: Int,
    /** Date's day of week. */
    val dayOfWeek: DayOfWeek,
    /** Date's source month, i.e. [YearMonth]. */
    val month: YearMonth
)
