/*
 * Sends replay event batches and applies the outcome to stored data. buildRequest checks capture,
 * opt-out and sampling, POSTs the events and adds the reported byte count to the config's
 * throttler; processResponse then routes the response, clearing the stored block on 200 or on a
 * 4xx "Session Not In Sample" reply, and otherwise keeping it and counting a failure. Storage
 * clearing runs on a dispatcher and is joined, so callers resume only after it finishes. A JVM
 * shutdown hook closes both channels.
 */
package app.replay2

import app.logging.LogLevel
import app.network.SimpleUrlRequest
import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Handles uploading session replay data
 */
internal class SessionReplayUploader(
    private val sessionConfig: a_2,
    private val storage: PersistentStorage,
    private val dispatchers: ReplayDispatchers,
    private val logger: GuardedLogger,
    private val bandwidthThrottler: BandwidthThrottler
) {
    // Consolidated buffer for all events
    var pendingBlocks: List<EventData> = emptyList()

    private val activeUploads = AtomicInteger(0)
    
    // State tracking
    private val lastUploadTime = AtomicLong(0)
    private val failureCount = AtomicInteger(0)
    private val sequenceNumber = AtomicInteger(1)
    private var uploadInProgress: Boolean = false
    private var shutdown = false
    
    // Communication channels
    private val dataChannel = Channel<EventData>(capacity = Channel.UNLIMITED)
    /**
     * Both channels are unlimited, so a send does not suspend for lack of capacity.
     */
    private val flushChannel = Channel<Boolean>(capacity = Channel.UNLIMITED)
    
    init {
        // One hook is added per instance; it marks the uploader shut down and closes both
        // channels, so receivers end after draining what was already sent.
        Runtime.getRuntime().addShutdownHook(object : Thread() {
            override fun run() {
                // Will be called when the JVM is shutting down
                shutdown = true
                flushChannel.close()
                dataChannel.close()
            }
        })
    }

    suspend fun processResponse(response: SimpleUrlResponse, sessionId: String?) {
        when {
            response.code == 200 -> {
                handleResponse(response, sessionId)
            }
            // Only an exact body match takes this path; a 404 with any other body falls through
            // and counts as a failure.
            response.code in 400..499 && response.body == "Session Not In Sample" -> {
                val replayLogger = sessionConfig.sessionReplayLogger
                val baseLogger = replayLogger.logger
                if (baseLogger != null && replayLogger.isEnabled(LogLevel.INFO)) {
                    baseLogger.info("Server rejected session as not in sample. Clearing data block.")
                }
                val replayDispatchers = sessionConfig.sessionReplayDispatchers
                // Uses the config's dispatchers rather than the constructor's, and join waits for
                // the clear before returning.
                replayDispatchers.scope.launch(replayDispatchers.dispatcher) {
                    storage.clearBlock(sessionId)
                }.join()
            }
            else -> {
                handleResponse(response, sessionId)
            }
        }
    }

    fun buildRequest(sessionId: String, events: ArrayList<Any>): SimpleUrlResponse {
        val n = sessionConfig
        if (!n.captureEnabled) {
            // Code 4 marks a local refusal: nothing is sent and no bytes are counted. Passed to
            // processResponse, it lands in the failure branch.
            return SimpleUrlResponse("Session replay is disabled", 4)
        }
        if (n.optOut) {
            return SimpleUrlResponse("Session is opted out", 4)
        }

        // Extract session ID components
        val sessionParts = sessionId.split("-")
        // The id must end in two dash-separated numbers: "device-12345-7" gives session 12345 and
        // seq_number 7. A single part throws IndexOutOfBoundsException; non-numbers throw
        // NumberFormatException.
        val parsedSessionId = sessionParts[sessionParts.size - 2].toLong()
        val extraData = sessionParts[sessionParts.size - 1].toInt()

        // Check if session is in sample
        if (!n.sampler.isInSample(parsedSessionId)) {
            return SimpleUrlResponse("Session not in sample", 4)
        }

        // Log the upload
        n.sessionReplayLogger.log {
            "Uploading ${events.size} rrweb events."
        }
        // logPayloads is nullable; only true logs the pretty-printed events.
        if (n.internalOptions.logPayloads == true) {
            n.logger?.debug(n.prettyGson.toJson(events))
        }

        // Build and send request
        val server = n.sessionReplayServer
        // The body is a JSON object holding version 2 and the events array.
        val response = SimpleUrlRequest(
            "POST",
            n.getServerUrl(n.serverZone),
            SessionReplayServer.gson.toJson(mapOf("version" to 2, "events" to events)),
            mapOf(
                "Content-Type" to "application/json",
                "Accept" to "*/*",
                "Authorization" to "Bearer ${n.apiKey}",
                "X-Client-Version" to 2.toString(),
                "X-Client-Bundle-Id" to n.context.packageName,
                "X-Client-Sample-Rate" to n.sampleRate.toString(),
                "X-Sampling-Hash-Alg" to "xxhash32",
                "X-Client-Library" to n.library,
                "X-Client-Platform" to "Android"
            ),
            listOf(
                NameValuePair(name= "device_id", value=(n.deviceId)),
                NameValuePair(name= "session_id", value=parsedSessionId.toString()),
                NameValuePair(name= "seq_number", value=extraData.toString()),
                NameValuePair(name= "mobile_translation", value="false")
            ),
            server.logger
        ).execute()

        // Record the sent bytes against today's bandwidth limit
        val throttler = n.bandwidthThrottler
        // Updates the config's throttler, not the constructor parameter; response.reserved is
        // taken as bytes sent, and zero skips recording. Example: a saved earlier day with 900
        // bytes and a 200-byte send reset to today with 200, stored as today's date, a bar and
        // 200, the format BandwidthThrottler reads at startup.
        val sentSize = response.reserved
        if (throttler.enabled && sentSize != 0) {
            val today = BandwidthThrottler.DATE_FORMAT.format(Date())
            if (throttler.lastDate == today) {
                throttler.sentBytes += sentSize
            } else {
                throttler.lastDate = today
                throttler.sentBytes = sentSize
            }
            throttler.storage.putString("upload-history", today + "|" + throttler.sentBytes)
        }
        // Log the response
        n.sessionReplayLogger.log {
            "Replay event batch sent. Events: ${events.size} | Status: $response"
        }
        return response
    }

    // Handle response based on status code
    private suspend fun handleResponse(response: SimpleUrlResponse,sessionID: String?) {
        when {
            // Error response, keep data for retry
            response.code != 200 -> {
                logger.error("Error response: ${response.code}. Keeping data block for next upload attempt.")
                // Increment failure count
                failureCount.incrementAndGet()
            }
            else -> {
                // Success, clear the data block
                dispatchers.scope.launch(dispatchers.dispatcher) {
                    storage.clearBlock(sessionID)
                }.join()

                // Update last upload time
                lastUploadTime.set(System.currentTimeMillis())
                failureCount.set(0)
            }
        }
    }
}
