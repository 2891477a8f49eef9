/*
 * Calendar and formatting helpers that work from the current time in the default time zone.
 */
package ly.blissful.bliss.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun getDayOfYear() = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

/**
 * Takes the first character of the abbreviated weekday, such as M from Mon.
 */
fun Date.getWeekDayAsLetter(): String = "${SimpleDateFormat("EEE", Locale.getDefault())
    .format(this)[0]}"

/**
 * A null date stands for the current moment, and both the day of year and the year must match.
 */
fun isSameDay(dateA: Date?, dateB: Date?): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()

    if (dateA != null) calendar1.time = dateA
    if (dateB != null) calendar2.time = dateB

    return calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
            calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
}

fun Date.formatAsDateMonthDay(): String = SimpleDateFormat("MMM dd, EEEE").format(this)

fun getTodaysDate(): String = SimpleDateFormat("d MMM").format(Calendar.getInstance().time)
fun getWeekDayWithDate(): String = SimpleDateFormat("EEE, d MMM").format(Calendar.getInstance().time)
