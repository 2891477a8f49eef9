package webview.bridge

import android.webkit.JavascriptInterface
import expo.modules.webview.DomWebView

// Object exposed to page scripts; forwards their messages to the owning DomWebView.
class DomWebViewBridge(@JvmField val webView: DomWebView) {
  @JvmField
  var injectedJson: String = "{}"

  /**
   * Page scripts read injectedJson through this. Until it is set, it returns an empty JSON object.
   */
  @JavascriptInterface
  fun injectedObjectJson(): String = injectedJson

  @JavascriptInterface
  fun postMessage(message: String) {
    webView.dispatchMessageEvent(message)
  }
}
