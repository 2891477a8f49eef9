/*
 * Exposes the single alpha property of AlphaParams through index-based get and set calls, and
 * publishes a ClassDescriptor that ties the name, the Float type and index 0 to this accessor.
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
import expo.modules.ui.AlphaParams
import io.sentry.internal.debugmeta.c_2

class AlphaParamsDescriptor : PropertyAccessor {
  /**
   * Index 0 reads alpha. Any other index throws IndexOutOfBoundsException carrying the index, so
   * these indices must match the ones given to PropertyDescriptor below.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as AlphaParams).alpha
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // The value must be a non-null Float; null or a value of another type makes the cast throw
      // before alpha is changed.
      0 -> (instance as AlphaParams).apply { alpha = value as Float }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor = run {
      val accessor = AlphaParamsDescriptor()
      val c = AlphaParams::class.java
      val cA = arrayOf(c_2(ClassAnnotation::class.java, 18, RUNTIME))
      val p1 = PropertyDescriptor("alpha", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, RUNTIME)), TypeFactory.FLOAT, 0, accessor)
      val pF = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      ClassDescriptor(c, cA, arrayOf(p1), pF)
    }
  }
}
