/*
 * Lets a reflection layer read and write url, title and didCrash on OnRenderProcessGoneEvent by
 * index. The companion's ClassDescriptor lists these three at indices 0, 1 and 2, all sharing one
 * accessor instance. The get and set methods switch on those same numbers, so the index from a
 * descriptor is what a caller hands back together with the event.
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
import expo.modules.webview.OnRenderProcessGoneEvent
import io.sentry.internal.debugmeta.c_2

class OnRenderProcessGoneEventAccessor : PropertyAccessor {
  companion object {
    // Descriptor of OnRenderProcessGoneEvent; property indices match the accessor methods below.
    @JvmField
    val descriptor = OnRenderProcessGoneEventAccessor().let { accessor ->
      ClassDescriptor(
        OnRenderProcessGoneEvent::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
        ),
        arrayOf(
          PropertyDescriptor(
            "url",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.STRING,
            0,
            accessor
          ),
          PropertyDescriptor(
            "title",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.STRING,
            1,
            accessor
          ),
          PropertyDescriptor(
            "didCrash",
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

  /**
   * Here url is index 0 and title is index 1, the reverse of OnMessageEvent, so an index is only
   * meaningful together with this class's own descriptor.
   */
  override fun `__pika$PropertyGet`(container: Any, index: Int): Any? {
    return when (index) {
      0 -> (container as OnRenderProcessGoneEvent).url
      1 -> (container as OnRenderProcessGoneEvent).title
      // didCrash comes back as a boxed Boolean because the method's return type is Any?.
      2 -> (container as OnRenderProcessGoneEvent).didCrash
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(container: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (container as OnRenderProcessGoneEvent).url = value as String
      1 -> (container as OnRenderProcessGoneEvent).title = value as String
      // The value must already be a Boolean. A String such as "true", or a null, throws rather
      // than being converted.
      2 -> (container as OnRenderProcessGoneEvent).didCrash = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
