/*
 * Schedules weekly reminders at a chosen time of day in three ways: alarms, WorkManager jobs and
 * device calendar events. getDayInitialDelays turns a frequency and a minute-of-day offset into
 * the seconds until each target weekday's next occurrence, and each scheduler works from that
 * list. Alarms are replaced in place by request code and work by tag. Calendar events are rebuilt
 * by setCalenderEvent: the event ids stored in the reminder settings are read and deleted, and new
 * events are added only after that read completes.
 */
package ly.blissful.bliss.common.worker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

import ly.blissful.bliss.api.dataModals.ReminderSettings
import ly.blissful.bliss.api.getReminderSettings
import ly.blissful.bliss.api.removeEventIds
import ly.blissful.bliss.api.updateReminderSettings
import ly.blissful.bliss.common.getAppContext

/**
 * Runs asynchronously in the settings callback. If the read fails or no settings document exists,
 * nothing is deleted and no new events are added either.
 */
fun deleteAllCalenderEvents(context: Context, reminderType: String, delayList: ArrayList<Long>){
    val calendarEvents = Uri.parse("content://com.android.calendar/events")
    getReminderSettings(reminderType) onCompleteListener@{
        if (!it.isSuccessful || it.result == null || !it.result?.exists()!!) {
            return@onCompleteListener
        }
        val reminderSettings = it.result?.toObject(ReminderSettings::class.java)
        // Each stored id is removed from both the calendar provider and the settings before the
        // new events for delayList are inserted below.
        reminderSettings?.eventIdList?.forEach { eventId ->
            val deleteUri: Uri = ContentUris.withAppendedId(calendarEvents, eventId)
            context.contentResolver?.delete(deleteUri, null, null)
            removeEventIds(reminderType, eventId)
        }
        delayList.forEach { delay ->
            addEventToCalender(reminderType, context, delay)
        }
    }
}
/**
 * Returns the number of days until frequencyDay, where both days are Calendar.DAY_OF_WEEK values
 * (Sunday 1 to Saturday 7). A target earlier in the week wraps to next week, and so does today
 * once its time has passed (offSetDiff <= 0). On Wednesday (4), a Monday (2) target gives -2 + 7 =
 * 5, and a Wednesday target with the time passed gives 7.
 */
fun getDayDiff(currentDay: Int, frequencyDay: Int, offSetDiff: Long):Int{
    val dayDiff = frequencyDay - currentDay
    return if(dayDiff < 0 || (dayDiff == 0 && offSetDiff <= 0)){
        dayDiff + 7
    }else{
        dayDiff
    }
}

/**
 * Returns the seconds from now until each target weekday at timeOffSet minutes past midnight. An
 * unknown frequency returns an empty list.
 */
fun getDayInitialDelays(frequency: String, timeOffSet: Long): ArrayList<Long> {
    val delayList = ArrayList<Long>()
    val calendar = Calendar.getInstance()
    val currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    val currentDay = calendar.get(Calendar.DAY_OF_WEEK)
    when(frequency){
        NOTIFICATION_FREQUENCY_EVERYDAY -> {
            val offSetDiff = timeOffSet - currentTime
            val delay = offSetDiff * 60
            // Every day yields seven entries, one per weekday.
            for (i in 1..7) {
                // getDayDiff receives the delay in seconds, so only its sign matters. Example: at
                // 10:00 (600) with timeOffSet 540, delay is -3600; for today the day difference is
                // 7, giving -3600 + 604800 = 601200 s, about six days and 23 hours.
                val dayDiff = getDayDiff(currentDay, i, delay)
                delayList.add(delay + dayDiff * 24 * 60 * 60)
            }
        }
        NOTIFICATION_FREQUENCY_ONWEEKDAYS -> {
            val offSetDiff = timeOffSet - currentTime
            val delay = offSetDiff * 60
            // Monday (2) through Friday (6) yields five entries.
            for (i in 2..6) {
                val dayDiff = getDayDiff(currentDay, i, delay)
                delayList.add(delay + dayDiff * 24 * 60 * 60)
            }
        }
        // Saturday (7) and then Sunday (1) yield two entries.
        NOTIFICATION_FREQUENCY_ONWEEKENDS -> {
            val offSetDiff = timeOffSet - currentTime
            val delay = offSetDiff * 60
            for (i in 7..7) {
                val dayDiff = getDayDiff(currentDay, i, delay)
                delayList.add(delay + dayDiff * 24 * 60 * 60)
            }
            val dayDiff = getDayDiff(currentDay, 1, delay)
            delayList.add(delay + dayDiff * 24 * 60 * 60)
        }
    }
    return delayList
}

/**
 * The alarm fires delay seconds from now and then repeats roughly every seven days. Because of
 * FLAG_UPDATE_CURRENT, a matching PendingIntent with the same request code is updated rather than
 * duplicated.
 */
