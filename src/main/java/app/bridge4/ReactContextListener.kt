/*
 * Passes React context initialization to every listener in the list, in list order, each time the
 * event fires.
 */
package app.bridge4

import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.ReactContext
import app.callbacks.ReactInstanceListener

class ReactContextListener(
  @JvmField val listeners: ArrayList<ReactInstanceListener>,
  dummy: Boolean,
) : ReactInstanceEventListener {

  override fun onReactContextInitialized(context: ReactContext) {
    listeners.forEach { it.initialize(context) }
  }
}
