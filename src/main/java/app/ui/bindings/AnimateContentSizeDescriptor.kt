/*
 * Maps the dampingRatio and stiffness properties of AnimateContentSizeParams to indices 0 and 1,
 * and reads and writes them through the two index switches. It also builds a ClassDescriptor whose
 * property descriptors all route back to one shared accessor instance.
 */
package app.ui.bindings

import app.common.RetentionValues.RUNTIME
import app.fields.PropertyAnnotation
import app.flags.PropertyFlags
import app.records.ClassAnnotation
import app.reflect.ClassDescriptor
import app.reflect.PropertyAccessor
import app.reflect.PropertyDescriptor
import app.reflect.TypeFactory
import app.reflect.Visibility
import expo.modules.ui.AnimateContentSizeParams
import io.sentry.internal.debugmeta.c_2

class AnimateContentSizeDescriptor : PropertyAccessor {
  /**
   * The instance is cast on every call, so passing an object of another class throws
   * ClassCastException instead of returning null.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as AnimateContentSizeParams).dampingRatio
    1 -> (instance as AnimateContentSizeParams).stiffness
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as AnimateContentSizeParams).apply { dampingRatio = value as Float }
      1 -> (instance as AnimateContentSizeParams).apply { stiffness = value as Float }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor = run {
      val accessor = AnimateContentSizeDescriptor()
      val c = AnimateContentSizeParams::class.java
      val cA = arrayOf(c_2(ClassAnnotation::class.java, 18, RUNTIME))
      val p1 = PropertyDescriptor("dampingRatio", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.FLOAT, 0, accessor)
      // Index 1 here must stay equal to the stiffness branch in both switches, or reads and writes
      // will reach the wrong property.
      val p2 = PropertyDescriptor("stiffness", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.FLOAT, 1, accessor)
      val p = arrayOf(p1, p2)
      val pF = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      ClassDescriptor(c, cA, p, pF)
    }
  }
}
