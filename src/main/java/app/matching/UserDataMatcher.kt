/*
 * Runs one match fetch at a time in a background coroutine and stores the result. Each
 * fetchMatchIfNeeded call launches into the scope and holds a Mutex while it checks the
 * repository, checks the time since install, fetches through UserDataClient and saves a non-null
 * result. Because of the Mutex, a queued call sees data saved by an earlier one and skips the
 * network.
 */
package app.matching

import app.tracking.AppLogger
import app.tracking.InstallationIdProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Coordinates user match retrieval and storage. */
internal class UserDataMatcher(
    private val client: UserDataClient,
    private val repository: UserDataRepository,
    private val installationIdProvider: InstallationIdProvider,
    private val installTimeProvider: () -> Long? = { null },
    private val clock: () -> Long = { System.currentTimeMillis() },
    scope: CoroutineScope? = null
) {
    // Without a supplied scope, a SupervisorJob keeps one failed launch from cancelling later
    // ones.
    private val scope: CoroutineScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    /** Time after install during which a match fetch is still attempted (24 hours). */
    @Volatile
    var matchRetryWindowMs: Long = 86_400_000L

    // Returns immediately, and the work and its outcomes happen inside the launched coroutine.
    fun fetchMatchIfNeeded(appId: String, rawReferrer: String?) {
        scope.launch {
            mutex.withLock {
                if (repository.load() != null) {
                    AppLogger.debug("UserDataMatcher", "Skip match fetch: user data already cached for appId=$appId")
                    return@withLock
                }
                // A missing or non-positive install time disables the window check, so the fetch
                // proceeds.
                val installTime = installTimeProvider()?.takeIf { it > 0L }
                // Example: an install at 1_000 and a clock of 86_401_001 give 86_400_001 ms, which
                // is over the 86_400_000 default, so the fetch is skipped.
                if (installTime != null && clock() - installTime > matchRetryWindowMs) {
                    AppLogger.debug(
                        "UserDataMatcher",
                        "Skip match fetch: retry window (${matchRetryWindowMs}ms since install) elapsed for appId=$appId"
                    )
                    return@withLock
                }
                try {
                    val appstackId = installationIdProvider.getInstallationId()
                    AppLogger.debug(
                        "UserDataMatcher",
                        "Starting match fetch for appId=$appId appstackId=${AppLogger.redact(appstackId)}"
                    )
                    val data = client.fetchMatch(appId, appstackId, rawReferrer)
                    if (data != null) {
                        repository.save(data)
                        val hasQueryParams = !data.queryParams.isNullOrEmpty()
                        AppLogger.debug(
                            "UserDataMatcher",
                            "Cached match payload for appId=$appId deeplinkId=${AppLogger.redact(data.deeplinkId)}" +
                                " gclid=${if (data.gclid != null) "present" else "absent"} queryParams=$hasQueryParams"
                        )
                    } else {
                        // Nothing is saved, so a later call tries again while the window allows.
                        AppLogger.warn("UserDataMatcher", "Match fetch returned no data for appId=$appId")
                    }
                } catch (e: Throwable) {
                    // Cancellation propagates, while any other failure, including a network or
                    // parse error from fetchMatch, is only logged.
                    if (e is CancellationException) {
                        throw e
                    }
                    AppLogger.warn("UserDataMatcher", "Match fetch failed: $e")
                }
            }
        }
    }
}
