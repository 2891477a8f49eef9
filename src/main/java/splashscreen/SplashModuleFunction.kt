/*
 * Callback bound to the splash module whose kind picks one of three actions: mark the instance
 * manager invalidated and state ready, hide the splash unless that flag is set, or show the
 * splash.
 */
package splashscreen

import expo.modules.splashscreen.SplashScreenOptions
import kotlinx.coroutines.launch
import splashtasks.ShowSplashScreenTask

class SplashModuleFunction(val module: SplashScreenModule, val kind: Int) : Function1<Array<Any?>, Any?> {
  override fun invoke(p0: Array<Any?>): Any? {
    when (kind) {
      0 -> {
        module.reactInstanceManagerInvalidated = true
        SplashState.isReady = true
        return true
      }
      1 -> {
        if (!module.reactInstanceManagerInvalidated) {
          SplashState.isVisible = false
        }
        return Unit
      }
      else -> {
        // The first argument must be the options, or the cast throws ClassCastException.
        val options = p0[0] as SplashScreenOptions
        // Returns the launched Job so callers can join or cancel it.
        return module.appContext.mainQueue.launch {
          ShowSplashScreenTask(ShowSplashScreenTask.Show(options)).executeAsync()
        }
      }
    }
  }
}
