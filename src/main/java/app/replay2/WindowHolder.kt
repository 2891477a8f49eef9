/*
 * Groups the listeners and window that ViewTracker.detachView unregisters for one view.
 */
package app.replay2

import android.view.Window
import app.draw.DrawListener
import app.ui.widget.LayoutListener

class WindowHolder(
  val gestureDetector: DrawListener,
  val eventSink: LayoutListener,
  val callbacks: TouchEventTracker,
  val window: Window,
)
