/*
 * Gives a descriptor-driven property system indexed access to the seven nullable colors of a
 * FilterChipColors. On first use the companion builds one ClassDescriptor that lists each color
 * with its index, 0 through 6, and the same accessor instance. The descriptor order, those indices
 * and the branches of the getter and setter must therefore stay in step. Reads and writes arrive
 * as an object plus an index and are routed by those branches.
 */
package app.ui.bindings

import android.graphics.Color
import annotations.AnnotationRetention
import expo.modules.ui.FilterChipColors
import fields.PropertyAnnotation
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import typeinfo.Access
import typeinfo.ClassDescriptor
import typeinfo.Defaults
import typeinfo.PropertyAccessor
import typeinfo.PropertyDescriptor
import typeinfo.TypeFactory

class FilterChipColorsAccessor : PropertyAccessor {
  
  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      // One accessor instance is created before the descriptor and passed to all seven property
      // entries, so every color is read and written through it.
      val accessor = FilterChipColorsAccessor()
      // Unlike the single-property accessors, this descriptor takes the shared
      // Defaults.defaultFlags instead of building its own five-entry flag array.
      descriptor = ClassDescriptor(
        FilterChipColors::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT),
        ),
        arrayOf(
          PropertyDescriptor(
            "containerColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            0,
            accessor
          ),
          PropertyDescriptor(
            "labelColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            1,
            accessor
          ),
          PropertyDescriptor(
            "iconColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            2,
            accessor
          ),
          PropertyDescriptor(
            "selectedContainerColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            3,
            accessor
          ),
          PropertyDescriptor(
            "selectedLabelColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            4,
            accessor
          ),
          PropertyDescriptor(
            "selectedLeadingIconColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            5,
            accessor
          ),
          PropertyDescriptor(
            "selectedTrailingIconColor",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(Color::class.java, true, null),
            6,
            accessor
          )
        ),
        Defaults.defaultFlags,
      )
    }
  }
  
  /**
   * Adding a color means adding a descriptor entry with the next index and a matching branch here
   * and in the setter.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(obj: Any?, idx: Int): Any? = when (idx) {
    // Indices 0 to 2 are the unselected container, label and icon colors. Indices 3 to 6 are the
    // selected container, label, leading icon and trailing icon colors. For example, idx 4 returns
    // selectedLabelColor.
    0 -> (obj as FilterChipColors).containerColor
    1 -> (obj as FilterChipColors).labelColor
    2 -> (obj as FilterChipColors).iconColor
    3 -> (obj as FilterChipColors).selectedContainerColor
    4 -> (obj as FilterChipColors).selectedLabelColor
    5 -> (obj as FilterChipColors).selectedLeadingIconColor
    6 -> (obj as FilterChipColors).selectedTrailingIconColor
    else -> throw IndexOutOfBoundsException(idx.toString())
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, idx: Int, value: Any?) {
    when (idx) {
      // Each branch casts to Color?, so null clears that color and a non-Color value fails the
      // cast. In both the getter and the setter, an idx outside 0 to 6 throws
      // IndexOutOfBoundsException.
      0 -> (obj as FilterChipColors).containerColor = value as Color?
      1 -> (obj as FilterChipColors).labelColor = value as Color?
      2 -> (obj as FilterChipColors).iconColor = value as Color?
      3 -> (obj as FilterChipColors).selectedContainerColor = value as Color?
      4 -> (obj as FilterChipColors).selectedLabelColor = value as Color?
      5 -> (obj as FilterChipColors).selectedLeadingIconColor = value as Color?
      6 -> (obj as FilterChipColors).selectedTrailingIconColor = value as Color?
      else -> throw IndexOutOfBoundsException(idx.toString())
    }
  }
}
