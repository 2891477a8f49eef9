/*
 * Listens to React Native markers and hides the splash when content appears, unless splash state
 * was already marked ready.
 */
package splashscreen

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants

class SplashMarkerListener : ReactMarker.MarkerListener {
  override fun logMarker(name: ReactMarkerConstants, tag: String?, instanceKey: Int) {
    if (name == ReactMarkerConstants.CONTENT_APPEARED && !SplashState.isReady) {
      SplashState.isVisible = false
    }
  }
}
