/*
 * Tests RetryInterceptor by placing a scripted interceptor after it, which answers each call with
 * the next scripted status code or exception, so no request leaves the process. Each client counts
 * the calls that reach the script, and that count shows how many attempts the retry interceptor
 * made. Server errors and timeouts are retried up to maxRetries. Client errors, the config path
 * and TLS handshake failures pass through once.
 */
package com.evdarex.attribution.internal.network

import android.app.Application
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The interceptor in front of a stand-in server that answers from a script (no network). It runs in
 * Robolectric's sandbox: OkHttp's platform lookup outside it would break the sandbox's TLS provider
 * for the tests that follow in the same JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetryInterceptorTest {
    /**
     * Call n gets answers[n], and the last answer repeats once the list runs out. An Int becomes a
     * response with that code and a "{}" body; anything else is thrown, so it must be an
     * Exception. Returns the client together with a reader of the call count.
     */
    private fun client(vararg answers: Any): Pair<OkHttpClient, () -> Int> {
        var calls = 0
        val server = Interceptor { chain ->
            when (val answer = answers[minOf(calls++, answers.size - 1)]) {
                is Int -> Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(answer).message("status $answer").body("{}".toResponseBody()).build()
                else -> throw answer as Exception
            }
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(RetryInterceptor(maxRetries = 2, initialDelayMs = 1, maxDelayMs = 5))
            .addInterceptor(server)
            .build()
        return client to { calls }
    }

    private fun OkHttpClient.get(path: String) =
        newCall(Request.Builder().url("http://localhost$path").build()).execute().use { it.code }

    @Test
    fun `server errors and timeouts are retried until an answer or the retries run out`() {
        // Trace: call 1 gets 503, call 2 throws the timeout and call 3 gets 200. With maxRetries =
        // 2, the third attempt is the answer.
        val (retried, calls) = client(503, SocketTimeoutException("timeout"), 200)
        assertEquals(200, retried.get("/events"))
        assertEquals(3, calls())

        // A lasting 500 gives the first attempt plus two retries, three calls in all, and the last
        // 500 is returned rather than thrown.
        val (failing, failingCalls) = client(500)
        assertEquals(500, failing.get("/events"))
        assertEquals(3, failingCalls())
    }

    @Test
    fun `client errors and the config fetch are not retried`() {
        val (client, calls) = client(404)
        assertEquals(404, client.get("/events"))
        assertEquals(1, calls())

        // The same 503 on /v1/config gets no retry, so the interceptor decides by path as well as
        // by status.
        val (config, configCalls) = client(503)
        assertEquals(503, config.get("/v1/config"))
        assertEquals(1, configCalls())

        // A handshake failure on the first call is thrown to the caller without a second attempt.
        val (ssl, sslCalls) = client(javax.net.ssl.SSLHandshakeException("bad certificate"))
        assertThrows(javax.net.ssl.SSLHandshakeException::class.java) { ssl.get("/events") }
        assertEquals(1, sslCalls())
    }
}
