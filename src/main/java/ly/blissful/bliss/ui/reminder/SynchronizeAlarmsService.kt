package ly.blissful.bliss.ui.reminder

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBadNotificationEvent
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.room.alarm.getAllAlarmsOnce
import ly.blissful.bliss.common.getTodaysQuote
import ly.blissful.bliss.common.setAlarmForReminder

/**
 * Runs once per service creation: it goes foreground with notification 104, then loads every
 * stored alarm in a coroutine and passes each to setAlarmForReminder, stopping itself when the
 * loop ends. onStartCommand does not restart the sync; it only refreshes the notification or stops
 * the service.
 */
class SynchronizeAlarmsService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Distinct from AlarmTriggeredService's 100, so both services can hold foreground
         * notifications at the same time.
         */
        const val NOTIFICATION_ID = 104
    }


    override fun onCreate() {
        super.onCreate()
        showNotification()
        setAlarms()
    }

    private fun setAlarms() {
        launchSuspendFunction {
            val allAlarms = getAllAlarmsOnce()
            allAlarms.forEach {
                // A failure on one alarm is swallowed so the remaining alarms are still
                // rescheduled; stopSelf runs only after all of them have been tried.
                try {
                    setAlarmForReminder(it)
                } catch (e: Exception) {
                }
            }
            stopSelf()
        }
    }

    private fun showNotification() {
        val builder = NotificationCompat.Builder(this, "com.capitalx.silent_quotes_notification").apply {
            setSmallIcon(R.drawable.ic_logo)
            setContentTitle(getString(R.string.actual_app_name))
            setContentText(this@SynchronizeAlarmsService.getTodaysQuote())
            setAutoCancel(true)
            priority = NotificationCompat.PRIORITY_LOW
        }
        try {
            startForeground(NOTIFICATION_ID, builder.build())
        } catch (e: Exception) {
            logBadNotificationEvent("sync_alarm_service: 69")
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only "action_set_alarm" keeps the service running; any other action or a null intent
        // stops it, even while the sync coroutine may still be working.
        if (intent?.action == "action_set_alarm")
            showNotification()
        else stopSelf()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
