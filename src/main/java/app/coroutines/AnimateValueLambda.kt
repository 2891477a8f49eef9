/*
 * Reads a packed pointer position from an observable value and emits a press interaction into a
 * stream. Kind 0 emits a press start at that position. Any other kind builds a new press start and
 * emits a press end wrapping it.
 */
package app.coroutines

import geometry.PackedPoint
import interaction.InteractionEmitter
import interaction.InteractionStream
import interaction.PressEnd
import interaction.PressStart
import runtime.ObservableValue
import tasks.TaskScope

class AnimateValueLambda(
  val valueState: InteractionStream,
  val source: ObservableValue,
  val kind: Int,
) : suspend (TaskScope) -> Unit {
  override suspend fun invoke(scope: TaskScope) {
    when (kind) {
      0 -> {
        val position = (source.value as PackedPoint).packed
        val press = PressStart(position)
        (valueState as InteractionEmitter).emit(press)
      }
      else -> {
        val position = (source.value as PackedPoint).packed
        val press = PressStart(position)
        val release = PressEnd(press)
        (valueState as InteractionEmitter).emit(release)
      }
    }
  }
}
