/*
 * Describes AlignParams to a descriptor-driven property system and reads or writes its one
 * property by slot number. On first use the companion builds a single ClassDescriptor and hands it
 * a shared accessor instance. The descriptor's only property entry pairs the name alignment with
 * 0, which is also the only index the getter and setter accept.
 */
package app.ui.bindings

import annotations.AnnotationRetention
import expo.modules.ui.AlignParams
import expo.modules.ui.convertibles.AlignmentType
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import typeinfo.Access
import typeinfo.ClassDescriptor
import typeinfo.PropertyAccessor
import typeinfo.PropertyDescriptor
import typeinfo.TypeFactory

class AlignParamsAccessor : PropertyAccessor {
  
  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = AlignParamsAccessor()
      descriptor = ClassDescriptor(
        AlignParams::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT),
        ),
        arrayOf(
          PropertyDescriptor(
            "alignment",
            Access.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            TypeFactory.of(AlignmentType::class.java, true, null),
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
    // A non-AlignParams obj fails the cast with ClassCastException, and any idx other than 0
    // throws IndexOutOfBoundsException with the index as its message.
    0 -> (obj as AlignParams).alignment
    else -> throw IndexOutOfBoundsException(idx.toString())
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, idx: Int, value: Any?) {
    when (idx) {
      // The nullable cast lets null clear alignment, while a value of another type fails the cast.
      0 -> (obj as AlignParams).alignment = value as AlignmentType?
      else -> throw IndexOutOfBoundsException(idx.toString())
    }
  }
}
