/*
 * Gets UTM attribution from the Play install referrer and caches it in memory and in key-value
 * storage. fetchUtm first checks the cache without locking. Under a mutex it checks again, and
 * otherwise asks the referrer client, with a timeout and retries. A result with a non-blank raw
 * referrer is saved and returned. Otherwise an organic placeholder is cached in memory only, and
 * utmFetched makes later calls return it instead of fetching again. parseUtm turns a referrer
 * string into UTMParameters.
 */
package app.attribution2

import android.content.Context
import android.net.Uri
import app.matching.KeyValueStorage
import app.tracking.AppLogger
import com.android.installreferrer.api.InstallReferrerClient
import com.evdarex.attribution.internal.model.UTMParameters
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.Volatile

open class InstallReferrerProvider(
    private val context: Context,
    private val storage: KeyValueStorage,
    private val timeoutMs: Long = 5000L,
    private val retryDelayMs: Long = 1000L,
) : ReferrerProvider {

    @Volatile private var cachedUtm: UTMParameters? = null
    /**
     * True only after a full fetch cycle found no valid referrer. It lets an invalid cached value
     * be returned instead of fetching again.
     */
    @Volatile private var utmFetched = false
    private val mutex = Mutex()

    override suspend fun fetchUtm(): UTMParameters? {
        val quick = getCachedUtm()
        if (quick != null) {
            if (isValid(quick)) {
                utmFetched = false
                return quick
            }
            // An invalid cached value is returned only after a failed cycle. Otherwise control
            // falls through to fetch.
            if (utmFetched) return quick
        }

        // Only one caller fetches at a time. The recheck sees whatever a concurrent caller stored
        // while this one waited.
        return mutex.withLock {
            val cached = getCachedUtm()
            if (cached != null) {
                if (isValid(cached)) {
                    utmFetched = false
                    return@withLock cached
                }
                if (utmFetched) return@withLock cached
            }

            // Up to three fetch attempts, with a delay between failed ones
            var referrer: UTMParameters? = null
            var attempt = 1
            // The attempt counter runs 1 to 3, with delays only after attempts 1 and 2. With the
            // defaults, the worst case is 3×5000 + 2×1000 = 17000 ms.
            while (attempt < 4 && referrer == null) {
                // A timeout yields null and cancels the fetch, which ends the client connection.
                referrer = withTimeoutOrNull(timeoutMs) { fetchInstallReferrer() }
                if (referrer == null && attempt < 3) {
                    AppLogger.warn(
                        "PlayStoreReferrerProvider",
                        "Install referrer fetch attempt $attempt failed, retrying…",
                    )
                    delay(retryDelayMs)
                }
                attempt++
            }

            val fetched = referrer
            // A storage write failure is swallowed, so the value is then kept only in memory for
            // this instance.
            if (fetched != null && isValid(fetched)) {
                runCatching {
                    val json = ReferrerSupport.json.value.toJson(fetched)
                    storage.putString("appstack_cached_referrer", json)
                }
                cachedUtm = fetched
                utmFetched = false
                return@withLock fetched
            }

            // The placeholder has no raw referrer, so it fails isValid.
            utmFetched = true
            val organic = UTMParameters(
                medium = "organic",
            )
            cachedUtm = organic
            organic
        }
    }

    companion object {
        fun parseUtm(timestampMs: Long, referrer: String, absoluteTimestampMs: Long): UTMParameters {
            // The referrer is decoded once and given a dummy scheme so Uri reads it as a query
            // string. For example, "utm_source%3Dgoogle%26utm_medium%3Dcpc" yields source google
            // and medium cpc. Absent keys become null.
            val uri = Uri.parse("scheme://?${Uri.decode(referrer)}")
            return UTMParameters(
                uri.getQueryParameter("utm_source"),
                uri.getQueryParameter("utm_medium"),
                uri.getQueryParameter("utm_campaign"),
                uri.getQueryParameter("utm_term"),
                uri.getQueryParameter("utm_content"),
                uri.getQueryParameter("gclid"),
                referrer,
                timestampMs,
                absoluteTimestampMs,
            )
        }
    }

    /**
     * A referrer counts only when its raw string is non-blank.
     */
    private fun isValid(utm: UTMParameters): Boolean = !utm.rawReferrer.isNullOrBlank()

    /**
     * Memory is checked first, then stored JSON. Malformed JSON gives null instead of throwing,
     * and a parsed value is kept in memory.
     */
    private fun getCachedUtm(): UTMParameters? {
        cachedUtm?.let { return it }
        val raw = storage.getString("appstack_cached_referrer")
        val parsed = raw?.let { runCatching { ReferrerSupport.json.value.fromJson(it) }.getOrNull() }
        if (parsed != null) cachedUtm = parsed
        return parsed
    }

    private suspend fun fetchInstallReferrer(): UTMParameters? = suspendCancellableCoroutine { continuation ->
        val client = InstallReferrerClient.newBuilder(context).build()

        // Cancellation, including the caller's timeout, closes the client connection. Errors
        // during closing are ignored.
        continuation.invokeOnCancellation {
            runCatching { client.endConnection() }
        }

        AppLogger.debug("PlayStoreReferrerProvider", "Connecting to Play Store for install referrer…")
        client.startConnection(ReferrerCallback(continuation, client))
    }
}
