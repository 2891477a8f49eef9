/*
 * Maps the device's current local hour to a time-of-day label.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Calendar

fun getTimeOfDayAsString(): String {
    val calendar = Calendar.getInstance()
    val timeOfDay = calendar.get(Calendar.HOUR_OF_DAY) // get the current hour in 24-hour format

    // Hours 4 to 15 give "morning" and 16 to 18 give "evening"; any other hour, such as 2 or 22,
    // gives "night".
    return when (timeOfDay) {
        in 4..11 -> "morning"
        in 12..15 -> "morning"
        in 16..18 -> "evening"
        else -> "night"
    }
}
