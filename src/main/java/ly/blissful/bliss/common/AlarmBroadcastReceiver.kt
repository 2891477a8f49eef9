/*
 * Receives scheduled alarm broadcasts, boot completion and, from Android 12, exact-alarm
 * permission changes, and hands the work to foreground services. onReceive holds a partial wake
 * lock while it decides what to do. Any action other than boot completion is forwarded to
 * AlarmTriggeredService together with the alarm bundle. Boot, or a permission change, starts
 * SynchronizeAlarmsService so that alarms are scheduled again.
 */
package ly.blissful.bliss.common

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager

import androidx.core.content.ContextCompat

import ly.blissful.bliss.ui.reminder.AlarmTriggeredService
import ly.blissful.bliss.ui.reminder.SynchronizeAlarmsService

/**
 * Action set on the intents sent to both services started from this receiver.
 */
const val ACTION_SET_ALARM = "action_set_alarm"

class AlarmBroadcastReceiver : BroadcastReceiver() {

    val TAG = "alarmScheduler:MeditationAlarm"

    /**
     * Nothing happens if the PowerManager cannot be obtained, because all the work sits inside its
     * let block.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return

        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        pm?.let {
            val wl: PowerManager.WakeLock = it.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG)
            //Acquire the lock
            wl.acquire(0)
            // Boot broadcasts carry no alarm bundle, so only other actions are treated as a fired
            // alarm.
            if (intent?.action != Intent.ACTION_BOOT_COMPLETED) {
                fireAlarm(context = context, intent = intent)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //Android 12
                // Rescheduling happens on boot or on this permission-change broadcast, and only once
                // exact alarms are allowed.
                if (intent?.action == AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED ||
                    intent?.action == Intent.ACTION_BOOT_COMPLETED) {
                    // canScheduleExactAlarms exists only on Android 12 and later, which the
                    // enclosing version check guarantees.
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

                    alarmManager?.let { alarm ->
                        if (alarm.canScheduleExactAlarms()) {
                            setAlarmsAfterBoot(context)
                        }
                    }
                }
            } else if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
                setAlarmsAfterBoot(context)
            }

            //Release the lock
            wl.release()
        }
    }

    private fun setAlarmsAfterBoot(context: Context) {
        val intent = Intent(context, SynchronizeAlarmsService::class.java)
        intent.action = ACTION_SET_ALARM
        ContextCompat.startForegroundService(context, intent)
    }

    private fun fireAlarm(context: Context, intent: Intent?) {
        // The bundle is null when the intent or its extra is missing, and it is passed on
        // unchanged.
        val bundle = intent?.getBundleExtra(KEY_ALARM_BUNDLE)
        val intentForService = Intent(context, AlarmTriggeredService::class.java)
        intentForService.action = ACTION_SET_ALARM
        intentForService.putExtra(KEY_ALARM_BUNDLE, bundle)
        ContextCompat.startForegroundService(context, intentForService)
    }
}
