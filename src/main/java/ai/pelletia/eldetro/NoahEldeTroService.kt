/*
 * Runs a foreground service that shows a silent, ongoing, low-priority notification whose title
 * and body come from the starting intent. On each start command it creates the notification
 * channel if it is missing, builds the notification with buildNotification, and promotes itself to
 * the foreground. It then either stops at once or schedules its own stop ten minutes later. It
 * stops at once if promotion failed or the shared startRequested flag is false. The system timeout
 * callbacks and onDestroy each remove the notification, and onDestroy also cancels any pending
 * delayed stop on the main-looper handler.
 */
package ai.pelletia.eldetro

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import java.util.concurrent.atomic.AtomicInteger

internal class NoahEldeTroService : Service() {
  val handler = Handler(Looper.getMainLooper())

  /**
   * The small icon is the app's own icon, or the system default icon when the app has none or the
   * lookup throws.
   */
  fun buildNotification(title: String, body: String): Notification {
    val b =
      NotificationCompat.Builder(this, CHANNEL_ID)
        .setContentTitle(title)
        .setContentText(body)
        .setSmallIcon(
          try {
            val pm = packageManager
            val ai =
              pm.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA,
              )
            // An icon value of 0 means no icon is set, so takeIf turns it into null and the elvis
            // falls back to the default.
            ai.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
          } catch (e: Throwable) {
            android.R.drawable.sym_def_app_icon
          },
        )
        .setOngoing(true)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
        .setSilent(true)
    return b.build()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val started: Boolean =
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          val mgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
          // The channel is created only when it is absent, so repeated starts reuse it with its
          // current settings.
          if (mgr.getNotificationChannel(CHANNEL_ID) == null) {
            val ch = NotificationChannel(CHANNEL_ID, "Acme", NotificationManager.IMPORTANCE_LOW)
            mgr.createNotificationChannel(ch)
          }
        }

        // The intent is null when the system restarts the service, and each extra may be missing;
        // either case falls back to the default text.
        val title = intent?.getStringExtra(EXTRA_TITLE) ?: "Acme"
        val body = intent?.getStringExtra(EXTRA_BODY) ?: "Replying…"
        val notification = buildNotification(title, body)

        // On API 29 and above the data-sync type is passed; older versions use the overload
        // without a type.
        if (Build.VERSION.SDK_INT >= 34) {
          ServiceCompat.startForeground(this@NoahEldeTroService, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else if (Build.VERSION.SDK_INT >= 29) {
          ServiceCompat.startForeground(this@NoahEldeTroService, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
          startForeground(NOTIFICATION_ID, notification)
        }
        true
      } catch (e: RuntimeException) {
        Log.w("AcmeEldeTro", "startForeground rejected", e)
        false
      }

    sequence.updateAndGet { 0 }

    // stopSelf(startId) only stops the service if no newer start command has arrived since.
    if (!started || !startRequested) {
      stopForeground(STOP_FOREGROUND_REMOVE)
      stopSelf(startId)
    } else {
      // Clearing earlier callbacks first leaves only the latest start's timer, which fires after
      // 10 × 60 × 1000 = 600000 ms.
      handler.removeCallbacksAndMessages(null)
      handler.postDelayed({ stopSelf(startId) }, 10 * 60 * 1000L)
    }
    return START_NOT_STICKY
  }

  /**
   * Called when the system's foreground time limit runs out; the notification is removed and this
   * start is released.
   */
  override fun onTimeout(startId: Int) {
    stopForeground(STOP_FOREGROUND_REMOVE)
    stopSelf(startId)
  }

  override fun onTimeout(startId: Int, fgsType: Int) {
    stopForeground(STOP_FOREGROUND_REMOVE)
    stopSelf(startId)
  }

  /**
   * Cancelling pending callbacks keeps the delayed stopSelf from running after destruction.
   */
  override fun onDestroy() {
    handler.removeCallbacksAndMessages(null)
    super.onDestroy()
    stopForeground(STOP_FOREGROUND_REMOVE)
  }

  override fun onBind(intent: Intent?): IBinder? = null

  companion object {
    private const val NOTIFICATION_ID = 9421

    /**
     * Volatile so that a write from another thread is seen by the next onStartCommand on the main
     * thread.
     */
    @Volatile var startRequested = false
    val lock = Any()
    val sequence = AtomicInteger(0)

    private const val CHANNEL_ID = "noah_chat_stream"
    private const val EXTRA_TITLE = "title"
    private const val EXTRA_BODY = "body"
  }
}