fun Context.initAlarmReminder(reminderType: String, delay: Long, requestCode: Int){
    Log.e("bulk", "===============>")
    val alarmIntent = Intent(this, ReminderReceiver::class.java).let { intent ->
        intent.action = "ly.blissful.bliss.ReminderCast"
        intent.putExtra(REMINDER_TYPE, reminderType)
        PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
    val calendar = Calendar.getInstance().apply {
        timeInMillis = System.currentTimeMillis()
        timeInMillis += TimeUnit.SECONDS.toMillis(delay)
    }
    Log.e("uivbu", "================>${calendar.timeInMillis}")
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.setInexactRepeating(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        TimeUnit.DAYS.toMillis(7),
        alarmIntent
    )
}
/**
 * Tagging the job with reminderType lets removeAllReminderByTag cancel every job of that type. The
 * input key is the same string as REMINDER_TYPE.
 */
fun initWorker(reminderType: String, delay: Long) {
    val workRequest: WorkRequest =
        OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .setInputData(
                workDataOf("reminder_type" to reminderType)
            )
            .setInitialDelay(delay, TimeUnit.SECONDS)
            .addTag(reminderType)
            .build()
    WorkManager.getInstance(getAppContext()).enqueue(workRequest)
}
fun removeAllReminderByTag(reminderType: String){
    WorkManager.getInstance(getAppContext()).cancelAllWorkByTag(reminderType)
}

fun setAlarmReminder(context: Context, reminderType: String, frequency: String, timeOffSet: Long){
    val delayList = getDayInitialDelays(frequency, timeOffSet)
    Log.d("inni", "==============>${delayList}")
    // Each type has its own seven request codes (sleep from 7), so one type's alarms don't replace
    // the other's.
    val firstRequestCode = if (reminderType == REMINDER_SLEEP) 7 else 0
    for(index in delayList.indices){
        Log.e("tgy", "==============>${delayList[index]}")
        // The list index gives the request code, so setting reminders again replaces the same
        // slots.
        context.initAlarmReminder(reminderType, delayList[index], firstRequestCode + index)
    }
    // Slots that a longer list set before (every day has seven) and this one doesn't are cancelled.
    for (index in delayList.size until 7) {
        // FLAG_NO_CREATE returns null when no matching alarm exists, so only slots that were
        // actually set earlier are cancelled. Leaving out the extra still matches, because extras
        // don't take part in PendingIntent matching.
        PendingIntent.getBroadcast(context, firstRequestCode + index, Intent(context, ReminderReceiver::class.java).setAction("ly.blissful.bliss.ReminderCast"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            ?.let { (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it) }
    }
}

fun setCalenderEvent(reminderType: String, context: Context, reminderSettings: ReminderSettings){

    deleteAllCalenderEvents(context, reminderType, getDayInitialDelays(reminderSettings.frequency, reminderSettings.timeOffSet))
}
/**
 * Pending work of this type is cancelled first, so rescheduling leaves one one-time job per target
 * day instead of stacking new jobs on old ones.
 */
fun setWorker(reminderType: String, frequency: String, timeOffSet: Long){
    val delayList = getDayInitialDelays(frequency, timeOffSet)
    removeAllReminderByTag(reminderType)
    delayList.forEach { delay ->
        initWorker(reminderType, delay)
    }
}

/**
 * Inserts a 15-minute weekly event into calendar id 1, starting delay seconds from now. It then
 * stores the returned event id in the reminder settings and adds an alert reminder 15 minutes
 * before the event.
 */
fun addEventToCalender(reminderType: String, context: Context, delay: Long){
    val calendar: Calendar = Calendar.getInstance()
    val startTime = calendar.timeInMillis + (delay * 1000)
    val values = ContentValues().apply {
        put(
            CalendarContract.Events.CALENDAR_ID, 1
        ) // id of the primary calendar
        put(CalendarContract.Events.TITLE, "Mindful Minutes with Serene Studio")
        put(
            CalendarContract.Events.DESCRIPTION,
            "Meditations to guide you along the way: https://serene.example/main/"
        )
        put(CalendarContract.Events.DTSTART, startTime)


        // Make event of 15 minutes.
        put(CalendarContract.Events.DTEND, startTime + 15 * 60000)
        put(CalendarContract.Events.RRULE, "FREQ=WEEKLY")
        put(
            CalendarContract.Events.EVENT_TIMEZONE,
            calendar.timeZone.id
        ) // Timezone of the user


        put(CalendarContract.Events.HAS_ALARM, 1)
    }
    val eventUri = context.contentResolver?.insert(
        Uri.parse("content://com.android.calendar/events"),
        values
    )

    // Get the event ID that is the last element in the Uri

    if(eventUri!=null){
        // The provider returns the new row's URI, and the last segment of that URI is the event
        // id.
        val eventID = eventUri.lastPathSegment.orEmpty().toLong()
        updateReminderSettings(reminderType,eventId = eventID)

        val values = ContentValues().apply {
            put(CalendarContract.Reminders.MINUTES, 15)
            put(CalendarContract.Reminders.EVENT_ID, eventID)
            put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
        }

        // A failed reminder insert is only logged; the event and its stored id remain.
        try {
            context.contentResolver.insert(
                Uri.parse("content://com.android.calendar/reminders"),
                values
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

/**
 * These are the frequency values that getDayInitialDelays matches; any other string schedules
 * nothing.
 */
const val NOTIFICATION_FREQUENCY_EVERYDAY = "every_day"
const val NOTIFICATION_FREQUENCY_ONWEEKDAYS = "onweek_days"
const val NOTIFICATION_FREQUENCY_ONWEEKENDS = "onweek_ends"
const val REMINDER_TYPE = "reminder_type"
const val REMINDER_MEDITATION = "meditation_reminder"
const val REMINDER_SLEEP = "sleep_reminder"
