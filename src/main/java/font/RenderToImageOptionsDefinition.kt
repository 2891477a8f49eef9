/*
 * Reads and writes the four RenderToImageOptions properties (fontFamily, size, lineHeight, color)
 * by numeric index, and builds one ClassDescriptor for them. Every property descriptor shares one
 * accessor instance, and each descriptor's index must match the get and set branch for the same
 * property.
 */
package font

import records.ClassAnnotation

import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility

import annotations.AnnotationRetention

import fields.PropertyAnnotation

import flags.PropertyFlags

import io.sentry.internal.debugmeta.c_2

import expo.modules.font.RenderToImageOptions

// Property metadata and index-based accessors for RenderToImageOptions.
class RenderToImageOptionsDefinition : PropertyAccessor {
  /**
   * Each branch casts obj, so an object of another type fails with ClassCastException; index 2 may
   * return null.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (obj as RenderToImageOptions).fontFamily
      1 -> (obj as RenderToImageOptions).size
      2 -> (obj as RenderToImageOptions).lineHeight
      3 -> (obj as RenderToImageOptions).color
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The casts need the exact boxed type, so a Double passed for size fails with
   * ClassCastException. Null is accepted only at index 2 (lineHeight); at the other indices it
   * throws.
   */
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as RenderToImageOptions).fontFamily = value as String
      1 -> (obj as RenderToImageOptions).size = value as Float
      2 -> (obj as RenderToImageOptions).lineHeight = value as Float?
      3 -> (obj as RenderToImageOptions).color = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * Built once when the companion initializes and exposed as a static field, so every caller
     * shares one descriptor.
     */
    @JvmField
    val DEFINITION = run {
      val accessor = RenderToImageOptionsDefinition()
      // The index argument (0 to 3) links each name and type to a get/set branch; renumbering only
      // one side would read or write the wrong field.
      val propertyDescriptors = arrayOf(
        PropertyDescriptor(
          "fontFamily",
          Visibility.PUBLIC,
          arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
          TypeFactory.STRING,
          0,
          accessor
        ),
        PropertyDescriptor(
          "size",
          Visibility.PUBLIC,
          arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
          TypeFactory.FLOAT,
          1,
          accessor
        ),
        PropertyDescriptor(
          "lineHeight",
          Visibility.PUBLIC,
          arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
          TypeFactory.NULLABLE_FLOAT,
          2,
          accessor
        ),
        PropertyDescriptor(
          "color",
          Visibility.PUBLIC,
          arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)),
          TypeFactory.INT,
          3,
          accessor
        )
      )
      val classAnnotations = arrayOf(
        c_2(ClassAnnotation::class.java, 18,
          AnnotationRetention.RUNTIME
        )
      )
      val flags = arrayOf(
        PropertyFlags(16),

        PropertyFlags(16),

        PropertyFlags(16),

        PropertyFlags(16),

        PropertyFlags(16),

        PropertyFlags(16),

        PropertyFlags(16),

        PropertyFlags(16)
      )
      ClassDescriptor(
        RenderToImageOptions::class.java,
        classAnnotations,
        propertyDescriptors,
        flags
      )
    }
  }
}
