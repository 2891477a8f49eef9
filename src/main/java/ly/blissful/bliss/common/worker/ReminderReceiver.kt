/*
 * Relays each reminder broadcast to ReminderService by copying its REMINDER_TYPE string into a
 * service intent. A broadcast lacking that extra returns early and starts nothing.
 */
package ly.blissful.bliss.common.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the repeating reminder alarms set by initAlarmReminder and hands the reminder type on
 * to ReminderService, which posts that reminder.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val reminderType = intent.getStringExtra(REMINDER_TYPE) ?: return
        context.startService(
            Intent(context, ReminderService::class.java).putExtra(REMINDER_TYPE, reminderType)
        )
    }
}
