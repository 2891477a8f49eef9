/*
 * Routes each incoming Firebase message by its payload. A config-state key marks config as stale,
 * OneSignal payloads are dropped, other data payloads are scheduled or shown at once, and
 * notification-only payloads become a simple notification. Both overrides call super before their
 * own handling, and each new token is passed to setFCMToken.
 */
package ly.blissful.bliss.notification

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import io.intercom.android.sdk.fcm.IntercomFcmMessengerService
import ly.blissful.bliss.api.setFCMToken
import ly.blissful.bliss.common.setConfigStaleSP
import ly.blissful.bliss.notification.work.startNotificationWorker

/**
 * Notification listener for Firebase messages
 * */
class MessagingService : IntercomFcmMessengerService() {

    companion object {
        private const val REMOTE_MESSAGE_SUBSCRIPTIONS_KEY = "currentStatus"
        private const val ONE_SIGNAL_CUSTOM_KEY = "custom"
        /**
         * Only the presence of this key is checked in onMessageReceived, never its value.
         */
        const val KEY_CONFIG_STATE = "CONFIG_STATE"
    }

    private fun Map<String, String>.toBundle(): Bundle = Bundle().apply {
        forEach { entry ->
            putString(entry.key, entry.value)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // The order of branches matters. A message carrying both the config key and the OneSignal
        // key takes the config path, and the notification payload is read only when the data map
        // is empty.
        when {
            //For Config Refresh
            message.data.containsKey(KEY_CONFIG_STATE) -> setConfigStaleSP(true)
            //OneSignal Messages are ignored
            message.data.containsKey(ONE_SIGNAL_CUSTOM_KEY) -> Unit
            //For Other Messages
            message.data.isNotEmpty() -> handleDataMessage(data = message.data)
            else -> message.notification?.let { handleNotificationMessage(notification = it) }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        setFCMToken(token)
    }

    private fun handleDataMessage(data: Map<String, String>) {
        // A data message whose title is missing or empty is dropped before any scheduling.
        if (data["title"].isNullOrEmpty()) return
        when {
            // Any value under schedule, even an empty one, sends the whole map to
            // startNotificationWorker instead of showing it now. Below, the fallbacks to an empty
            // string replace handleNotification's own defaults, so a missing mainLink becomes an
            // empty link rather than the default one.
            data["schedule"] != null -> startNotificationWorker(data = data)
            else -> handleNotification(
                type = data["type"] ?: "simple",
                title = data["title"] ?: "",
                body = data["body"] ?: "",
                summary = data["summary"] ?: "",
                imageLink = data["imageLink"] ?: "",
                rightImageLink = data["rightImageLink"] ?: "",
                mainLink = data["mainLink"] ?: "",
                firstButton = data["firstButton"] ?: "",
                firstButtonLink = data["firstButtonLink"] ?: "",
                secondButton = data["secondButton"] ?: "",
                secondButtonLink = data["secondButtonLink"] ?: "",
                thirdButton = data["thirdButton"] ?: "",
                thirdButtonLink = data["thirdButtonLink"] ?: "",
            )
        }
    }

    private fun handleNotificationMessage(notification: RemoteMessage.Notification) {
        notification.title?.let { title ->
            if (title.isBlank()) return@let
            notification.body?.let { body ->
                if (body.isEmpty()) return@let
                // Only title and body are passed, so the link takes handleNotification's default
                // and the notification gets a fresh counter ID.
                handleNotification(title = title, body = body)
            }
        }
    }
}
