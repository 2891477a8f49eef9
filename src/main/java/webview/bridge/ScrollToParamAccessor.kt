/*
 * Exposes the x, y and animated properties of ScrollToParam to a reflection layer through the
 * numeric indices 0, 1 and 2. The companion builds the ClassDescriptor once with a single shared
 * accessor. The get and set methods dispatch on the descriptor's index to cast the container and
 * reach the matching property.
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
import expo.modules.webview.ScrollToParam
import io.sentry.internal.debugmeta.c_2

class ScrollToParamAccessor : PropertyAccessor {
  companion object {
    // Descriptor of ScrollToParam; property indices match the accessor methods below.
    @JvmField
    val descriptor = ScrollToParamAccessor().let { accessor ->
      ClassDescriptor(
        ScrollToParam::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
        ),
        arrayOf(
          PropertyDescriptor(
            "x",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.DOUBLE,
            0,
            accessor
          ),
          PropertyDescriptor(
            "y",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.DOUBLE,
            1,
            accessor
          ),
          PropertyDescriptor(
            "animated",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.BOOLEAN,
            2,
            accessor
          ),
        ),
        arrayOf(
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10),
          PropertyFlags(0x10)
        )
      )
    }
  }

  override fun `__pika$PropertyGet`(container: Any, index: Int): Any? {
    return when (index) {
      // x and y are returned boxed as Double and animated as Boolean. Any index other than 0, 1 or
      // 2 throws IndexOutOfBoundsException.
      0 -> (container as ScrollToParam).x
      1 -> (container as ScrollToParam).y
      2 -> (container as ScrollToParam).animated
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(container: Any, index: Int, value: Any?) {
    when (index) {
      // The cast is exact: a boxed Integer such as 5 fails with ClassCastException even though it
      // is numeric, so callers must supply 5.0 as a Double.
      0 -> (container as ScrollToParam).x = value as Double
      1 -> (container as ScrollToParam).y = value as Double
      // A null value for any of the three properties fails its non-null cast and throws.
      2 -> (container as ScrollToParam).animated = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
