/*
 * Maps the title, url and data properties of OnMessageEvent to indices 0, 1 and 2, so a reflection
 * layer can read and write them without using their names. The companion object builds one
 * ClassDescriptor whose property descriptors all share one accessor instance. A caller takes an
 * index from a descriptor and passes it with the event object to the get or set method, which both
 * switch on that same number.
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
import expo.modules.webview.OnMessageEvent
import io.sentry.internal.debugmeta.c_2

class OnMessageEventAccessor : PropertyAccessor {
  companion object {
    // Descriptor of OnMessageEvent; property indices match the accessor methods below.
    @JvmField
    val descriptor = OnMessageEventAccessor().let { accessor ->
      ClassDescriptor(
        OnMessageEvent::class.java,
        arrayOf(
          c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
        ),
        arrayOf(
          PropertyDescriptor(
            "title",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.STRING,
            0,
            accessor
          ),
          PropertyDescriptor(
            "url",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.STRING,
            1,
            accessor
          ),
          PropertyDescriptor(
            "data",
            Visibility.PUBLIC,
            arrayOf(
              c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            TypeFactory.STRING,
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
   * Each branch casts the container before reading it, so passing another class throws
   * ClassCastException. An index outside 0 to 2, for example 3, throws IndexOutOfBoundsException
   * with the message "3".
   */
  override fun `__pika$PropertyGet`(container: Any, index: Int): Any? {
    return when (index) {
      0 -> (container as OnMessageEvent).title
      1 -> (container as OnMessageEvent).url
      2 -> (container as OnMessageEvent).data
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * All three properties are non-null Strings, so the cast throws on null or on a value that is
   * not a String instead of storing it. If the descriptors were reordered, the when branches here
   * and in the getter would have to change to match.
   */
  override fun `__pika$PropertySet`(container: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (container as OnMessageEvent).title = value as String
      1 -> (container as OnMessageEvent).url = value as String
      2 -> (container as OnMessageEvent).data = value as String
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
