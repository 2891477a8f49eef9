/*
 * Fetches a user match record over HTTPS and decodes it into UserData. fetchMatch builds the match
 * URL, wraps it in a GET request carrying device-signal headers and a User-Agent, executes it on
 * the IO dispatcher and parses the body with a Moshi adapter. The OkHttp client and the adapter
 * come from factories that are invoked lazily on the first fetch and then reused.
 */
package app.matching

import app.signals.DeviceSignalsProvider
import app.signals.impl.AndroidDeviceSignalsCollector
import app.tracking.AppLogger
import com.evdarex.attribution.internal.model.UserData
import com.evdarex.attribution.internal.network.UserAgentBuilder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import java.util.concurrent.CancellationException

/** HTTP client wrapper for fetching user match data. */
internal class UserDataClient(
    private val httpClientFactory: () -> OkHttpClient = { OkHttpClient.Builder().build() },
    private val moshiFactory: () -> Moshi = { Moshi.Builder().build() },
    private val deviceSignalsProvider: DeviceSignalsProvider = AndroidDeviceSignalsCollector(),
    private val userAgentProvider: () -> String = { UserAgentBuilder.defaultUserAgent() }
) {
    // Wraps an existing client in a factory; a null moshi falls back to a default Moshi instance,
    // built when the adapter is first needed.
    constructor(
        httpClient: OkHttpClient,
        moshi: Moshi? = null,
        deviceSignalsProvider: DeviceSignalsProvider = AndroidDeviceSignalsCollector(),
        userAgentProvider: () -> String = { UserAgentBuilder.defaultUserAgent() }
    ) : this(
        httpClientFactory = { httpClient },
        moshiFactory = { moshi ?: Moshi.Builder().build() },
        deviceSignalsProvider = deviceSignalsProvider,
        userAgentProvider = userAgentProvider
    )

    @Volatile
    var cachedValue: String? = null

    private val httpClient: Lazy<OkHttpClient> = lazy {
        httpClientFactory()
    }

    private val userDataAdapter: Lazy<JsonAdapter<UserData>> = lazy {
        moshiFactory().adapter(UserData::class.java)
    }

    /** Fetches the match payload for [appId] on the IO dispatcher. */
    suspend fun fetchMatch(appId: String, appstackId: String, rawReferrer: String?): UserData? =
        withContext(Dispatchers.IO) {
            val request = buildRequest(buildMatchUrl(appId, appstackId, rawReferrer))
            // execute blocks the IO thread, and network IOExceptions and Moshi parse errors are
            // not caught here, so they reach the caller; use closes the response whether the block
            // returns or throws.
            httpClient.value.newCall(request).execute().use { response ->
                val body = response.body?.string()
                // A non-2xx status or an empty body yields null rather than an error.
                if (!response.isSuccessful || body.isNullOrEmpty()) {
                    null
                } else {
                    userDataAdapter.value.fromJson(body)
                }
            }
        }

    private fun buildMatchUrl(appId: String, appstackId: String, rawReferrer: String?): HttpUrl {
        // For appId a1 and appstackId x, the path is attribution/match/a1 with query
        // appstack_id=x, and OkHttp percent-encodes the values.
        val builder = HttpUrl.Builder()
            .scheme("https")
            .host("attribution.example")
            .addPathSegment("attribution")
            .addPathSegment("match")
            .addPathSegment(appId)
            .addQueryParameter("appstack_id", appstackId)
        // A null referrer leaves the raw_referrer parameter out entirely.
        rawReferrer?.let { builder.addQueryParameter("raw_referrer", it) }
        return builder.build()
    }

    private fun buildRequest(url: HttpUrl): Request {
        val builder = Request.Builder()
            .url(url)
            .get()
        // Device signals are optional; a failure only drops the extra headers.
        val signals: Map<String, String> = try {
            deviceSignalsProvider.collect()
        } catch (e: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of continuing with
            // empty signals.
            if (e is CancellationException) {
                throw e
            }
            AppLogger.warn("UserDataClient", "Device signal collection failed: " + e.javaClass.simpleName)
            emptyMap()
        }
        // Signal headers are added first, so the User-Agent set afterwards replaces any User-Agent
        // the provider returned.
        for ((name, value) in signals) {
            builder.header(name, value)
        }
        builder.header("User-Agent", userAgentProvider())
        return builder.build()
    }

    companion object
}
