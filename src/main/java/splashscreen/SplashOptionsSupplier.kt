/*
 * Supplier whose kind picks its result: kind 0 returns the SplashScreenOptions class, and any
 * other kind unregisters the splash marker listener.
 */
package splashscreen

import com.facebook.react.bridge.ReactMarker
import expo.modules.splashscreen.SplashScreenOptions
import providers.Provider2

class SplashOptionsSupplier(val kind: Int) : Provider2 {
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        return SplashScreenOptions::class
      }
      else -> {
        ReactMarker.removeListener(SplashState.markerListener)
        return Unit
      }
    }
  }

  companion object {
    /**
     * Shared kind-0 instance that supplies the options class.
     */
    @JvmField
    val optionsClass: SplashOptionsSupplier = SplashOptionsSupplier(0)
  }
}
