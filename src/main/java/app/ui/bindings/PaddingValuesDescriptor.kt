/*
 * Gives index-based access to the four padding sides of PaddingValuesRecord. The sides are ordered
 * start, top, end, bottom, and both the when branches and the descriptor's index values follow
 * that order. Every side is a nullable Float, so each one can be read, set or cleared
 * independently of the others.
 */
package app.ui.bindings

import annotationargs.AnnotationArguments
import expo.modules.ui.PaddingValuesRecord
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property access for PaddingValuesRecord.
object PaddingValuesDescriptor : PropertyAccessor {
  /**
   * A wrong object type fails the cast with ClassCastException before any read. Index 4 or any
   * negative index throws IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int) =
    when (index) {
      0 -> (obj as PaddingValuesRecord).start
      1 -> (obj as PaddingValuesRecord).top
      2 -> (obj as PaddingValuesRecord).end
      3 -> (obj as PaddingValuesRecord).bottom
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Each branch accepts null or a boxed Float. A boxed Int or Double, such as 8 passed as an Int,
   * fails the cast instead of being widened to Float.
   */
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as PaddingValuesRecord).start = value as Float?
      1 -> (obj as PaddingValuesRecord).top = value as Float?
      2 -> (obj as PaddingValuesRecord).end = value as Float?
      3 -> (obj as PaddingValuesRecord).bottom = value as Float?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The index values 0 to 3 here must stay in step with the getter and setter branches. For
   * example, index 2 maps to end in all three places.
   */
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    clazz = PaddingValuesRecord::class.java,
    annotations =
    arrayOf(
      c_2(ClassAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
    ),
    properties =
    arrayOf(
      PropertyDescriptor(
        name = "start",
        visibility = Visibility.PUBLIC,
        annotations =
        arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
        ),
        type = TypeFactory.NULLABLE_FLOAT,
        index = 0,
        parent = PaddingValuesDescriptor
      ),
      PropertyDescriptor(
        name = "top",
        visibility = Visibility.PUBLIC,
        annotations =
        arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
        ),
        type = TypeFactory.NULLABLE_FLOAT,
        index = 1,
        parent = PaddingValuesDescriptor
      ),
      PropertyDescriptor(
        name = "end",
        visibility = Visibility.PUBLIC,
        annotations =
        arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
        ),
        type = TypeFactory.NULLABLE_FLOAT,
        index = 2,
        parent = PaddingValuesDescriptor
      ),
      PropertyDescriptor(
        name = "bottom",
        visibility = Visibility.PUBLIC,
        annotations =
        arrayOf(
          c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
        ),
        type = TypeFactory.NULLABLE_FLOAT,
        index = 3,
        parent = PaddingValuesDescriptor
      )
    ),
    propertyFlags =
    arrayOf(
      PropertyFlags(16)
    )
  )
}
