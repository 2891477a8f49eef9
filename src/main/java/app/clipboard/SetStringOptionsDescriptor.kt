/*
 * Describes SetStringOptions for index-based property access: one public property, inputFormat, at
 * index 0, typed as StringFormat. A single shared SetStringOptionsDescriptor instance is the
 * accessor, reading and writing that property through a when on the index.
 */
package app.clipboard

import classmeta.ClassAnnotation
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.clipboard.SetStringOptions
import expo.modules.clipboard.StringFormat
import io.sentry.internal.debugmeta.c_2
import meta.RetentionKind
import propertymeta.PropertyAnnotation

class SetStringOptionsDescriptor: PropertyAccessor {
  companion object {
    @JvmField
    val descriptor = ClassDescriptor(SetStringOptions::class.java, arrayOf(
      c_2(ClassAnnotation::class.java, 18, RetentionKind.RUNTIME)
  ), arrayOf(PropertyDescriptor("inputFormat", Visibility.PUBLIC, arrayOf(
        c_2(PropertyAnnotation::class.java, 18, RetentionKind.RUNTIME)
        ), TypeFactory.create(StringFormat::class.java, false, null), 0, SetStringOptionsDescriptor()
      )), EmptyAnnotations.ARRAY
    )
  }
  /**
   * Only index 0 is valid. Any other index throws IndexOutOfBoundsException with the index as its
   * message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, property: Int): Any? {
     when (property) {
    0 -> return (obj as SetStringOptions).inputFormat
    else -> throw IndexOutOfBoundsException(property.toString())
     }
  }
  override fun `__pika$PropertySet`(obj: Any?, property: Int, value: Any?) {
     when (property) {
    // A null or non-StringFormat value fails the cast and throws before anything is assigned.
    0 -> (obj as SetStringOptions).inputFormat = value as StringFormat
    else -> throw IndexOutOfBoundsException(property.toString())
     }
  }
}
