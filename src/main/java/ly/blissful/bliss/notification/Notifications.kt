/*
 * Registers four notification channels with the system NotificationManager: audio, quotes, silent
 * quotes and alarm. createChannel is the public entry point and hands off to a private builder,
 * which creates each channel with its own importance and description and registers it. Other code
 * posts notifications with the public channel id constants so they land in the matching channel.
 * Registering an id that already exists leaves its importance and sound as the system already has
 * them, so calling this again does not reset channels the user has adjusted.
 */
package ly.blissful.bliss.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.NotificationManager.IMPORTANCE_MIN
import android.content.Context

object Notifications {

    private const val QUOTES_CHANNEL_NAME = "Quotes Notifications"
    private const val QUOTES_CHANNEL_DESCRIPTION = "Serene Path Quotes"
    private const val SILENT_QUOTES_CHANNEL_NAME = "Silent Quotes Notifications"

    private const val SILENT_QUOTES_CHANNEL_DESCRIPTION = "Serene Path Mindful Quotes"
    private const val ALARM_CHANNEL_NAME = "Mindful Alarm"
    private const val ALARM_CHANNEL_DESCRIPTION = "Alarm for meditation/sleep"
    private const val AUDIO_CHANNEL_NAME = "Audio"
    private const val AUDIO_CHANNEL_DESCRIPTION = "Audio playback"
    /**
     * Changing any of these ids makes the system create a separate new channel, and the channel
     * under the old id stays in the app's notification settings.
     */
    const val quotesChannelId = "com.capitalx.quotes_notification"
    const val silentQuotesChannelId = "com.capitalx.silent_quotes_notification"
    const val alarmChannelId = "com.capitalx.alarm_reminder"
    const val audioChannelId = "com.capitalx.urban_yogi_audio"

    fun createChannel(context: Context) {
        createNotificationChannels(context)
    }

    private fun createNotificationChannels(context: Context) {
        val notificationManager =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // IMPORTANCE_MIN keeps the playback notification quiet and out of the status bar.
        val audioChannel =
            NotificationChannel(audioChannelId, AUDIO_CHANNEL_NAME, IMPORTANCE_MIN)
        audioChannel.description = AUDIO_CHANNEL_DESCRIPTION
        notificationManager.createNotificationChannel(audioChannel)

        val quotesChannel = NotificationChannel(quotesChannelId, QUOTES_CHANNEL_NAME, IMPORTANCE_DEFAULT)
        quotesChannel.description = QUOTES_CHANNEL_DESCRIPTION
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this

        notificationManager.createNotificationChannel(quotesChannel)

        val silentChannel = NotificationChannel(
            silentQuotesChannelId,
            SILENT_QUOTES_CHANNEL_NAME,
            IMPORTANCE_MIN
        )
        silentChannel.description = SILENT_QUOTES_CHANNEL_DESCRIPTION
        // Clearing the sound means notifications on this channel play no sound at all, on top of
        // the low importance.
        silentChannel.setSound(null, null)
        notificationManager.createNotificationChannel(silentChannel)

        // IMPORTANCE_HIGH lets alarm notifications make sound and pop up as heads-up
        // notifications.
        val alarmChannel = NotificationChannel(alarmChannelId, ALARM_CHANNEL_NAME, IMPORTANCE_HIGH)
        alarmChannel.description = ALARM_CHANNEL_DESCRIPTION

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        notificationManager.createNotificationChannel(alarmChannel)
    }
}
