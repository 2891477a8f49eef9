/*
 * Wraps a weak reference to a DomWebView, so holding this wrapper does not stop the view from
 * being collected.
 */
package webview.bridge

import expo.modules.webview.DomWebView
import java.lang.ref.WeakReference

data class WeakDomWebViewRef(
  @JvmField val ref: WeakReference<DomWebView>
)
