/*
 * Sets up a web-view channel through WebViewBridge. Mode 0 calls setupChannel directly. Any other
 * mode runs it only when pendingMessages.f() returns true, limits it to 500 ms and logs failures,
 * and otherwise logs at info that the check was skipped.
 */
package app.replay2

import android.webkit.WebView
import app.logging.LogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeout

class WebViewCheckTask(
  val mode: Int,
  val checker: WebViewBridge,
  val webView: WebView,
) {
  suspend fun run() {
    if (mode == 0) {
      checker.setupChannel(webView)
      return
    }
    val mutex = checker.pendingMessages
    if (mutex.f()) {
      try {
        withTimeout(500L) {
          checker.setupChannel(
            webView,
          )
        }
      } catch (e: Exception) {
        // Cancellation is rethrown instead of logged, including the TimeoutCancellationException
        // from withTimeout. The finally call g(null) runs on success, timeout and failure alike.
        if (e is CancellationException) {
          throw e
        }
        val l = checker.logger
        if (l != null) {
          l.logException(e, ErrorMessage(e, 3))
        }
      } finally {
        mutex.g(null)
      }
    } else {
      val l2 = checker.logger
      if (l2 != null) {
        val l = l2.delegate
        if (l != null && l2.isLoggable(LogLevel.INFO)) {
          l.info("[Webview] Check skipped: another check is already in progress")
        }
      }
    }
    return
  }
}
