/*
 * A single function whose kind picks one conversion. The conversions cover byte-to-hex text,
 * quoted labels and enum names, moves between FloatValue and FloatBox, and moves between FloatPair
 * and several types that pack two 32-bit values into one Long, high half first. The final branch
 * logs an exception if one is given. The secondary constructor ignores its ScaleContext and fixes
 * kind to 3.
 */
package app.clipboard

import android.util.Log
import expo.modules.kotlin.views.ExpoComposeView
import expo.modules.ui.SlotView
import geometry.PackedFloatPair
import geometry.PackedOffset
import geometry.ProvidedValue
import labelled.LabelledValue
import units.FloatBox
import units.IntSizeValue
import units.PackedFloats
import units.PackedIntPair
import units.ScaleContext
import vectors.FloatPair
import vectors.FloatQuad
import vectors.FloatValue
import vectors.ValueHolder

class TypeConverter(val kind: Int) : (Any?) -> Any? {
  constructor(scale: ScaleContext) : this(3) {
  }

  override fun invoke(o1: Any?): Any? {
    return when (kind) {
      // For a Byte, the formatter treats negatives as unsigned: -1 becomes "ff" and 10 becomes
      // "0a".
      0 -> String.format("%02x", o1 as Byte)
      1 -> String.format("%02x", o1 as Byte)
      // Yields true for any ExpoComposeView that is not a SlotView.
      2 -> (o1 as ExpoComposeView) !is SlotView
      3 -> {
        val value = o1 as LabelledValue
        "'" + value.label() + "' " + value.value()
      }
      4 -> {
        val e = o1 as Enum<*>
        "'" + e.name + "'"
      }
      5 -> {
          // The cast only checks the type; a wrong type throws, otherwise Unit is returned.
          o1 as ValueHolder
          Unit
      }
      6 -> FloatValue(o1 as Float)
      7 -> FloatValue((o1 as Int).toFloat())
      // toInt truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
      8 -> (o1 as FloatValue).value.toInt()
      9 -> FloatValue((o1 as FloatBox).value)
      10 -> FloatBox((o1 as FloatValue).value)
      11 -> { val p = o1 as PackedFloats; FloatPair(PackedFloats.first(p.packed), PackedFloats.second(p.packed)) }
      // The mask keeps a negative second value from sign-extending into the high half; for
      // example, (1f, 0f) packs to 0x3F80000000000000.
      12 -> { val p = o1 as FloatPair; PackedFloats((p.first.toRawBits().toLong() shl 32) or (p.second.toRawBits().toLong() and 0xFFFFFFFFL)) }
      13 -> { val p = o1 as PackedFloatPair; FloatPair(Float.fromBits((p.packed shr 32).toInt()), Float.fromBits((p.packed and 0xFFFFFFFFL).toInt())) }
      14 -> { val p = o1 as FloatPair; PackedFloatPair((p.first.toRawBits().toLong() shl 32) or (p.second.toRawBits().toLong() and 0xFFFFFFFFL)) }
      15 -> { val p = o1 as PackedOffset; FloatPair(Float.fromBits((p.packed shr 32).toInt()), Float.fromBits((p.packed and 0xFFFFFFFFL).toInt())) }
      16 -> { val p = o1 as FloatPair; PackedOffset((p.first.toRawBits().toLong() shl 32) or (p.second.toRawBits().toLong() and 0xFFFFFFFFL)) }
      // The arithmetic shift keeps the sign of the high int, and toInt on the masked low half
      // restores its sign.
      17 -> { val p = o1 as PackedIntPair; FloatPair((p.packed shr 32).toInt().toFloat(), (p.packed and 0xFFFFFFFFL).toInt().toFloat()) }
      // Values are rounded before packing, so (1.5, -2.4) packs 2 and -2.
      18 -> { val p = o1 as FloatPair; PackedIntPair((Math.round(p.first).toLong() shl 32) or (Math.round(p.second).toLong() and 0xFFFFFFFFL)) }
      19 -> { val p = o1 as IntSizeValue; FloatPair((p.packed shr 32).toInt().toFloat(), (p.packed and 0xFFFFFFFFL).toInt().toFloat()) }
      // Negatives are clamped to 0, so (-3.2, 4.6) packs 0 and 5.
      20 -> { val p = o1 as FloatPair; IntSizeValue((maxOf(0, Math.round(p.first)).toLong() shl 32) or (maxOf(0, Math.round(p.second)).toLong() and 0xFFFFFFFFL)) }
      21 -> { val q = o1 as ProvidedValue; FloatQuad(q.first, q.second, q.third, q.fourth) }
      22 -> { val q = o1 as FloatQuad; ProvidedValue(q.first, q.second, q.third, q.fourth) }
      23 -> (o1 as FloatValue).value
      else -> {
        // A null value passes the cast and logs nothing; a non-Exception value throws
        // ClassCastException.
        if ((o1 as Exception?) != null) {
            Log.e("expo-updates", "UpdatesLogReader: error in purgeLogEntries", o1 as Exception?)
        }
        Unit
      }
    }
  }
}
