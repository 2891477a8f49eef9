// Stand-in for the Expo modules API (expo-modules-core, served on npm only): the host that loads
// Expo modules, which this program lacks. The host hands each module this context.
package expo.modules.kotlin

import android.content.Context

/** What a module reads from its host: the Android context, and where its events go. */
class AppContext(reactContext: Context?) {
  /** The host's Android context; null once the host has lost it. */
  var reactContext: Context? = reactContext
    private set

  private val listeners = mutableMapOf<String, MutableList<(Map<String, Any?>?) -> Unit>>()

  /** The host listens to one event name (the JS side's addListener). */
  fun addListener(eventName: String, listener: (Map<String, Any?>?) -> Unit) {
    listeners.getOrPut(eventName) { mutableListOf() } += listener
  }

  /** Delivers an event a module sends to everyone listening to its name. */
  fun emit(eventName: String, body: Map<String, Any?>?) {
    listeners[eventName]?.toList()?.forEach { it(body) }
  }

  /** The host lets go of its context; modules then see no reactContext. */
  fun loseReactContext() {
    reactContext = null
  }
}
