/*
 * Connects a WebView page to the recorder through a web message channel. Each call to setupChannel
 * checks that the page URL is stable, injects the script once per page and creates a port pair. It
 * then routes incoming messages to handleEmbeddedViewEvent and posts the handshake with the second
 * port to the page's origin. channelState holds both ports and the handler.
 */
package app.replay2

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.bridge.CallbackDispatcher
import app.coroutines.MultiCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class WebViewBridge(
    priority: Int,
    val injectScript: String,
    sessionToken: String,
    emitEvent: CallbackDispatcher,
    logger: GuardedLogger?,
    val channelState: ReplayHolder,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : ReplayWorker(
    priority = priority,
    emitEvent = emitEvent,
    logger = logger,
    mainDispatcher = mainDispatcher,
    workerDispatcher = workerDispatcher,
) {
    /**
     * Posted to the page together with the transferred port once the channel is set up.
     */
    val handshakeMessage = "activate_recording_channel:${sessionToken}"
    val pendingMessages = Rf.c_2()
    /**
     * Both are reset whenever the page URL changes, so the script is injected once per distinct
     * page.
     */
    var handshakeComplete = false
    var currentUrl: String? = null

    override fun viewName(): String = "Webview"

    override fun stop() {
        Kf.B_2.j(job)
        // Sets startTime to now and clears requestedTime and hasSnapshot, the same reset
        // setupChannel applies after connecting.
        val start = System.currentTimeMillis()
        replayState.startTime = start
        replayState.requestedTime = 0L
        replayState.hasSnapshot = false
        logger?.logDebug { "${viewName()} recorder reset" }
        launch(block = MultiCoroutine(8, null, this))
    }

    /**
     * Returns early, leaving all state unchanged, when messaging features are missing or the page
     * is blank or about:blank.
     */
    suspend fun setupChannel(webView: WebView) {
        if (!WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") ||
            !WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
        ) return

        if (!webView.settings.javaScriptEnabled) {
            webView.settings.javaScriptEnabled = true
        }

        val pageUrl = webView.url
        if (pageUrl.isNullOrBlank() || pageUrl == "about:blank") return

        // These checks stop setup once the calling coroutine is cancelled, since each
        // evaluateJavascript await can outlast a page change.
        currentCoroutineContext().ensureActive()

        // On a new URL the old port is closed and all channel state cleared before the page is
        // asked for its location. If the reported location, once processed, does not equal
        // webView.url, currentUrl stays unchanged and setup ends.
        if (pageUrl != currentUrl) {
            handshakeComplete = false
            channelState.first?.close()
            channelState.first = null
            channelState.second = null
            channelState.third = null

            val locationHref =
                suspendCancellableCoroutine<String?> { continuation ->
                    webView.evaluateJavascript(
                        "window.location.href",
                        ValueCallbackContinuation(continuation),
                    )
                } ?: return

            val normalizedHref =
                locationHref
                    .takeIf { it.isNotEmpty() && !it.equals("about:blank", ignoreCase = true) }
                    ?.let { Hf.q_2.U0(it) }

            currentUrl = normalizedHref?.takeIf { it == pageUrl } ?: return
        }

        currentCoroutineContext().ensureActive()

        if (pageUrl == currentUrl && !handshakeComplete) {
            val injectResult =
                suspendCancellableCoroutine<String?> { continuation ->
                    webView.evaluateJavascript(
                        injectScript,
                        ValueCallbackContinuation(continuation),
                    )
                }
            // The handshake counts only when the script returns the literal string "true"; any
            // other result, including null, leaves it false, so the next call injects again.
            handshakeComplete = injectResult == "true"
        }

        currentCoroutineContext().ensureActive()

        if (currentUrl != pageUrl || !handshakeComplete) return
        // Existing ports mean this page is already connected, so repeated calls stop here.
        if (channelState.first != null && channelState.second != null) return

        if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") &&
            WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
        ) {
            if (channelState.first == null || channelState.second == null) {
                try {
                    val channelPorts = WebViewCompat.createWebMessageChannel(webView)
                    // Port 0 stays here to receive messages; port 1 is transferred to the page
                    // with the handshake.
                    channelState.first = channelPorts[0]
                    channelState.second = channelPorts[1]
                } catch (_: Exception) {
                    // Channel creation failed; the ports stay unset.
                }
            }
        }

        // Messages arriving on port 0 go through this handler, and only non-null data is
        // forwarded.
        channelState.third = ::handleEmbeddedViewEvent
        replayState.startTime = System.currentTimeMillis()
        replayState.requestedTime = 0L
        replayState.hasSnapshot = false

        channelState.first?.let { port1 ->
            channelState.second?.let { port2 ->
                port1.setWebMessageCallback(object : WebMessagePortCompat.WebMessageCallbackCompat() {
                    override fun onMessage(port: WebMessagePortCompat, message: WebMessageCompat?) {
                        message?.data?.let { channelState.third?.invoke(it) }
                    }
                })
                // Only the page's own origin may receive the handshake.
                val targetOrigin = try {
                    val pageUri = Uri.parse(pageUrl)
                    // Only scheme and authority are kept, so a page URL with a path and query is
                    // reduced to its origin. A missing scheme defaults to https, and if parsing
                    // throws, the target becomes "*".
                    Uri.Builder()
                        .scheme(pageUri.scheme ?: "https")
                        .authority(pageUri.authority ?: "")
                        .build()
                } catch (_: Exception) {
                    Uri.parse("*")
                }
                WebViewCompat.postWebMessage(
                    webView,
                    WebMessageCompat(handshakeMessage, arrayOf(port2)),
                    targetOrigin,
                )
            }
        }
    }
}
