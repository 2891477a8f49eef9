/*
 * Maps the seven BuiltinShapeRecord fields to indices 0 to 6 for reflective get and set, and
 * describes them in the descriptor with the same indices and names. The getter and setter share
 * one index order: type, then radius, then the four corners topStart, topEnd, bottomStart and
 * bottomEnd, then name. Of these, only type is set through a non-null cast. Radius and the corners
 * take nullable Float values, and name takes a nullable MaterialShapeType.
 */
package app.ui.bindings

import annotationargs.AnnotationArguments
import expo.modules.ui.BuiltinShapeRecord
import expo.modules.ui.BuiltinShapeType
import expo.modules.ui.MaterialShapeType
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

// Reflection metadata and index-based property access for BuiltinShapeRecord.
object BuiltinShapeRecordDescriptor : PropertyAccessor {
  /**
   * Each branch casts obj first, so a wrong object type fails before any field is read. Indices
   * below 0 or above 6 throw IndexOutOfBoundsException; for example, index 7 gives the message
   * "7".
   */
  override fun `__pika$PropertyGet`(obj: Any, index: Int) =
    when (index) {
      0 -> (obj as BuiltinShapeRecord).type
      1 -> (obj as BuiltinShapeRecord).radius
      // Indices 2 to 5 are the corner values in the order top start, top end, bottom start, bottom
      // end. The descriptor assigns them the same indices, and both must change together.
      2 -> (obj as BuiltinShapeRecord).topStart
      3 -> (obj as BuiltinShapeRecord).topEnd
      4 -> (obj as BuiltinShapeRecord).bottomStart
      5 -> (obj as BuiltinShapeRecord).bottomEnd
      6 -> (obj as BuiltinShapeRecord).name
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Each value is cast to the field's exact type with no conversion, so a wrongly typed value
   * throws ClassCastException instead of being coerced.
   */
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      // A null value fails this cast, so type cannot be cleared through the setter, unlike every
      // other index here.
      0 -> (obj as BuiltinShapeRecord).type = (value as BuiltinShapeType)
      // A Float? cast accepts null or a boxed Float. A Double such as 1.5 fails the cast rather
      // than being narrowed to Float, and the same holds for indices 2 to 5.
      1 -> (obj as BuiltinShapeRecord).radius = (value as Float?)
      2 -> (obj as BuiltinShapeRecord).topStart = (value as Float?)
      3 -> (obj as BuiltinShapeRecord).topEnd = (value as Float?)
      4 -> (obj as BuiltinShapeRecord).bottomStart = (value as Float?)
      5 -> (obj as BuiltinShapeRecord).bottomEnd = (value as Float?)
      // Null is accepted here and is stored as the name.
      6 -> (obj as BuiltinShapeRecord).name = (value as MaterialShapeType?)
      else ->
        throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * type is built with the nullable flag false and name with true, matching the setter's casts.
   * The five size values share TypeFactory.NULLABLE_FLOAT.
   */
  @JvmField
  val descriptor: ClassDescriptor =
    ClassDescriptor(
      clazz = BuiltinShapeRecord::class.java,
      annotations =
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
        ),
      properties =
        arrayOf(
          PropertyDescriptor(
            name = "type",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.of(BuiltinShapeType::class.java, false, null),
            index = 0,
            parent = BuiltinShapeRecordDescriptor
          ),
          PropertyDescriptor(
            name = "radius",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.NULLABLE_FLOAT,
            index = 1,
            parent = BuiltinShapeRecordDescriptor
          ),
          PropertyDescriptor(
            name = "topStart",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.NULLABLE_FLOAT,
            index = 2,
            parent = BuiltinShapeRecordDescriptor
          ),
          PropertyDescriptor(
            name = "topEnd",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.NULLABLE_FLOAT,
            index = 3,
            parent = BuiltinShapeRecordDescriptor
          ),
          PropertyDescriptor(
            name = "bottomStart",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.NULLABLE_FLOAT,
            index = 4,
            parent = BuiltinShapeRecordDescriptor
          ),
          PropertyDescriptor(
            name = "bottomEnd",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.NULLABLE_FLOAT,
            index = 5,
            parent = BuiltinShapeRecordDescriptor
          ),
          PropertyDescriptor(
            name = "name",
            visibility = Visibility.PUBLIC,
            annotations =
              arrayOf(
                c_2(PropertyAnnotation::class.java, 18, AnnotationArguments.DEFAULT)
              ),
            type = TypeFactory.of(MaterialShapeType::class.java, true, null),
            index = 6,
            parent = BuiltinShapeRecordDescriptor
          )
        ),
      propertyFlags =
        arrayOf(
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16),
          PropertyFlags(16)
        )
    )
}
