/*
 * Schedules, snoozes and cancels exact wake-up alarms for reminders through AlarmManager, with
 * each alarm keyed by its requestCode. Every scheduled PendingIntent targets
 * AlarmBroadcastReceiver, with the Alarm stored under KEY_ALARM inside a bundle stored under
 * KEY_ALARM_BUNDLE. The receiver forwards that bundle unchanged. Scheduling also enables the
 * receiver component. Scheduling and cancelling both write the alarm to local storage, but
 * snoozing does not save it.
 */
package ly.blissful.bliss.common

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.os.bundleOf

import java.util.Calendar

import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.room.alarm.deleteLocally
import ly.blissful.bliss.api.room.alarm.saveLocally

const val KEY_ALARM = "key_alarm"
const val KEY_ALARM_BUNDLE = "key_bundle"

/**
 * An inactive alarm is cancelled and saved instead of being scheduled. FLAG_CANCEL_CURRENT drops
 * any earlier PendingIntent with the same requestCode, so rescheduling replaces the previous
 * trigger instead of adding a second one.
 */
fun setAlarmForReminder(alarm: Alarm) {
    if (alarm.active.not()) {
        cancelAlarm(alarm)
    } else {
        val intent = Intent(appContext, AlarmBroadcastReceiver::class.java)
        intent.putExtra(KEY_ALARM_BUNDLE, bundleOf(KEY_ALARM to alarm))

        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            appContext,
            alarm.requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        alarmManager?.setExact(
            AlarmManager.RTC_WAKEUP,
            alarm.nextTimestamp,
            pendingIntent
        )
        //enabling boot receiver
        val receiver = ComponentName(appContext, AlarmBroadcastReceiver::class.java)
        appContext.packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        saveLocally(alarm)
    }
}

/**
 * Mutates the passed alarm; for example, a snoozeDuration of 300000 ms sets the trigger to now
 * plus five minutes. FLAG_UPDATE_CURRENT keeps the existing PendingIntent for this requestCode and
 * swaps in the new extras.
 */
fun setSnoozeAlarm(alarm: Alarm, snoozeDuration: Long) {
    alarm.snoozed = true
    alarm.snoozeTimestamp = Calendar.getInstance().timeInMillis.plus(snoozeDuration)
    val intent = Intent(appContext, AlarmBroadcastReceiver::class.java)
    intent.putExtra(KEY_ALARM_BUNDLE, bundleOf(KEY_ALARM to alarm))

    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
        appContext,
        alarm.requestCode,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    alarmManager?.setExact(
        AlarmManager.RTC_WAKEUP,
        alarm.snoozeTimestamp,
        pendingIntent
    )
    //enabling boot receiver
    val receiver = ComponentName(appContext, AlarmBroadcastReceiver::class.java)
    appContext.packageManager.setComponentEnabledSetting(
        receiver,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )

}

/**
 * PendingIntent matching ignores extras, so this intent finds the one scheduled earlier through
 * its component and requestCode. That holds even though it carries the alarm directly under
 * KEY_ALARM. The alarm is then marked inactive and either deleted or saved, depending on delete.
 */
fun cancelAlarm(alarm: Alarm, delete: Boolean = false) {

    val intent = Intent(appContext, AlarmBroadcastReceiver::class.java)
    intent.putExtra(KEY_ALARM, alarm)
    val pendingIntent: PendingIntent =
        PendingIntent.getBroadcast(
            appContext,
            alarm.requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    alarmManager?.cancel(pendingIntent)

    alarm.active = false

    if (delete) deleteLocally(alarm)
    else saveLocally(alarm)

}

fun deleteAlarm(alarm: Alarm) {
    cancelAlarm(alarm, true)
}
