/*
 * Formats and parses dates, converting between java.util.Date and java.time.LocalDate in the
 * system default time zone. Birth dates are strings in the MMM-dd-yyyy pattern. getFormatter
 * parses them case-insensitively with English month names, and calculateAge turns them into whole
 * years.
 */
package ly.blissful.bliss.common

import androidx.compose.ui.text.AnnotatedString

import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.Calendar
import java.util.Date
import java.util.Locale

import ly.blissful.bliss.api.updateAge

object DateTimeUtils {

    val DATE_TIME_FORMATTOR_MM_DD_YYYY = "MM/dd/yyyy"
    val DATE_TIME_FORMATTOR_E_MMM_DD = "E MMM dd HH:mm a"
    val DATE_TIME_FORMATTOR_DD_MMM = "dd MMM"
    val DATE_TIME_FORMATTOR_MMM_DD_YYYY = "MMM-dd-yyyy"

    /**
     * The format may be one of the constants above or any other SimpleDateFormat pattern.
     */
    fun Date.getFormattedDate(format : String): String = SimpleDateFormat(format, Locale.getDefault()).format(this)

    /**
     * The abbreviations are fixed English text whatever the device locale.
     */
    fun DayOfWeek.displayText(): AnnotatedString {
        return when (this) {
            DayOfWeek.SUNDAY -> AnnotatedString("SUN")
            DayOfWeek.MONDAY -> AnnotatedString("MON")
            DayOfWeek.TUESDAY -> AnnotatedString("TUE")
            DayOfWeek.WEDNESDAY -> AnnotatedString("WED")
            DayOfWeek.THURSDAY -> AnnotatedString("THU")
            DayOfWeek.FRIDAY -> AnnotatedString("FRI")
            DayOfWeek.SATURDAY -> AnnotatedString("SAT")
        }
    }

    fun YearMonth.displayText(): String {
        // For example, MARCH of 2024 gives "March 2024".
        return "${month.name.lowercase(Locale.getDefault()).capitalize()} $year"
    }

    /**
     * Uses midnight at the start of that day in the system default zone.
     */
    fun LocalDate.toDate(): Date =
        Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())

    private fun getFormatter() = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendPattern(DATE_TIME_FORMATTOR_MMM_DD_YYYY)
        .toFormatter(Locale.ENGLISH)

    fun Date.getCustomFormattedDate(): String? {
        val formatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMATTOR_MMM_DD_YYYY, Locale.ENGLISH)
        return toLocalDate(this).format(formatter)
    }

    /**
     * Parses a string such as Jan-15-2000 and returns the whole years between that date and today;
     * a blank string gives 0.
     */
    fun calculateAge(dateOfBirth: String): Int {
        if (dateOfBirth.isBlank()) return 0
        return Period.between(
            LocalDate.parse(dateOfBirth.lowercase(), getFormatter()),
            LocalDate.now()
        ).years
    }

    fun getDateFromString(date: String): Date {
        // A blank string returns the current moment instead of failing to parse.
        if (date.isBlank()) return Date()
        return LocalDate.parse(date.lowercase(), getFormatter()).toDate()
    }

    /**
     * Besides returning the age in whole years, this passes it to updateAge as a Long.
     */
    fun calculateAge(date: Date): Int {
        val period = Period.between(
            toLocalDate(date),
            LocalDate.now()
        )
        updateAge(period.years.toLong())
        return period.years
    }


    fun toLocalDate(date: Date): LocalDate =
        date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    /**
     * Sets the time to 23:59:59 on the same calendar day.
     */
    fun Date.toEndOfTheDay(): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = this
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        return calendar.time
    }

}
