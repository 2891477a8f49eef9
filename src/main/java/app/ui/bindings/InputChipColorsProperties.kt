/*
 * Maps the eight nullable Color properties of InputChipColors to the indices 0..7, so they can be
 * read and written by number, and builds the ClassDescriptor that names each one. A caller takes a
 * PropertyDescriptor, reads its index and passes the index to the get or set method, together with
 * the target InputChipColors. Every descriptor uses `this`, which inside the object body is the
 * InputChipColors object itself. The flags come from EmptyAnnotations.defaultFlags and not from a
 * literal array.
 */
package app.ui.bindings

import android.graphics.Color
import app.annotations.FieldAnnotation
import app.introspection.ClassDescriptor
import app.introspection.EmptyAnnotations
import app.introspection.PropertyAccessor
import app.introspection.PropertyDescriptor
import app.introspection.PropertyVisibility
import app.introspection.TypeDescriptors
import app.records.RecordAnnotation
import expo.modules.ui.InputChipColors
import io.sentry.internal.debugmeta.c_2

/**
 * Holds no state of its own, so any number of InputChipColors instances can share it.
 */
object InputChipColorsProperties : PropertyAccessor {
  /**
   * Index 0..7 picks the field to write. Any other index throws IndexOutOfBoundsException, and the
   * receiver and the value are not cast on that path.
   */
  override fun `__pika$PropertySet`(receiver: Any?, propertyIndex: Int, newValue: Any?) {
    when (propertyIndex) {
      // Each branch casts the receiver and the value again. A null value is stored, while a
      // non-Color value or a receiver of the wrong type throws at the cast.
      0 -> (receiver as InputChipColors).containerColor = newValue as Color?
      1 -> (receiver as InputChipColors).labelColor = newValue as Color?
      2 -> (receiver as InputChipColors).leadingIconColor = newValue as Color?
      3 -> (receiver as InputChipColors).trailingIconColor = newValue as Color?
      4 -> (receiver as InputChipColors).selectedContainerColor = newValue as Color?
      5 -> (receiver as InputChipColors).selectedLabelColor = newValue as Color?
      6 -> (receiver as InputChipColors).selectedLeadingIconColor = newValue as Color?
      7 -> (receiver as InputChipColors).selectedTrailingIconColor = newValue as Color?
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  /**
   * Reads with the same table the setter writes with. For example, index 4 returns
   * selectedContainerColor as Any?, which is null if it was never set.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, propertyIndex: Int): Any? {
    return when (propertyIndex) {
      0 -> (receiver as InputChipColors).containerColor
      1 -> (receiver as InputChipColors).labelColor
      2 -> (receiver as InputChipColors).leadingIconColor
      3 -> (receiver as InputChipColors).trailingIconColor
      4 -> (receiver as InputChipColors).selectedContainerColor
      5 -> (receiver as InputChipColors).selectedLabelColor
      6 -> (receiver as InputChipColors).selectedLeadingIconColor
      // Index 7 closes the range, and the descriptor list ends at the same number, so both must
      // grow together.
      7 -> (receiver as InputChipColors).selectedTrailingIconColor
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  // Property metadata; each entry's index is the one handled by the accessor methods above
  @JvmField
  val descriptor = ClassDescriptor(
    clazz = InputChipColors::class.java,
    annotations = arrayOf(c_2(RecordAnnotation::class.java, 18, emptyMap())),
    properties = arrayOf(
      PropertyDescriptor(
        name = "containerColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 0,
        accessor = this
      ),
      PropertyDescriptor(
        name = "labelColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 1,
        accessor = this
      ),
      PropertyDescriptor(
        name = "leadingIconColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 2,
        accessor = this
      ),
      PropertyDescriptor(
        name = "trailingIconColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 3,
        accessor = this
      ),
      PropertyDescriptor(
        name = "selectedContainerColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 4,
        accessor = this
      ),
      PropertyDescriptor(
        name = "selectedLabelColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 5,
        accessor = this
      ),
      PropertyDescriptor(
        name = "selectedLeadingIconColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 6,
        accessor = this
      ),
      PropertyDescriptor(
        name = "selectedTrailingIconColor",
        visibility = PropertyVisibility.PUBLIC,
        annotations = arrayOf(c_2(FieldAnnotation::class.java, 18, emptyMap())),
        type = TypeDescriptors.of(Color::class.java, true, null),
        index = 7,
        accessor = this
      )
    ),
    flags = EmptyAnnotations.defaultFlags
  )
}
