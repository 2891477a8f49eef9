/*
 * Exposes the four Int properties of PaddingParams, start, top, end and bottom, through
 * index-based get and set at indices 0 to 3 in that order. The companion builds a ClassDescriptor
 * that lists each property with its name, Int type, index and its own annotation array, all backed
 * by one shared accessor instance. A caller resolves a property through the descriptor, then
 * passes its index to get or set; any other index throws IndexOutOfBoundsException with the index
 * as its message.
 */
package app.ui.bindings

import expo.modules.ui.PaddingParams
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import meta.AnnotationRetention
import records.ClassAnnotation
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeFactory
import reflect.Visibility

class PaddingParamsAccessor : PropertyAccessor {
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
    return when (i) {
      0 -> (o as PaddingParams).start
      1 -> (o as PaddingParams).top
      2 -> (o as PaddingParams).end
      3 -> (o as PaddingParams).bottom
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  /**
   * Each branch casts o1 to Int before assigning, so null or a non-Int value throws and leaves the
   * field unchanged.
   */
  override fun `__pika$PropertySet`(o: Any?, i: Int, o1: Any?) {
    when (i) {
      0 -> (o as PaddingParams).start = o1 as Int
      1 -> (o as PaddingParams).top = o1 as Int
      2 -> (o as PaddingParams).end = o1 as Int
      3 -> (o as PaddingParams).bottom = o1 as Int
      else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    // Property indices match the order of the descriptors below.
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = PaddingParamsAccessor()
      val retention = AnnotationRetention.INSTANCE
      val classAnnotations = arrayOf(c_2(ClassAnnotation::class.java, 18, retention))
      val visibility = Visibility.PUBLIC
      // All four properties share this type, so giving one field another type means building its
      // own type here and changing its cast in set.
      val intType = TypeFactory.INT
      val properties = arrayOf(
        PropertyDescriptor("start", visibility, arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)), intType, 0, accessor),
        PropertyDescriptor("top", visibility, arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)), intType, 1, accessor),
        PropertyDescriptor("end", visibility, arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)), intType, 2, accessor),
        PropertyDescriptor("bottom", visibility, arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)), intType, 3, accessor)
      )
      val flags = arrayOf(
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16)
      )
      descriptor = ClassDescriptor(PaddingParams::class.java, classAnnotations, properties, flags)
    }
  }
}
