/*
 * Maps health modules and sheet kinds to display strings, colors and icons, and turns raw numbers
 * into readable text. The Composable getters read string resources, so they must run inside
 * composition. The other mappers are plain functions whose final branch covers PROFILE,
 * MOOD_CHECK_IN and any entry added later. formattedValue hands sleep values to toMinAndHours.
 * Both converters build seven daily chart points from a given date backwards, then fill each point
 * from the first record whose end time falls on that day.
 */
package ly.blissful.bliss.common.healthHelper

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import ly.blissful.bliss.R
import ly.blissful.bliss.common.isSameDay
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData
import ly.blissful.bliss.ui.health.screens.HealthDataAndStreakSheet
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.Green178261Color as green178261Color
import ly.blissful.bliss.ui.oasis.Blue2652C0Color as blue2652C0Color
import ly.blissful.bliss.ui.oasis.GrayC9C9C9Color as grayC9C9C9Color
import ly.blissful.bliss.ui.oasis.MindfulnessA9F5DEColor as mindfulnessA9F5DEColor
import ly.blissful.bliss.ui.oasis.Sleep9EBAFFColor as sleep9EBAFFColor
import ly.blissful.bliss.ui.oasis.WalkF6DFAAColor as walkF6DFAAColor
import ly.blissful.bliss.ui.oasis.Yellow9B7217Color as yellow9B7217Color

/**
 * Any sheet other than healthPointsSheet falls through to the streak text, and getSubTitle and
 * getDesc use the same split.
 */
@Composable
fun HealthDataAndStreakSheet.getTitle(): String {
    return if (this == HealthDataAndStreakSheet.healthPointsSheet) {
        stringResource(R.string.txt_health_point)
    } else {
        stringResource(id = R.string.txt_current_streak)
    }
}

@Composable
fun HealthDataAndStreakSheet.getSubTitle(): String {
    return if (this == HealthDataAndStreakSheet.healthPointsSheet) {
        stringResource(R.string.txt_health_point_subtitle)
    } else {
        stringResource(R.string.txt_current_streak_subtitle)
    }
}

@Composable
fun HealthDataAndStreakSheet.getDesc(): String {
    return if (this == HealthDataAndStreakSheet.healthPointsSheet) {
        stringResource(R.string.txt_health_point_desc)
    } else {
        stringResource(R.string.txt_current_streak_desc)
    }
}

/**
 * Only SLEEP gets its own color, and every other module shares the fallback.
 */
fun HealthModuleEnum.getColor():Color{
    return if (this == HealthModuleEnum.SLEEP){
        UrbanHealthColors.purple9
    }else{
        UrbanHealthColors.orange10
    }
}

/**
 * These are fixed English labels rather than resources, and PROFILE and MOOD_CHECK_IN both land on
 * the last branch.
 */
fun HealthModuleEnum.title(): String {
    return if (this == HealthModuleEnum.ME_TIME) {
        "Mindful"
    } else if (this == HealthModuleEnum.SLEEP) {
       "Sleep"
    } else if (this == HealthModuleEnum.STEPS) {
       "Walk"
    } else {
        "Wellbeing"
    }
}


/**
 * Each suffix starts with a space so it can be appended straight after a number, and modules
 * without a unit get an empty suffix.
 */
fun HealthModuleEnum.metricValue(): String {
    return if (this == HealthModuleEnum.ME_TIME) {
        " min"
    } else if (this == HealthModuleEnum.SLEEP) {
        " hrs"
    } else if (this == HealthModuleEnum.STEPS) {
        " steps"
    } else {
        ""
    }
}

/**
 * ringColor and textColor branch on the same three modules, with one shared fallback color for the
 * rest.
 */
fun HealthModuleEnum.ringColor(): Color {
    return if (this == HealthModuleEnum.ME_TIME) {
        mindfulnessA9F5DEColor
    } else if (this == HealthModuleEnum.SLEEP) {
        sleep9EBAFFColor
    } else if (this == HealthModuleEnum.STEPS) {
        walkF6DFAAColor
    } else {
        grayC9C9C9Color
    }
}

fun HealthModuleEnum.textColor(): Color {
    return if (this == HealthModuleEnum.ME_TIME) {
        green178261Color
    } else if (this == HealthModuleEnum.SLEEP) {
        blue2652C0Color
    } else if (this == HealthModuleEnum.STEPS) {
        yellow9B7217Color
    } else {
        grayC9C9C9Color
    }
}

/**
 * STEPS, PROFILE and MOOD_CHECK_IN all share the last icon.
 */
