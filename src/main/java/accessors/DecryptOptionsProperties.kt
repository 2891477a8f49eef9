/*
 * Exposes DecryptOptions to a reflection layer as a ClassDescriptor and lets callers read and
 * write its two properties by index. The descriptor is built once in the companion around one
 * shared accessor. Each PropertyDescriptor carries the index that the get and set branches use: 0
 * for output and 1 for additionalData.
 */
package accessors

import annotations.ClassAnnotation

import reflection.ClassDescriptor
import reflection.EmptyAnnotations
import reflection.PropertyDescriptor
import reflection.PropertyAccessor
import reflection.TypeArgument
import reflection.TypeFactory
import reflection.Visibility

import retention.AnnotationRetention

import io.sentry.internal.debugmeta.c_2

import properties.PropertyAnnotation

import utils.ListUtils

import expo.modules.crypto.aes.enums.DataFormat
import expo.modules.crypto.aes.records.DecryptOptions
import expo.modules.kotlin.types.Either

/** Descriptor and index-based property access for [DecryptOptions]. */
public class DecryptOptionsProperties : PropertyAccessor {
  public companion object {
    /**
     * The type arguments of additionalData are listed ByteArray first, then String. This is the
     * same order as the Either<ByteArray, String> cast in the setter, and the two must change
     * together.
     */
    @JvmField
    public val descriptor: ClassDescriptor = DecryptOptionsProperties().let { accessor ->
      ClassDescriptor(
        DecryptOptions::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
        arrayOf<PropertyDescriptor>(
          PropertyDescriptor("output", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(DataFormat::class.java, false, null), 0, accessor),
          PropertyDescriptor("additionalData", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.parameterized(Either::class.java, true, ListUtils.listOf(arrayOf<TypeArgument>(TypeFactory.create(ByteArray::class.java, false, null), TypeFactory.STRING))), 1, accessor)
        ),
        EmptyAnnotations.DEFAULT_FLAGS
      )
    }
  }

  /**
   * The object is cast on every call, so an obj of another class fails. An index such as 5 throws
   * IndexOutOfBoundsException carrying "5".
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (obj as DecryptOptions).output
      1 -> (obj as DecryptOptions).additionalData
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as DecryptOptions).output = value as DataFormat
      // Only the Either class is checked at runtime, because its ByteArray and String arguments
      // are erased; this is why the unchecked-cast warning is suppressed. A null value is accepted
      // and stored as null. Output, by contrast, rejects null.
      1 -> (obj as DecryptOptions).additionalData = value as Either<ByteArray, String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
