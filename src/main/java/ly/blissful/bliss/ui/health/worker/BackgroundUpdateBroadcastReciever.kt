/*
 * Handles a broadcast by opening HealthDataUpdateActivity, but only when three conditions all
 * hold: the app is not in the foreground, the device is interactive, and at least three hours have
 * passed since the stored last health update time.
 */
package ly.blissful.bliss.ui.health.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

import androidx.core.content.ContextCompat

import java.util.Calendar

import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.getLastUpdateHealthDataTime
import ly.blissful.bliss.ui.health.HealthDataUpdateActivity

/**
 * class to recall health fetch using broadcast intent in background
 */
class BackgroundUpdateBroadcastReciever : BroadcastReceiver() {

    /**
     * Treats the stored update time as epoch milliseconds, like Calendar's time. 10800000 ms is 3
     * × 60 × 60 × 1000, so a fetch 2 h 59 min after the last one returns false.
     */
    private fun timeForBackgroundFetch(): Boolean {
        val currentTime = Calendar.getInstance().time.time
        val lastFetchTime = getLastUpdateHealthDataTime()
        // at least 3 hours since the last update
        return currentTime - lastFetchTime >= 10800000L
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context throws here. A missing PowerManager counts as not interactive, which
        // blocks the launch.
        val powerManager = ContextCompat.getSystemService(context!!, PowerManager::class.java)
        val isScreenOnOrUserPresent = powerManager?.isInteractive ?: false

        if (!ApplicationCache.isAppInForeground() && timeForBackgroundFetch() && isScreenOnOrUserPresent) {
            val activityIntent = Intent(context, HealthDataUpdateActivity::class.java).apply {
                // The receiver's context is not an Activity, so startActivity needs a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(activityIntent)
        }
    }
}
