/*
 * Lets callers drive a service's foreground start, foreground stop and self-stop.
 */
package ai.rever.goonj.service

import android.app.Notification

interface GoonjPlayerServiceInterface {
    fun startForeground(notificationId: Int, notification: Notification)

    fun stopForeground(removeNotification: Boolean)

    fun stopSelf()
}
