/*
 * Same index-based accessor and descriptor pattern for VerticalArrangementCustom, which exposes a
 * single nullable Int property, spacedBy, at index 0 for both reading and writing.
 */
package app.ui.descriptors

import io.sentry.internal.debugmeta.c_2

import introspection.PropertyAccessor
import introspection.ClassDescriptor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility

import retention.AnnotationRetention

import records.ClassAnnotation
import fields.PropertyAnnotation
import flags.PropertyFlags

import expo.modules.ui.convertibles.VerticalArrangementCustom

class VerticalArrangementAccessor : PropertyAccessor {
  /**
   * Index 0 is the only valid index; any other throws IndexOutOfBoundsException carrying the
   * index, for example "1".
   */
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? =
    when (index) {
      0 -> (target as VerticalArrangementCustom).spacedBy
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // The Int? cast lets null through, matching the NULLABLE_INT type declared for spacedBy
      // below; a non-Int value throws ClassCastException.
      0 -> (target as VerticalArrangementCustom).spacedBy = value as Int?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Declaration order matters: accessor and annotations must be initialized before
   * spacedByProperty and descriptor use them.
   */
  companion object {
    private val accessor = VerticalArrangementAccessor()

    private val classAnnotations = arrayOf(
      c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
    )

    private val spacedByAnnotations = arrayOf(
      c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
    )

    /**
     * The 0 here is the index the get and set switches expect for spacedBy.
     */
    private val spacedByProperty = PropertyDescriptor(
      "spacedBy",
      Visibility.PUBLIC,
      spacedByAnnotations,
      TypeFactory.NULLABLE_INT,
      0,
      accessor
    )

    @JvmField
    val descriptor = ClassDescriptor(
      VerticalArrangementCustom::class.java,
      classAnnotations,
      arrayOf<PropertyDescriptor<*>>(spacedByProperty),
      arrayOf(
        PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16),
        PropertyFlags(16)
      )
    )
  }
}
