/*
 * Decides how a captured view is represented for replay. When the Compose-replay flag is on and
 * the view's class name contains AndroidComposeView, it wraps the view's Compose root node in a
 * LayoutSnapshot. It reads that root through Owner or, failing that, a reflective method. Any
 * other view becomes a FallbackViewTarget, so null comes back only for a Compose view whose root
 * could not be read.
 */
package app.replay2

import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import app.logging.LogLevel
import java.lang.reflect.InvocationTargetException

class ComposeViewFinder(
  val config: SessionReplayLogger,
  val factory: ScreenshotCache,
  val viewFinder: WebViewManager,
  val scope: ReplayScope,
) {

  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun resolveTarget(view: View, node: ViewNode): ViewTarget? {
    val isComposeReplayEnabled = ReplayLazyValue.value.value
    if (isComposeReplayEnabled && view.javaClass.name.contains("AndroidComposeView")) {
      val result = RootMethodHolder.lazyValue
      var root = (view as? Owner)?.root
      if (root == null) {
        val l = config.delegate
        if (l != null && config.isLoggable(LogLevel.DEBUG)) {
          l.debug("Unable to find Owner from AndroidComposeView.")
        }
        // Fall back to reading the root node reflectively
        val method = RootMethodHolder.rootMethod.value
        // A reflective failure propagates as the declared IllegalAccessException or
        // InvocationTargetException. A missing method or a result that is not a LayoutNode leaves
        // root null.
        root = method?.invoke(view) as? LayoutNode
      }
      if (root != null) {
        return LayoutSnapshot(root, node, node.nodeId, 0L, null)
      }
      config.logDebug(ComposeViewMessage(2, view))
      return null
    }

    return FallbackViewTarget(view, node)
  }
}