fun HealthModuleEnum.getImage(): Int {
    return if (this == HealthModuleEnum.ME_TIME) {
        R.drawable.ic_mindful
    } else if (this == HealthModuleEnum.SLEEP) {
        R.drawable.ic_sleep
    } else {
        R.drawable.ic_walk
    }
}


/**
 * Treats the receiver as minutes and picks one of three formats. For example, 45 gives the minutes
 * format with 45, 120 has no remainder and gives the hours format with 2, and 135 gives the
 * hours-and-minutes format with 2 and 15. Any value below 60, including zero and negatives, uses
 * the minutes format.
 */
fun Int.toMinAndHours(context: Context, shortDescription: Boolean = false): String {
    return if (this < 60) {
        context.getString(
            if (shortDescription)
                R.string.mins_text_short
            else
                R.string.mins_text,
            this
        )
    } else {
        val min = this % 60
        if (min == 0) {
            context.getString(
                if (shortDescription)
                    R.string.hours_text_short
                else
                    R.string.hours_text,
                (this / 60)
            )
        } else {
            // Subtracting the remainder first makes the division exact, so 135 yields (135 - 15) /
            // 60 = 2.
            context.getString(
                if (shortDescription)
                    R.string.hours_mins_text_short
                else
                    R.string.hours_mins_text,
                ((this - min) / 60),
                min
            )
        }
    }
}


/**
 * Steps show as a bare number, and sleep is read as minutes and given the short hours-and-minutes
 * form. Every other module passes the Long unchanged to the minutes format.
 */
fun Long.formattedValue(healthModuleEnum: HealthModuleEnum ,context: Context):String{
    return when(healthModuleEnum){
        HealthModuleEnum.STEPS ->{
            this.toInt().toString()
        }
        HealthModuleEnum.SLEEP ->{
            this.toInt().toMinAndHours(context, shortDescription = true)
        }
        else ->{
            context.getString(R.string.mins_text,this)
        }
    }
}


/**
 * Returns seven points, ordered from the given date back to six days earlier, with ids 1 to 7. A
 * null list, or a day with no matching session, leaves that value at 0.
 */
fun convertSleepSessionToDataPoints(calendar: Date, oneWeekSleepData: List<SleepSessionData>?): List<DataPoint> {
    val dataPoints = mutableListOf<DataPoint>()

    // One point per day, from the given date back six days
    Calendar.getInstance().apply {
        time = calendar
    }.also { monday->

        dataPoints.add(0,DataPoint(1,monday.getDayOfWeekTextFromDate(), date = monday.time))

        // The Calendar moves back one day only after each point has taken its date, and the Date
        // passed in is only read.
        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(1,DataPoint(2,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(2,DataPoint(3,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(3,DataPoint(4,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(4,DataPoint(5,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(5,DataPoint(6,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(6,DataPoint(7,monday.getDayOfWeekTextFromDate(), date = monday.time))

    }

    // find keeps just the first session whose end time shares the point's day, so a second session
    // ending that day is ignored. A session that starts the night before counts for the day it
    // ends.
    dataPoints.forEach {dataPoint->

        val data = oneWeekSleepData?.find { it.endTime.isSameDay(dataPoint.date) }

        dataPoint.value  = data?.duration ?: 0

    }

    return dataPoints
}


/**
 * A new formatter is built on each call, so the short weekday name follows the default locale
 * before its first letter is upper-cased.
 */
fun Calendar.getDayOfWeekTextFromDate():String = SimpleDateFormat("EEE").format(time).capitalize()

/**
 * Uses the same seven-day layout as the sleep converter, but each value is the count of the first
 * steps record ending that day.
 */
fun convertStepsDataToDataPoints(calendar: Date, oneWeekStepsData: List<StepsData>?): List<DataPoint> {
    val dataPoints = mutableListOf<DataPoint>()

    // One point per day, from the given date back six days
    Calendar.getInstance().apply {
        time = calendar
    }.also { monday->

        dataPoints.add(0,DataPoint(1,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(1,DataPoint(2,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(2,DataPoint(3,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(3,DataPoint(4,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(4,DataPoint(5,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(5,DataPoint(6,monday.getDayOfWeekTextFromDate(), date = monday.time))

        monday.add(Calendar.DAY_OF_YEAR,-1)

        dataPoints.add(6,DataPoint(7,monday.getDayOfWeekTextFromDate(), date = monday.time))

    }

    dataPoints.forEach {dataPoint->

        val data = oneWeekStepsData?.find { it.endTime.isSameDay(dataPoint.date) }

        dataPoint.value  = data?.count ?: 0

    }

    return dataPoints
}
