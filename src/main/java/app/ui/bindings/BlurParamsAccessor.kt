/*
 * Gives a reflection layer indexed read and write access to the single radius property of
 * BlurParams. The companion builds a ClassDescriptor that pairs the name, Int type and index 0 of
 * that property with one shared accessor instance. Callers look up the property through the
 * descriptor, then pass its index to get or set, where any index other than 0 throws.
 */
package app.ui.bindings

import expo.modules.ui.BlurParams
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

class BlurParamsAccessor : PropertyAccessor {
  /**
   * Index 0 is the only valid slot, matching the index given to the radius descriptor below.
   */
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
    if (i != 0) {
      throw IndexOutOfBoundsException(i.toString())
    }
    return (o as BlurParams).radius
  }

  /**
   * Casting o1 to Int throws on null or on a non-Int value, so only an Int can be stored.
   */
  override fun `__pika$PropertySet`(o: Any?, i: Int, o1: Any?) {
    if (i != 0) {
      throw IndexOutOfBoundsException(i.toString())
    }
    (o as BlurParams).radius = o1 as Int
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = BlurParamsAccessor()
      val retention = AnnotationRetention.INSTANCE
      val classAnnotations = arrayOf(c_2(ClassAnnotation::class.java, 18, retention))
      val visibility = Visibility.PUBLIC
      val properties = arrayOf(
        PropertyDescriptor("radius", visibility, arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)), TypeFactory.INT, 0, accessor)
      )
      val flags = arrayOf(
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16)
      )
      descriptor = ClassDescriptor(BlurParams::class.java, classAnnotations, properties, flags)
    }
  }
}
