/*
 * Gives reflective read and write access to the duration and fade properties of
 * SplashScreenOptions, addressed by index. The companion builds one ClassDescriptor that lists
 * both properties with their types and indexes. Both properties point at a single shared accessor,
 * which routes each get or set call by that index.
 */
package splashscreen

import annotationvalues.AnnotationRetention
import classannotations.ClassAnnotation
import expo.modules.splashscreen.SplashScreenOptions
import io.sentry.internal.debugmeta.c_2
import propertyannotations.PropertyAnnotation
import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

class SplashOptionsDescriptor : PropertyAccessor {
  /**
   * Index 0 reads duration and index 1 reads fade; obj must be SplashScreenOptions, or the cast
   * throws.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (obj as SplashScreenOptions).duration
      1 -> (obj as SplashScreenOptions).fade
      else -> {
        // Any other index, such as 2 or -1, throws with that index as the message.
        throw IndexOutOfBoundsException(index.toString())
      }
    }
  }

  override fun `__pika$PropertySet`(
    obj: Any?,
    index: Int,
    value: Any?
  ) {
    // value must match the property type: a boxed Long for index 0 and a Boolean for index 1; an
    // Int for index 0 throws ClassCastException.
    when (index) {
      0 -> {
        (obj as SplashScreenOptions).duration = value as Long
      }
      1 -> {
        (obj as SplashScreenOptions).fade = value as Boolean
      }
      else -> {
        throw IndexOutOfBoundsException(index.toString())
      }
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      // One accessor serves both properties because it dispatches by index.
      val accessor = SplashOptionsDescriptor()
      // The indexes 0 and 1 given here must match the accessor's when branches, or reads and
      // writes reach the wrong field.
      descriptor = ClassDescriptor(SplashScreenOptions::class.java,
          arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
          arrayOf(PropertyDescriptor("duration",
              Visibility.PUBLIC,
              arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
              TypeFactory.longType,
              0,
              accessor), PropertyDescriptor("fade",
              Visibility.PUBLIC,
              arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
              TypeFactory.booleanType,
              1,
              accessor)), EmptyAnnotations.EMPTY
      )
    }
  }
}
