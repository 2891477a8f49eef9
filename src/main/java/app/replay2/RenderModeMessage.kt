/*
 * Builds a log line only when invoked: mode 0 reports hardware acceleration, and any other mode
 * reports software rendering.
 */
package app.replay2

class RenderModeMessage(
  val mode: Int,
  val source: BitmapSnapshot,
) : Function0<String> {
  override fun invoke(): String = when (mode) {
    0 -> "Using hardware acceleration for rendering: " + source.name
    else -> "Using software rendering for bitmap: " + source.name
  }
}
