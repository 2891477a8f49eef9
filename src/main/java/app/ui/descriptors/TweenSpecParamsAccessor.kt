/*
 * Gives index-based read and write access to the three TweenSpecParams properties and describes
 * them in a ClassDescriptor. Get and set switch on index 0 for durationMillis, 1 for delayMillis
 * and 2 for easing, and each PropertyDescriptor in the companion carries the same index and the
 * shared accessor. The indices in the descriptors must stay in step with the when branches.
 */
package app.ui.descriptors

import io.sentry.internal.debugmeta.c_2

import introspection.PropertyAccessor
import introspection.ClassDescriptor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility

import retention.AnnotationRetention

import records.ClassAnnotation
import fields.PropertyAnnotation
import flags.PropertyFlags

import expo.modules.ui.convertibles.EasingType
import expo.modules.ui.convertibles.TweenSpecParams

class TweenSpecParamsAccessor : PropertyAccessor {
  /**
   * For example, index 1 returns delayMillis, index 3 throws IndexOutOfBoundsException with
   * message "3", and a target that is not TweenSpecParams throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? =
    when (index) {
      0 -> (target as TweenSpecParams).durationMillis
      1 -> (target as TweenSpecParams).delayMillis
      2 -> (target as TweenSpecParams).easing
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Indices 0 and 1 cast to non-null Int, so a null value throws; only easing accepts null.
   */
  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (target as TweenSpecParams).durationMillis = value as Int
      1 -> (target as TweenSpecParams).delayMillis = value as Int
      2 -> (target as TweenSpecParams).easing = value as EasingType?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Companion initializers run top to bottom, so the accessor and annotation arrays exist before
   * the descriptors that reference them.
   */
  companion object {
    // One accessor instance is shared by all property descriptors
    private val accessor = TweenSpecParamsAccessor()

    private val classAnnotations = arrayOf(
      c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
    )

    private val durationMillisAnnotations = arrayOf(
      c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
    )

    private val durationProperty = PropertyDescriptor(
      "durationMillis",
      Visibility.PUBLIC,
      durationMillisAnnotations,
      TypeFactory.INT,
      0,
      accessor
    )

    private val delayMillisAnnotations = arrayOf(
      c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
    )

    private val delayProperty = PropertyDescriptor(
      "delayMillis",
      Visibility.PUBLIC,
      delayMillisAnnotations,
      TypeFactory.INT,
      1,
      accessor
    )

    private val easingAnnotations = arrayOf(
      c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
    )

    /**
     * The nullable type matches the EasingType? cast used by the setter for index 2.
     */
    private val easingProperty = PropertyDescriptor(
      "easing",
      Visibility.PUBLIC,
      easingAnnotations,
      TypeFactory.nullable(EasingType::class.java, true, null),
      2,
      accessor
    )

    @JvmField
    val descriptor = ClassDescriptor(
      TweenSpecParams::class.java,
      classAnnotations,
      arrayOf(durationProperty, delayProperty, easingProperty),
      arrayOf(
        PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16),
        PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16)
      )
    )
  }
}
