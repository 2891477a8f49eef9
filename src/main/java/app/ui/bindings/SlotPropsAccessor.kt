/*
 * Lets a descriptor-driven property system read and write the slotName of a SlotProps by index. On
 * first use the companion builds one ClassDescriptor that describes slotName, at index 0, as a
 * Lazy2 parameterized by String, with no property annotations. It passes ComposePropsAnnotation
 * where the other accessors here pass ClassAnnotation.
 */
package app.ui.bindings

import annotations.AnnotationRetention
import collections.ListUtils
import expo.modules.ui.SlotProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import runtime.Lazy2
import scopes.ComposePropsAnnotation
import typeinfo.Access
import typeinfo.ClassDescriptor
import typeinfo.Defaults
import typeinfo.PropertyAccessor
import typeinfo.PropertyDescriptor
import typeinfo.TypeFactory

class SlotPropsAccessor : PropertyAccessor {
  
  companion object {
    @JvmField
    val descriptor: ClassDescriptor

    init {
      val accessor = SlotPropsAccessor()
      descriptor = ClassDescriptor(
        SlotProps::class.java,
        arrayOf(
          c_2(ComposePropsAnnotation::class.java, 18, AnnotationRetention.DEFAULT),
        ),
        arrayOf(
          PropertyDescriptor(
            "slotName",
            Access.PUBLIC,
            Defaults.emptyAnnotations,
            TypeFactory.generic(Lazy2::class.java, false, ListUtils.listOfAll(arrayOf(TypeFactory.stringType))),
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
    0 -> (obj as SlotProps).slotName
    else -> throw IndexOutOfBoundsException(idx.toString())
  }
  
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, idx: Int, value: Any?) {
    when (idx) {
      // Because of erasure the cast checks only for Lazy2, not its String argument, and a null
      // value fails the non-null cast. Any idx other than 0 throws IndexOutOfBoundsException.
      0 -> (obj as SlotProps).slotName = value as Lazy2<String>
      else -> throw IndexOutOfBoundsException(idx.toString())
    }
  }
}
