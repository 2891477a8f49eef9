/*
 * Exposes the single date property of DatePickerResult to a descriptor-driven property system. On
 * first use the companion creates one accessor and a ClassDescriptor whose lone entry names date
 * with a long type and index 0. Later reads and writes reach the instance through the getter and
 * setter by that index.
 */
package app.ui.bindings

import annotations.AnnotationRetention
import expo.modules.ui.DatePickerResult
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import typeinfo.Access
import typeinfo.ClassDescriptor
import typeinfo.PropertyAccessor
import typeinfo.PropertyDescriptor
import typeinfo.TypeFactory

class DatePickerResultAccessor : PropertyAccessor {
  
  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = DatePickerResultAccessor()
      descriptor = ClassDescriptor(
        DatePickerResult::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT),
        ),
        arrayOf(
          PropertyDescriptor(
            "date",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.longType,
            0,
            accessor
          )
        ),
        Array(5) { PropertyFlags(16) },
      )
    }
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(obj: Any?, idx: Int): Any? = when (idx) {
    // The stored date is returned as is, null included; any index other than 0 throws
    // IndexOutOfBoundsException naming the index.
    0 -> (obj as DatePickerResult).date
    else -> throw IndexOutOfBoundsException(idx.toString())
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, idx: Int, value: Any?) {
    when (idx) {
      // The cast to Long? lets null through to date, and any other type fails.
      0 -> (obj as DatePickerResult).date = value as Long?
      else -> throw IndexOutOfBoundsException(idx.toString())
    }
  }
}
