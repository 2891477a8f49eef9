/*
 * Gives a reflection layer a ClassDescriptor for EncryptOptions, with index-based get and set for
 * its three properties: nonce at 0, tagLength at 1 and additionalData at 2. One accessor instance,
 * created while the companion initialises, is handed to every PropertyDescriptor. Reads and writes
 * found through the descriptor therefore come back to the two methods below. The index in each
 * descriptor must match their branches.
 */
package accessors

import flags.PropertyFlags

import annotations.ClassAnnotation

import reflection.ClassDescriptor
import reflection.PropertyDescriptor
import reflection.PropertyAccessor
import reflection.TypeArgument
import reflection.TypeFactory
import reflection.Visibility

import retention.AnnotationRetention

import io.sentry.internal.debugmeta.c_2

import properties.PropertyAnnotation

import utils.ListUtils

import expo.modules.crypto.aes.records.EncryptOptions
import expo.modules.kotlin.types.Either
import expo.modules.kotlin.types.EitherOfThree

/** Descriptor and index-based property access for [EncryptOptions]. */
public class EncryptOptionsProperties : PropertyAccessor {
  public companion object {
    /**
     * The type arguments of nonce run String, ByteArray, Int, and those of additionalData run
     * ByteArray then String. Both lists follow the order of the generic casts in the setter, so
     * reordering one without the other breaks the match.
     */
    @JvmField
    public val descriptor: ClassDescriptor = EncryptOptionsProperties().let { accessor ->
      ClassDescriptor(
        EncryptOptions::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
        arrayOf<PropertyDescriptor>(
          PropertyDescriptor("nonce", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.parameterized(EitherOfThree::class.java, true, ListUtils.listOf(arrayOf<TypeArgument>(TypeFactory.STRING, TypeFactory.create(ByteArray::class.java, false, null), TypeFactory.INT))), 0, accessor),
          PropertyDescriptor("tagLength", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.NULLABLE_INT, 1, accessor),
          PropertyDescriptor("additionalData", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.parameterized(Either::class.java, true, ListUtils.listOf(arrayOf<TypeArgument>(TypeFactory.create(ByteArray::class.java, false, null), TypeFactory.STRING))), 2, accessor)
        ),
        arrayOf(PropertyFlags(16))
      )
    }
  }

  /**
   * An out-of-range index such as 3 throws IndexOutOfBoundsException carrying "3". An obj that is
   * not an EncryptOptions fails the cast.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (obj as EncryptOptions).nonce
      1 -> (obj as EncryptOptions).tagLength
      2 -> (obj as EncryptOptions).additionalData
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // All three setters accept null. The generic arguments of EitherOfThree and Either are
      // erased, so only the outer class is checked when a value is assigned.
      0 -> (obj as EncryptOptions).nonce = value as EitherOfThree<String, ByteArray, Int>?
      1 -> (obj as EncryptOptions).tagLength = value as Int?
      2 -> (obj as EncryptOptions).additionalData = value as Either<ByteArray, String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
