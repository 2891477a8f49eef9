/*
 * Two started (never bound) Android services that post notifications when a reminder fires and
 * when saved reminders are rescheduled. AlarmTriggeredService puts itself in the foreground with a
 * low-priority quote notification. It then reads an Alarm from the start intent's bundle and posts
 * a user-facing notification chosen by the alarm type. Next it stamps the alarm's trigger time,
 * deactivates one-shot alarms and hands the alarm back to setAlarmForReminder. Every path ends in
 * stopService, which drops the foreground notification and stops the service.
 */
package ly.blissful.bliss.ui.reminder

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logBadNotificationEvent
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.appContext
import ly.blissful.bliss.common.getTodaysQuote
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.ui.ControllerActivity

class AlarmTriggeredService : Service() {
    /*giving NOTIFICATION_ID:100, means our silent everyday Quotes Notification*/
    private val NOTIFICATION_ID = 100

    /**
     * Returning null means clients cannot bind; the service only runs through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Foreground is entered here and again on every onStartCommand, so each start request
        // re-posts notification 100 before any other work.
        startForegroundWithNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundWithNotification()
        // Work happens only when the action is "action_set_alarm" and the bundle under
        // "key_bundle" holds an Alarm under "key_alarm"; a missing bundle or alarm, or any other
        // action, stops the service at once.
        if (intent?.action == "action_set_alarm") {
            intent.getBundleExtra("key_bundle")?.getParcelable<Alarm>(
                "key_alarm"
            )?.let { alarm ->
                showNotification(alarm)
                // The trigger time and inactive flag are set before setAlarmForReminder so it
                // receives the updated alarm. A repeating alarm stays active; a non-repeating one
                // goes back with isActive = false.
                alarm.triggeredAt = System.currentTimeMillis()
                if (!alarm.isRepeating)
                    alarm.isActive = false
                setAlarmForReminder(alarm)
            } ?: stopService()
        } else stopService()
        // With START_NOT_STICKY the system does not recreate the service after it is killed unless
        // new start intents are pending.
        return START_NOT_STICKY
    }

    private fun startForegroundWithNotification() {
        val builder = NotificationCompat.Builder(this, "com.capitalx.silent_quotes_notification").apply {
            setSmallIcon(R.drawable.ic_logo)
            setContentTitle(getString(R.string.actual_app_name))
            setContentText(this@AlarmTriggeredService.getTodaysQuote())
            setAutoCancel(true)
            priority = NotificationCompat.PRIORITY_LOW
            setCategory(NotificationCompat.CATEGORY_SERVICE)
        }
        // If startForeground throws, the error is only logged and the service carries on with the
        // alarm handling.
        try {
            startForeground(NOTIFICATION_ID, builder.build())
        } catch (e: Exception) {
            logBadNotificationEvent("alarm_triggered_service: 68")
        }
    }

    private fun showNotification(alarm: Alarm) {
        // Each branch stops the service once its notification is posted. For example, a
        // "type_onboarding" alarm while RC.shouldSetOnboardReminderFromServerSide is true posts
        // nothing and only stops. Unknown types also just stop.
        when (alarm.alarmType) {
            "type_meditation", "type_onboarding" -> {
                // Onboarding reminders are skipped locally when the server is set to send them
                if (alarm.alarmType != "type_onboarding" || !RC.shouldSetOnboardReminderFromServerSide)
                    showNotificationForAlarm(alarm)
                stopService()
            }
            "type_sleep" -> {
                showNotificationForAlarm(alarm)
                stopService()
            }

            "type_daily_quote" -> {
                showNotificationForQuote(alarm)
                stopService()
            }
            else -> {
                stopService()
            }
        }
    }

    private fun showNotificationForAlarm(alarm: Alarm) {
        // Only "type_meditation" gets the meditation title, text and icon; every other type
        // reaching here, including "type_onboarding", gets the sleep ones.
        val title =
            if (alarm.alarmType == "type_meditation") RC.meditationNotifTitle else RC.sleepNotifTitle
        val message =
            if (alarm.alarmType == "type_meditation") RC.meditationNotifContent else RC.sleepNotifContent
        val icon = if (alarm.alarmType == "type_meditation")
            R.drawable.learn_meditate_icon
        else R.drawable.better_sleep_bg_icon
        val i = Intent(this, ControllerActivity::class.java).also {
        }
        // The alarm's requestCode keeps PendingIntents for different alarms apart, and
        // FLAG_UPDATE_CURRENT reuses an existing match with this intent's contents.
        val resultPendingIntent = PendingIntent.getActivity(
            appContext,
            alarm.requestCode,
            i,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        val builder = NotificationCompat.Builder(this, "com.capitalx.alarm_reminder").apply {
            setSmallIcon(R.drawable.ic_logo)
            setContentTitle(title)
            setContentText(message)
            priority = NotificationCompat.PRIORITY_HIGH
            setAutoCancel(true)
            setContentIntent(resultPendingIntent)
            addAction(
                icon, "Start", resultPendingIntent
            )
        }
        try {
            NotificationManagerCompat.from(this).also {
                // The fixed id 101 means a new meditation or sleep reminder replaces any
                // still-visible one instead of stacking.
                it.notify(101, builder.build())
            }
        } catch (e: Exception) {
            logBadNotificationEvent("alarm_triggered_service: 123")
        }
    }

    private fun showNotificationForQuote(alarm: Alarm) {
        val i = Intent(this, ControllerActivity::class.java).also {
        }
        val resultPendingIntent = PendingIntent.getActivity(
            appContext,
            alarm.requestCode,
            i,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(this, "com.capitalx.quotes_notification").apply {
            setSmallIcon(R.drawable.ic_logo)
            setContentTitle(getString(R.string.daily_mindfulness))
            priority = NotificationCompat.PRIORITY_DEFAULT
            setAutoCancel(true)
            setContentIntent(resultPendingIntent)
            setContentText(this@AlarmTriggeredService.getTodaysQuote())
            setStyle(NotificationCompat.BigTextStyle().bigText(this@AlarmTriggeredService.getTodaysQuote()))
        }
        try {
            NotificationManagerCompat.from(this).also {
                // Quote notifications use id 103, separate from reminders (101) and the foreground
                // notification (100), so none of them replace each other.
                it.notify(103, builder.build())
            }
        } catch (e: Exception) {
            logBadNotificationEvent("alarm_triggered_service: 146")
        }
    }

    private fun stopService() {
        // Passing true removes the foreground notification along with leaving the foreground
        // state.
        stopForeground(true)
        stopSelf()
    }
}
