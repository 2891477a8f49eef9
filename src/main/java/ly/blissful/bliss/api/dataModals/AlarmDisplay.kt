/*
 * Formats an alarm's time and repeat days for display in a reminder row.
 */
package ly.blissful.bliss.api.dataModals

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

// How an alarm row shows its time and days (the reminder list of AlarmsActivity).

/** The alarm time on a 12-hour clock, e.g. 19:05 → "07:05"; the half of the day is [AMPM]. */
fun Alarm.convert24hrTo12hr(): String {
    // Hours 0 and 12 both show as 12, so 00:15 is "12:15" AM and 12:15 is "12:15" PM.
    val hour12 = if (hour % 12 == 0) 12 else hour % 12
    // Locale.US keeps the digits Western whatever the device locale is.
    return String.format(Locale.US, "%02d:%02d", hour12, minute)
}

/** "AM" before noon, "PM" from noon on. */
val Alarm.AMPM: String
    get() = if (hour < 12) "AM" else "PM"

/** The short names of the days the alarm repeats on, e.g. "Mon, Wed"; "Every day" for all seven or a daily reminder. */
val Alarm.repeatedDays: String
    get() {
        val days = listOf(
            Calendar.SUNDAY to sunday, Calendar.MONDAY to monday, Calendar.TUESDAY to tuesday,
            Calendar.WEDNESDAY to wednesday, Calendar.THURSDAY to thursday,
            Calendar.FRIDAY to friday, Calendar.SATURDAY to saturday
        ).filter { it.second }.map { it.first }
        if (dailyReminder || days.size == 7) return "Every day"
        val names = DateFormatSymbols(Locale.getDefault()).shortWeekdays
        // shortWeekdays is indexed by Calendar day numbers (Sunday is 1, index 0 unused), so the
        // day constants index it directly, and the names follow the device locale.
        return days.joinToString(", ") { names[it] }
    }
