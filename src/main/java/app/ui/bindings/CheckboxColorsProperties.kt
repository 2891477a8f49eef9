/*
 * Gives index-based read and write access to the six nullable Color properties of CheckboxColors
 * and publishes a ClassDescriptor that lists them by name. Each PropertyDescriptor pairs a name
 * with an index and names this object as its accessor, so code that holds a descriptor reads or
 * writes the field by passing that index to the get or set method. The numbers in the when
 * branches and the index values in the descriptor list must stay in step, or a named property
 * would read or write a different field.
 */
package app.ui.bindings

import android.graphics.Color
import app.annotations.FieldAnnotation
import app.flags.FlagSet
import app.introspection.ClassDescriptor
import app.introspection.PropertyAccessor
import app.introspection.PropertyDescriptor
import app.introspection.PropertyVisibility
import app.introspection.TypeDescriptors
import app.records.RecordAnnotation
import expo.modules.ui.CheckboxColors
import io.sentry.internal.debugmeta.c_2

/**
 * One stateless object serves every CheckboxColors instance, because the instance to act on always
 * arrives as the receiver argument.
 */
object CheckboxColorsProperties : PropertyAccessor {
  /**
   * Stores newValue in the field chosen by propertyIndex. An index outside 0..5 reaches the else
   * branch and throws IndexOutOfBoundsException with the index as its message, before any cast of
   * the receiver.
   */
  override fun `__pika$PropertySet`(receiver: Any?, propertyIndex: Int, newValue: Any?) {
    when (propertyIndex) {
      // Null passes the Color? cast and is stored as is. A value that is not a Color, or a
      // receiver that is null or not a CheckboxColors, makes the cast throw instead.
      0 -> (receiver as CheckboxColors).checkedColor = newValue as Color?
      1 -> (receiver as CheckboxColors).disabledCheckedColor = newValue as Color?
      2 -> (receiver as CheckboxColors).uncheckedColor = newValue as Color?
      3 -> (receiver as CheckboxColors).disabledUncheckedColor = newValue as Color?
      4 -> (receiver as CheckboxColors).checkmarkColor = newValue as Color?
      5 -> (receiver as CheckboxColors).disabledIndeterminateColor = newValue as Color?
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  /**
   * Mirrors the setter with the same index table and returns the field boxed as Any?, so index 2
   * yields uncheckedColor, which may be null.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, propertyIndex: Int): Any? {
    return when (propertyIndex) {
      0 -> (receiver as CheckboxColors).checkedColor
      1 -> (receiver as CheckboxColors).disabledCheckedColor
      2 -> (receiver as CheckboxColors).uncheckedColor
      3 -> (receiver as CheckboxColors).disabledUncheckedColor
      4 -> (receiver as CheckboxColors).checkmarkColor
      // Index 5 is the highest. A new Color field needs index 6 here, in the setter and in the
      // descriptor list.
      5 -> (receiver as CheckboxColors).disabledIndeterminateColor
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  // Property metadata; each entry's index is the one handled by the accessor methods above
  @JvmField
  val descriptor = ClassDescriptor(
    clazz = CheckboxColors::class.java,
    annotations = arrayOf(c_2(RecordAnnotation::class.java, 18, emptyMap())),
    properties = arrayOf(
      PropertyDescriptor(
        name = "checkedColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 0,
        accessor = CheckboxColorsProperties
      ),
      PropertyDescriptor(
        name = "disabledCheckedColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 1,
        accessor = CheckboxColorsProperties
      ),
      PropertyDescriptor(
        name = "uncheckedColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 2,
        accessor = CheckboxColorsProperties
      ),
      PropertyDescriptor(
        name = "disabledUncheckedColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 3,
        accessor = CheckboxColorsProperties
      ),
      PropertyDescriptor(
        name = "checkmarkColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 4,
        accessor = CheckboxColorsProperties
      ),
      PropertyDescriptor(
        name = "disabledIndeterminateColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 5,
        accessor = CheckboxColorsProperties
      ),
    ),
    flags = arrayOf(
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16),
      FlagSet(16)
    )
  )
}
