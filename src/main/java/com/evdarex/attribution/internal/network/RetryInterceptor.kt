/*
 * Retries OkHttp calls whose path does not end in /config, sleeping on the calling thread between
 * attempts. Each attempt returns a successful or non-retryable response. For 429, 500, 502, 503
 * and 504, and for timeout or connection failures, it instead waits for a Retry-After value or a
 * jittered exponential backoff and tries again. The retried response is kept only so it can be
 * closed at the start of the next attempt. A SecurityException from the chain is rewrapped as an
 * IOException that names the INTERNET permission.
 */
package com.evdarex.attribution.internal.network

import app.tracking.AppLogger
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retry interceptor with exponential backoff + jitter.
 * Retries on 429 (rate limit), 500, 502, 503, 504, timeouts and connection errors.
 *
 * Defaults:
 * - 5 retries
 * - 1 second initial backoff
 * - 30 second cap
 * - 0.25 jitter factor
 *
 * @suppress
 */
internal class RetryInterceptor(
    private val maxRetries: Int = 5,
    private val initialDelayMs: Long = 1000L,
    private val maxDelayMs: Long = 30_000L,
    private val jitter: Double = 0.25,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Config fetch shouldn't retry
        if (request.url.encodedPath.endsWith("/config")) {
            // Config requests get exactly one attempt, and only a SecurityException is translated.
            return try {
                chain.proceed(request)
            } catch (error: SecurityException) {
                throw networkPermissionException(error)
            }
        }

        var lastResponse: Response? = null

        // Runs maxRetries + 1 attempts in total, so the default of 5 allows up to 6 calls.
        for (attempt in 0..maxRetries) {
            // Closing the response kept from the previous retryable attempt releases its
            // connection before the chain is called again.
            lastResponse?.close()
            lastResponse = null

            try {
                val response = try {
                    chain.proceed(request)
                } catch (error: SecurityException) {
                    throw networkPermissionException(error)
                }

                if (response.isSuccessful) {
                    return response
                }

                val statusCode = response.code
                val isRetryable = statusCode == 429 ||
                    statusCode == 500 ||
                    statusCode == 502 ||
                    statusCode == 503 ||
                    statusCode == 504

                if (!isRetryable) {
                    return response
                }

                // Honour a Retry-After header (in seconds) when present, capped at maxDelayMs
                val retryAfter = response.header("Retry-After")
                    ?.toLongOrNull()
                    ?.let { minOf(it * 1000, maxDelayMs) }

                // On the final attempt the retryable error response itself is returned to the
                // caller rather than thrown.
                if (attempt >= maxRetries) {
                    return response
                }

                // Retry-After 2 gives 2000 ms, and 60 is capped to 30000. An HTTP-date value fails
                // toLongOrNull and falls back to computeBackoff.
                val backoff = retryAfter ?: computeBackoff(attempt)
                AppLogger.debug(
                    "RetryInterceptor",
                    "Retrying request (attempt ${attempt + 1}/$maxRetries) after ${backoff}ms - HTTP $statusCode",
                )
                Thread.sleep(backoff)
                // Kept rather than closed here, so the next iteration closes it.
                lastResponse = response
                continue
            } catch (e: IOException) {
                val isRetryable = e is SocketTimeoutException ||
                    e is UnknownHostException ||
                    e is ConnectException ||
                    e is NoRouteToHostException

                // Don't retry SSL errors
                if (e is SSLHandshakeException) {
                    // Checked before the message test because a handshake failure's message can
                    // mention connection and would otherwise be retried.
                    throw e
                }

                // Check if it's a generic timeout or connection error
                val message = e.message
                // Other IOExceptions still retry when their message contains timeout or
                // connection, ignoring case.
                val isTimeoutOrConnection = isRetryable ||
                    (message?.contains("timeout", ignoreCase = true) == true) ||
                    (message?.contains("connection", ignoreCase = true) == true)

                if (!isTimeoutOrConnection) {
                    throw e
                }

                if (attempt >= maxRetries) {
                    throw e
                }

                val backoff = computeBackoff(attempt)
                AppLogger.debug(
                    "RetryInterceptor",
                    "Retrying request (attempt ${attempt + 1}/$maxRetries) after ${backoff}ms - ${e.javaClass.simpleName}: ${e.message}",
                )
                try {
                    Thread.sleep(backoff)
                } catch (ie: InterruptedException) {
                    // Restores the interrupt flag before surfacing the interruption as an
                    // IOException, with the original failure as its cause.
                    Thread.currentThread().interrupt()
                    throw IOException("Retry interrupted", e)
                }
            }
        }

        throw IllegalStateException("Unreachable: loop always returns or throws")
    }

    /**
     * Computes backoff with exponential growth and random jitter.
     * Formula: min(initialDelay * 2^attempt, maxDelay) * (1 +/- jitter * random), clamped to [0, maxDelay]
     */
    private fun computeBackoff(attempt: Int): Long {
        val base = initialDelayMs.toDouble()
        // With the defaults, attempt 0 gives 1000, attempt 3 gives 8000, and attempt 5 gives
        // 32000, which is capped to 30000.
        val exponential = min(2.0.pow(attempt.toDouble()) * base, maxDelayMs.toDouble())
        // A uniform factor in [-jitter, jitter); with 0.25, attempt 0 yields roughly 750 to 1250
        // ms.
        val jitterRange = jitter * (Random.nextDouble() * 2 - 1)
        // The second clamp stops an upward jitter at the cap, such as 30000 × 1.25, from exceeding
        // maxDelayMs.
        return (exponential * (1 + jitterRange)).toLong().coerceIn(0, maxDelayMs)
    }

    private fun networkPermissionException(error: SecurityException): IOException {
        return IOException(
            "Appstack network request was denied by Android. Verify that " +
                "android.permission.INTERNET is present in the application's " +
                "merged manifest.",
            error,
        )
    }
}
