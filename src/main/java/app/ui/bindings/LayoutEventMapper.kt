/*
 * Turns layout callbacks into named events whose values are converted to dp. Kind 0 turns a packed
 * size into onSizeChanged, and any other kind turns coordinates into onGloballyPositioned.
 */
package app.ui.bindings

import app.collection.LayoutCoordinates
import app.collection.IntSizeValue
import app.collection.Density

import kotlin.jvm.functions.Function1

class LayoutEventMapper(
  private val density: Density,
  private val callback: (name: String, data: Map<String, Float?>) -> Unit,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val s = p1 as IntSizeValue
        callback(
          "onSizeChanged",
          mapOf(
            "width" to density.toDp((s.packed shr 32).toInt()),
            "height" to density.toDp((s.packed and 0xFFFFFFFF).toInt()),
          ),
        )
      }
      else -> {
        val c = p1 as LayoutCoordinates
        // 0L packs the local point (0, 0). The root offset comes back as two float bit patterns in
        // one Long, with x in the high half and y in the low half.
        val o = c.localToRoot(0L)
        val x = java.lang.Float.intBitsToFloat((o shr 32).toInt())
        val y = java.lang.Float.intBitsToFloat((o and 0xFFFFFFFF).toInt())
        callback(
          "onGloballyPositioned",
          mapOf(
            "x" to density.toDp(x),
            "y" to density.toDp(y),
            "width" to density.toDp((c.size shr 32).toInt()),
            "height" to density.toDp((c.size and 0xFFFFFFFF).toInt()),
          ),
        )
      }
    }
  }
}
