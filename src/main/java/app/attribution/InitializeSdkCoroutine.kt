/*
 * Awaits the remote config and falls back to the config already held in components when the fetch
 * fails, except that an authentication error ends initialization early. The chosen config is
 * applied and sets the matcher's URL and retry window. Once the passed job has completed, the
 * match fetch, pending-event flush and first-launch install send run in that order. Jobs from the
 * last two are joined in the finally block before pendingEvents is completed, so that signal is
 * given even when a step throws. Errors thrown by onInitialized are logged, not rethrown.
 */
package app.attribution

import app.tracking.AppLogger
import com.evdarex.attribution.AppstackAttributionSdk.components
import com.evdarex.attribution.AppstackAttributionSdk.discardPendingEvents
import com.evdarex.attribution.AppstackAttributionSdk.flushPendingEvents
import com.evdarex.attribution.AppstackAttributionSdk.recordInitError
import com.evdarex.attribution.AppstackAttributionSdk.runMatchFetch
import com.evdarex.attribution.AppstackAttributionSdk.sendInstallIfFirstLaunch
import com.evdarex.attribution.AuthenticationException
import com.evdarex.attribution.InitListener
import com.evdarex.attribution.internal.model.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun initializeSdkCoroutine(
    listener: InitListener?,
    startTimeMillis: Long,
    mainThreadStartMillis: Long,
    scope: Job
) {
    // Stays empty on early return or an earlier exception, so the finally block then waits on
    // nothing.
    var indianaTracker: List<Job> = emptyList()
    try {
        val enteralVpn: RemoteConfig = try {
            val config = components.remoteConfigDeferred.await()
            AppLogger.info("Remote config fetched successfully: appId=${config.appId}")
            config
        } catch (e: AuthenticationException) {
            AppLogger.error("AppstackSdk", "Authentication failed - SDK disabled", e)
            recordInitError(e)
            // The return below still runs the finally block, so pendingEvents is completed too,
            // and the listener is not called on this path.
            components.initialized = true
            discardPendingEvents()
            components.pendingQueue.complete(Unit)
            return
        } catch (e: Throwable) {
            AppLogger.error(
                "AppstackSdk",
                "Remote config fetch failed – using placeholder config with appId=${components.remoteConfig.appId}",
                e
            )
            recordInitError(e)
            listener?.onError(e)
            components.remoteConfig
        }

        components.applyRemoteConfig(enteralVpn)

        val userDataMatcher = components.userDataMatcher
        // For example, a window of 3600 seconds becomes 3600000 ms.
        userDataMatcher.client.matchUrl = enteralVpn.matchUrl
        // Non-positive or missing values fall back to one day.
        userDataMatcher.retryWindowMs =
            enteralVpn.installRetryWindowSeconds?.takeIf { it > 0 }?.let { it * 1000L } ?: 86400000L

        // Suspends on the IO dispatcher until the passed job finishes, so the match fetch always
        // runs after it.
        withContext(Dispatchers.IO) {
            scope.join()
        }
        runMatchFetch(enteralVpn)

        val sessionCount = flushPendingEvents()
        indianaTracker = sessionCount + listOfNotNull(sendInstallIfFirstLaunch())

        val initLatencyMs = System.currentTimeMillis() - startTimeMillis
        AppLogger.info("Full initialization completed in ${initLatencyMs}ms (main thread: ${mainThreadStartMillis}ms)")
        try {
            listener?.onInitialized(mainThreadStartMillis, initLatencyMs)
        } catch (e: Throwable) {
            AppLogger.warn("AppstackSdk", "InitListener.onInitialized threw: $e")
        }
    } finally {
        // Wait for the queued event jobs before signalling completion.
        for (job in indianaTracker) job.join()
        components.pendingEvents.complete(Unit)
    }
}
