/*
 * Lets code outside ToggleButtonColors read and write its six nullable Color fields by position,
 * through a setter and a getter keyed on the same index table. The descriptor lists the fields by
 * name, marks each as a public nullable Color and points back to this object as accessor. A caller
 * therefore goes from a name to a PropertyDescriptor, takes its index and calls one of the two
 * methods with a ToggleButtonColors receiver.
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
import expo.modules.ui.ToggleButtonColors
import io.sentry.internal.debugmeta.c_2

/**
 * A single object serves all ToggleButtonColors values, because the methods never keep the
 * receiver they are given.
 */
object ToggleButtonColorsProperties : PropertyAccessor {
  /**
   * The index chooses the field before any cast happens. Outside 0..5 the else branch throws
   * IndexOutOfBoundsException, whose message is the index.
   */
  override fun `__pika$PropertySet`(receiver: Any?, propertyIndex: Int, newValue: Any?) {
    when (propertyIndex) {
      // A null value is accepted and clears the field. A value of another type, or a receiver that
      // is not a ToggleButtonColors, throws at the cast.
      0 -> (receiver as ToggleButtonColors).containerColor = newValue as Color?
      1 -> (receiver as ToggleButtonColors).contentColor = newValue as Color?
      2 -> (receiver as ToggleButtonColors).checkedContainerColor = newValue as Color?
      3 -> (receiver as ToggleButtonColors).checkedContentColor = newValue as Color?
      4 -> (receiver as ToggleButtonColors).disabledContainerColor = newValue as Color?
      5 -> (receiver as ToggleButtonColors).disabledContentColor = newValue as Color?
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  /**
   * Returns the field named by the same index as the setter, for example 3 gives
   * checkedContentColor, which can be null.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, propertyIndex: Int): Any? {
    return when (propertyIndex) {
      0 -> (receiver as ToggleButtonColors).containerColor
      1 -> (receiver as ToggleButtonColors).contentColor
      2 -> (receiver as ToggleButtonColors).checkedContainerColor
      3 -> (receiver as ToggleButtonColors).checkedContentColor
      4 -> (receiver as ToggleButtonColors).disabledContainerColor
      // Index 5 is the last. Adding a field takes a branch here, a branch in the setter and a
      // descriptor with index 6.
      5 -> (receiver as ToggleButtonColors).disabledContentColor
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  // Property metadata; each entry's index is the one handled by the accessor methods above
  @JvmField
  val descriptor = ClassDescriptor(
    clazz = ToggleButtonColors::class.java,
    annotations = arrayOf(c_2(RecordAnnotation::class.java, 18, emptyMap())),
    properties = arrayOf(
      PropertyDescriptor(
        name = "containerColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 0,
        accessor = ToggleButtonColorsProperties
      ),
      PropertyDescriptor(
        name = "contentColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 1,
        accessor = ToggleButtonColorsProperties
      ),
      PropertyDescriptor(
        name = "checkedContainerColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 2,
        accessor = ToggleButtonColorsProperties
      ),
      PropertyDescriptor(
        name = "checkedContentColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 3,
        accessor = ToggleButtonColorsProperties
      ),
      PropertyDescriptor(
        name = "disabledContainerColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 4,
        accessor = ToggleButtonColorsProperties
      ),
      PropertyDescriptor(
        name = "disabledContentColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 5,
        accessor = ToggleButtonColorsProperties
      )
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
