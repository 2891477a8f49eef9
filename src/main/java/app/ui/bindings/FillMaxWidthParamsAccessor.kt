/*
 * Lets a descriptor-driven property system read and write the fraction of a FillMaxWidthParams by
 * slot number. On first use the companion builds one ClassDescriptor that registers fraction with
 * a float type and index 0. That entry points at a shared accessor instance, which serves every
 * get and set.
 */
package app.ui.bindings

import annotations.AnnotationRetention
import expo.modules.ui.FillMaxWidthParams
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import typeinfo.Access
import typeinfo.ClassDescriptor
import typeinfo.PropertyAccessor
import typeinfo.PropertyDescriptor
import typeinfo.TypeFactory

class FillMaxWidthParamsAccessor : PropertyAccessor {
  
  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = FillMaxWidthParamsAccessor()
      descriptor = ClassDescriptor(
        FillMaxWidthParams::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT),
        ),
        arrayOf(
          PropertyDescriptor(
            "fraction",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.floatType,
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
    // Any idx other than 0 throws IndexOutOfBoundsException with the index as its message, and obj
    // must be a FillMaxWidthParams or the cast fails.
    0 -> (obj as FillMaxWidthParams).fraction
    else -> throw IndexOutOfBoundsException(idx.toString())
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, idx: Int, value: Any?) {
    when (idx) {
      // Unlike the other accessors here, this cast is to non-null Float, so a null value fails
      // instead of being stored.
      0 -> (obj as FillMaxWidthParams).fraction = value as Float
      else -> throw IndexOutOfBoundsException(idx.toString())
    }
  }
}
