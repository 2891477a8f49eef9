// Stand-in for the Expo modules API (expo-modules-core, served on npm only): the host that loads
// Expo modules, which this program lacks. A module describes itself in definition().
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  private var _appContext: AppContext? = null

  /** Set by the host when it loads the module. */
  var appContext: AppContext
    get() = requireNotNull(_appContext) { "The module wasn't created! You can't access the app context." }
    set(value) {
      _appContext = value
    }

  abstract fun definition(): ModuleDefinitionData

  /** Sends an event to the host's listeners of that name. */
  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    appContext.emit(name, body)
  }
}
