/*
 * Callback whose kind picks its effect: kind 0 marks splash state ready, and any other kind hides
 * the splash.
 */
package splashscreen

class SplashFlagFunction(val kind: Int) : Function1<Array<Any?>, Unit> {
  override fun invoke(p0: Array<Any?>) {
    when (kind) {
      0 -> {
        SplashState.isReady = true
      }
      1 -> {
        SplashState.isVisible = false
      }
      else -> {
        SplashState.isVisible = false
      }
    }
  }
}
