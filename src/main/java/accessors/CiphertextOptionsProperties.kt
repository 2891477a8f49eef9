/*
 * Describes CiphertextOptions to a reflection layer and reads or writes its two properties by
 * numeric index. The companion builds one ClassDescriptor when the class initialises. It passes a
 * single accessor instance to every PropertyDescriptor, so lookups made through a descriptor come
 * back to the get and set methods here. The index in each descriptor must equal the matching
 * branch in both methods: 0 for includeTag and 1 for outputFormat.
 */
package accessors

import flags.PropertyFlags

import annotations.ClassAnnotation

import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility

import retention.AnnotationRetention

import io.sentry.internal.debugmeta.c_2

import properties.PropertyAnnotation

import expo.modules.crypto.aes.enums.DataFormat
import expo.modules.crypto.aes.records.CiphertextOptions

/** Descriptor and index-based property access for [CiphertextOptions]. */
public class CiphertextOptionsProperties : PropertyAccessor {
  public companion object {
    @JvmField
    public val descriptor: ClassDescriptor = CiphertextOptionsProperties().let { accessor ->
      ClassDescriptor(
        CiphertextOptions::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
        arrayOf<PropertyDescriptor>(
          PropertyDescriptor("includeTag", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.BOOLEAN, 0, accessor),
          PropertyDescriptor("outputFormat", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(DataFormat::class.java, false, null), 1, accessor)
        ),
        arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      )
    }
  }

  /**
   * An obj of any class other than CiphertextOptions fails the cast. An index outside 0 and 1,
   * such as 2, throws IndexOutOfBoundsException with the message "2".
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (obj as CiphertextOptions).includeTag
      1 -> (obj as CiphertextOptions).outputFormat
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // The value must be a non-null Boolean. Null or any other type fails the cast before
      // includeTag changes.
      0 -> (obj as CiphertextOptions).includeTag = value as Boolean
      1 -> (obj as CiphertextOptions).outputFormat = value as DataFormat
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
