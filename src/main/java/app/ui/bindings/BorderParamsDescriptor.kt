/*
 * Lets reflective code read and write the two BorderParams fields by number instead of by name.
 * The getter and setter switch on an index, and the descriptor lists the same fields with matching
 * index values and a parent pointing back to this object. Index 0 is borderWidth, an Int, and
 * index 1 is borderColor, a nullable Color.
 */
package app.ui.bindings

import android.graphics.Color
import annotationargs.AnnotationArguments
import expo.modules.ui.BorderParams
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property access for BorderParams.
object BorderParamsDescriptor : PropertyAccessor {
  /**
   * Each branch casts obj to BorderParams, so an object of another class fails with
   * ClassCastException. Any index other than 0 or 1 throws IndexOutOfBoundsException with the
   * index as its message, for example "2".
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int) =
      when (index) {
        0 -> (obj as BorderParams).borderWidth
        1 -> (obj as BorderParams).borderColor
        else -> throw IndexOutOfBoundsException(index.toString())
      }

  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      // The non-null Int cast rejects null, and it also rejects boxed values of other numeric
      // types such as Long, so callers must pass an Int.
      0 -> (obj as BorderParams).borderWidth = value as Int
      // Unlike index 0, a null value passes this cast and clears the colour.
      1 -> (obj as BorderParams).borderColor = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Each index value below must equal the getter and setter branch for the same name. If one is
   * reordered without the other, reflective access reads or writes the wrong field.
   */
  @JvmField
  val descriptor: ClassDescriptor =
    ClassDescriptor(
      clazz = BorderParams::class.java,
      annotations =
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
        ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "borderWidth",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.INT,
            index = 0,
            parent = BorderParamsDescriptor
          ),
          PropertyDescriptor(
            name = "borderColor",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.of(Color::class.java, true, null),
            index = 1,
            parent = BorderParamsDescriptor
          )
        ),
      propertyFlags =
        arrayOf(
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16)
        )
    )
}
