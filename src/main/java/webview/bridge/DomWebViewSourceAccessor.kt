/*
 * Describes DomWebViewSource to a reflection layer and reads or writes its one property, uri, by a
 * numeric index instead of by name. The companion builds the ClassDescriptor once and gives a
 * single accessor instance to the property descriptor. Callers then pass a container plus that
 * descriptor's index to the get and set methods.
 */
package webview.bridge

import records.PropertyAnnotation
import metadata.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import annotations.AnnotationRetention
import flags.PropertyFlags
import expo.modules.webview.DomWebViewSource
import io.sentry.internal.debugmeta.c_2

class DomWebViewSourceAccessor : PropertyAccessor {
  companion object {
    // Descriptor of DomWebViewSource; property indices match the accessor methods below.
    @JvmField
    val descriptor = DomWebViewSourceAccessor().let { accessor ->
      ClassDescriptor(
        DomWebViewSource::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
        ),
        arrayOf(
          PropertyDescriptor(
            "uri",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.NULLABLE_STRING,
            0,
            accessor
          ),
        ),
        arrayOf(
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10)
        )
      )
    }
  }

  /**
   * Index 0 returns uri, which may be null. A container that is not a DomWebViewSource throws
   * ClassCastException, and any other index throws IndexOutOfBoundsException carrying the index.
   */
  override fun `__pika$PropertyGet`(container: Any, index: Int): Any? {
    return when (index) {
      0 -> (container as DomWebViewSource).uri
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(container: Any, index: Int, value: Any?) {
    when (index) {
      // The nullable cast lets null clear uri, while a value that is not a String throws
      // ClassCastException.
      0 -> (container as DomWebViewSource).uri = value as String?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
