/*
 * Keeps the tracked views and, for each view, the listeners registered on it. detachView undoes
 * one view's registration by removing its pre-draw and global-layout listeners and its window
 * touch interceptor, then drops the map entry. A view with no entry is only removed from the list.
 */
package app.replay2

import android.graphics.Point
import android.view.View
import curtains.touchEventInterceptors

class ViewTracker {
  val listeners = HashMap<View, WindowHolder>()
  val views = ArrayList<View>()

  @Volatile var attached: Boolean = false

  var lastTimestamp: Long? = null
  var origin: Point? = null
  var rootNode: ViewNode? = null
  var pending: ArrayList<Any> = ArrayList()

  fun detachView(view: View) {
    views.remove(view)
    val holder = listeners[view]
    if (holder != null) {
      view.viewTreeObserver.removeOnPreDrawListener(holder.gestureDetector)
      view.viewTreeObserver.removeOnGlobalLayoutListener(holder.eventSink)
      holder.window.touchEventInterceptors.remove(holder.callbacks)
      listeners.remove(view)
    }
  }
}
