/*
 * Supplies text, colours and conversions for bedtime and mindfulness reminder screens. Extensions
 * on ReminderType return copy and a background colour. Other helpers move day selections between
 * forms: a string set of indices "0" to "6", an Int list, and an Alarm's weekday flags, with 0 as
 * Sunday throughout. mutableSetOfAlarm reads the flags into the string set, and
 * handleRepetitiveAlarms writes an index list back onto them.
 */
package ly.blissful.bliss.common.settingsHelper

import androidx.compose.ui.graphics.Color
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.ui.oasis.Blue133975Color as blue133975Color
import ly.blissful.bliss.ui.oasis.Green50136F75Color as green50136F75Color

object MeditationReminderHelper {

    /**
     * Index 0 is Sunday, the same numbering used by convertToDay, handleRepetitiveAlarms and
     * mutableSetOfAlarm.
     */
    val dayArray = listOf(
        "Sun",
        "Mon",
        "Tue",
        "Wed",
        "Thu",
        "Fri",
        "Sat"
    )


    fun ReminderType.description(): String{
        return when(this){
            ReminderType.bedtime -> "Going to bed at the same time each\nnight is a healthy habit"
            ReminderType.mindful -> "Improve sleep. enhance focus, & boost your\nquality of life by practicing mindfulness daily."
        }
    }

    private fun ReminderType.rawValue(): String{
        return when(this){
            ReminderType.bedtime -> "bedtime"
            ReminderType.mindful -> "mindfulness"
        }
    }

    /**
     * Builds on rawValue, so bedtime reads "a bedtime reminder" and mindful reads "a mindfulness
     * reminder".
     */
    fun ReminderType.question(): String{
        return "When would you like to set\na ${this.rawValue()} reminder?"
    }

    fun ReminderType.heading(): String{
        return when(this){
            ReminderType.bedtime -> "Set a bedtime reminder"
            ReminderType.mindful -> "Set a meditation reminder"
        }
    }

    fun ReminderType.backgroundColor(): Color{
        return when(this){
            ReminderType.bedtime -> blue133975Color
            ReminderType.mindful -> green50136F75Color
        }
    }

    /**
     * Only the exact text "mindful" gives mindful; any other string falls back to bedtime.
     */
    fun String.convertToReminderType(): ReminderType{
        return if (this == "mindful") ReminderType.mindful
        else ReminderType.bedtime
    }

    /**
     * Parses text in the pattern of java.util.Date.toString with English names. Blank or
     * unparseable text returns null instead of throwing.
     */
    fun String.toDate(): Date?{
        var date: Date? = null
        try {
            val simpleDateFormat: DateFormat = SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)

            if (this.isNotBlank()) {
                date = simpleDateFormat.parse(this)
            }
        }catch (e: Exception){

        }
        return date
    }


    /**
     * Throws NumberFormatException if an element is not an integer string. Output order follows
     * the set's iteration order.
     */
    fun MutableSet<String>.toIntList(): List<Int>{
        return this.map { it.toInt() }
    }

    fun List<Int>.toMutableStringSet(): MutableSet<String>{
        return this.map { it.toString() }.toMutableSet()
    }

    /** heading, description, question, toDate, toIntList and toMutableStringSet in the call form some callers use. */
    @JvmName("headingOf")
    fun heading(type: ReminderType): String = type.heading()

    /**
     * Each extension compiles to a JVM method that takes its receiver as the first parameter.
     * These same-named wrappers would then have the same signature, so each one needs its own
     * JvmName.
     */
    @JvmName("descriptionOf")
    fun description(type: ReminderType): String = type.description()

    @JvmName("questionOf")
    fun question(type: ReminderType): String = type.question()

    @JvmName("toDateOf")
    fun toDate(text: String): Date? = text.toDate()

    /**
     * This copies into a mutable set first because toIntList is declared only on MutableSet.
     */
    @JvmName("toIntListOf")
    fun toIntList(days: Set<String>): List<Int> = days.toMutableSet().toIntList()

    @JvmName("toMutableStringSetOf")
    fun toMutableStringSet(days: List<Int>): MutableSet<String> = days.toMutableStringSet()

    /**
     * Returns an empty string for any value outside 0 to 6.
     */
    fun convertToDay(day: Int): String{
        return when(day){
            0-> "sun"
            1-> "mon"
            2-> "tue"
            3-> "wed"
            4-> "thu"
            5-> "fri"
            6-> "sat"
            else -> ""
        }
    }

    /**
     * Only sets flags to true and never clears one, so days already on stay on. Values outside 0
     * to 6 are ignored. For the list 1, 3, the monday and wednesday flags become true.
     */
    fun handleRepetitiveAlarms(selectedDayArray: List<Int>, alarm: Alarm){
        for(date in selectedDayArray){
            when(date){
                0 -> alarm.sunday = true
                1 -> alarm.monday = true
                2 -> alarm.tuesday = true
                3 -> alarm.wednesday = true
                4 -> alarm.thursday = true
                5 -> alarm.friday = true
                6 -> alarm.saturday = true
            }
        }
    }

    /**
     * This is the reverse in string form: an alarm with sunday and friday set yields "0" and "5",
     * which toIntList turns back into 0 and 5.
     */
    fun mutableSetOfAlarm(alarm: Alarm): MutableSet<String>{

        val selectedDayArray = mutableSetOf<String>()

        if(alarm.sunday){
            selectedDayArray.add("0")
        }
        if(alarm.monday){
            selectedDayArray.add("1")
        }
        if(alarm.tuesday){
            selectedDayArray.add("2")
        }
        if(alarm.wednesday){
            selectedDayArray.add("3")
        }
        if(alarm.thursday){
            selectedDayArray.add("4")
        }
        if(alarm.friday){
            selectedDayArray.add("5")
        }
        if(alarm.saturday){
            selectedDayArray.add("6")
        }

        return selectedDayArray
    }
}
