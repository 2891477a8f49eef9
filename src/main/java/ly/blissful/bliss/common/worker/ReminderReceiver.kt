package ly.blissful.bliss.common.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the repeating reminder alarms set by initAlarmReminder and hands the reminder type on
 * to ReminderWorker, which posts that reminder (an alarm fires in the background too, where
 * Android 8 and later refuse to start a service).
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val reminderType = intent.getStringExtra(REMINDER_TYPE) ?: return
        initWorker(reminderType, 0)
    }
}
