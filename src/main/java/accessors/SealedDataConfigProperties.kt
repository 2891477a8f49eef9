/*
 * Supplies a ClassDescriptor for SealedDataConfig and reads or writes its ivLength and tagLength
 * by index 0 and 1. The companion creates one accessor when the class initialises and gives it to
 * both PropertyDescriptors. The index stored in each descriptor must stay equal to the branches in
 * the get and set methods.
 */
package accessors

import flags.PropertyFlags

import annotations.ClassAnnotation

import reflection.ClassDescriptor
import reflection.PropertyDescriptor
import reflection.PropertyAccessor
import reflection.TypeFactory
import reflection.Visibility

import retention.AnnotationRetention

import io.sentry.internal.debugmeta.c_2

import properties.PropertyAnnotation

import expo.modules.crypto.aes.records.SealedDataConfig

/** Descriptor and index-based property access for [SealedDataConfig]. */
public class SealedDataConfigProperties : PropertyAccessor {
  public companion object {
    @JvmField
    public val descriptor: ClassDescriptor = SealedDataConfigProperties().let { accessor ->
      ClassDescriptor(
        SealedDataConfig::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
        arrayOf<PropertyDescriptor>(
          PropertyDescriptor("ivLength", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.INT, 0, accessor),
          PropertyDescriptor("tagLength", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.INT, 1, accessor)
        ),
        arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      )
    }
  }

  /**
   * Both properties come back boxed as Int. An index of 2 or -1 throws IndexOutOfBoundsException
   * with that number as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (obj as SealedDataConfig).ivLength
      1 -> (obj as SealedDataConfig).tagLength
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // Only a non-null Integer passes. Null, or a Long such as 12L, fails the cast, because
      // Kotlin checks the boxed class rather than converting the number.
      0 -> (obj as SealedDataConfig).ivLength = value as Int
      1 -> (obj as SealedDataConfig).tagLength = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
