/*
 * Runs one of several small deferred tasks chosen by kind: applying a connectivity result on the
 * main thread, switching the window's keep-screen-on flag, or starting and refreshing replay
 * recording. NetworkCallbackAdapter creates kind-0 instances and posts them to the main handler,
 * so the monitor's connected state is read and written there. The three-argument constructor sets
 * kind directly; the one-argument constructor fixes kind to 3.
 */
package app.network.callbacks

import android.app.Activity
import android.view.WindowManager
import androidx.media3.ui.AspectRatioFrameLayout
import connectivity.NetworkConnectivityMonitor
import io.sentry.SentryLevel
import io.sentry.android.replay.ReplayIntegration
import util.AppExecutors

/**
 * Runnable shared by several callers; [kind] selects what [run] does with [target] and [flag].
 */
class DeferredAction : Runnable {

    /**
     * Chooses the branch in run: 0 connectivity, 1 keep-screen-on, 2 replay, and any other value
     * the last branch.
     */
    val kind: Int
    val target: Any
    var flag: Boolean

    override fun run() {
        when (kind) {
            0 -> {
                val callback = (target as NetworkCallbackAdapter)
                val connected = flag
                // Kind 0 is posted to the main handler by the adapter, so this check holds for the
                // callbacks' own instances.
                AppExecutors.assertMainThread()

                // Notify the listener only when the connectivity state actually changes
                val monitor = callback.target as NetworkConnectivityMonitor
                // The old value is read before the new one is stored, so a repeated result is
                // silent: after true, a second true changes nothing, while a later false calls the
                // listener once with false.
                val wasConnected = monitor.isConnected
                monitor.isConnected = connected
                if (wasConnected != connected) {
                    (monitor.listener as ConnectivityListener).onConnectivityChanged(connected)
                }
            }
            1 -> {
                val target = (target as Activity)
                val on = (flag as Boolean)

                val window = target.window
                // For example, flag true adds FLAG_KEEP_SCREEN_ON to the activity window and flag
                // false clears it.
                if (on) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            2 -> {
                val target = (target as ReplayIntegration)

                // When the integration is disabled nothing runs, not even refreshState.
                if (target.isEnabled.get()) {
                    if (flag) {
                        val wasPaused = target.paused
                        // The integration is put into the paused state around startRecording, and
                        // the earlier pause state is put back afterwards.
                        target.updatePaused(true)

                        // Start when the full session was sampled, or when error sampling is configured
                        val sampled = target.sample(target.options.sessionReplay.sessionSampleRate)
                        if (!sampled) {
                            val onErrorSampleRate = target.options.sessionReplay.onErrorSampleRate
                            // With the full session not sampled, an onErrorSampleRate of null or
                            // 0.0 only logs; 0.1 starts recording with sampled false.
                            if (onErrorSampleRate == null || !(onErrorSampleRate > 0.0)) {
                                target.options.logger.log(SentryLevel.INFO, "Session replay is not started, full session was not sampled and onErrorSampleRate is not specified")
                            } else {
                                ReplayIntegration.startRecording(target, sampled)
                            }
                        } else {
                            ReplayIntegration.startRecording(target, sampled)
                        }
                        target.paused = wasPaused

                        // Restore the pause that was in effect before starting
                        if (wasPaused) {
                            target.pause()
                        }
                    }
                    // Runs whether or not flag asked for a start.
                    ReplayIntegration.refreshState(target)
                }
            }
            else -> {
                flag = false

                target as AspectRatioFrameLayout
            }
        }
    }

    /**
     * Used by NetworkCallbackAdapter with kind 0, where flag is true on onAvailable and false on
     * onLost.
     */
    constructor(target: Any, flag: Boolean, kind: Int) : super() {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    constructor(target: AspectRatioFrameLayout) : super() {
        this.kind = 3
        this.target = target
        this.flag = false
    }

}
