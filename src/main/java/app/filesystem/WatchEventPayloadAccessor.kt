/*
 * Describes WatchEventPayload to a reflection layer and gives it indexed get and set access to six
 * properties. Each PropertyDescriptor gives a property's name, visibility, annotation and type,
 * plus an index, and names this object as its accessor. That stored index is the value both when
 * blocks switch on. Reordering a descriptor entry means changing both when blocks to match, or
 * reads and writes land on the wrong property.
 */
package app.filesystem

import propertymeta.PropertyAnnotation
import classmeta.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactory
import reflection.Visibility
import meta.AnnotationRetention
import flags.PropertyFlags
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType
import io.sentry.internal.debugmeta.c_2

// Reads and writes WatchEventPayload properties by their position in the descriptor.
internal object WatchEventPayloadAccessor : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            WatchEventPayload::class.java,
            arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
            arrayOf(
                PropertyDescriptor("type", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.typeOf(WatchEventType::class.java, false, null), 0, this),
                PropertyDescriptor("path", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.STRING, 1, this),
                PropertyDescriptor("isDirectory", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.BOOLEAN, 2, this),
                PropertyDescriptor("nativeEventFlags", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.INT, 3, this),
                PropertyDescriptor("newPath", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.NULLABLE_STRING, 4, this),
                PropertyDescriptor("newPathIsDirectory", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.NULLABLE_BOOLEAN, 5, this),
            ),
            arrayOf(
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
            ),
        )

    /**
     * Every branch casts obj to WatchEventPayload, so an object of another type throws
     * ClassCastException. An index outside 0..5 throws IndexOutOfBoundsException with the index as
     * its message; for example, index 6 gives the message "6".
     */
    override fun `__pika$PropertyGet`(
        obj: Any?,
        index: Int,
    ): Any? =
        when (index) {
            0 -> (obj as WatchEventPayload).type
            1 -> (obj as WatchEventPayload).path
            2 -> (obj as WatchEventPayload).isDirectory
            3 -> (obj as WatchEventPayload).nativeEventFlags
            // Indices 4 and 5 use the NULLABLE types in the descriptor, so these two reads may
            // return null.
            4 -> (obj as WatchEventPayload).newPath
            5 -> (obj as WatchEventPayload).newPathIsDirectory
            else -> throw IndexOutOfBoundsException(index.toString())
        }

    /**
     * Values come in as Any? and are cast without conversion. Index 2 needs a Boolean and index 3
     * an Int, so a null there throws, and so does a Long such as 5L at index 3.
     */
    override fun `__pika$PropertySet`(
        obj: Any?,
        index: Int,
        value: Any?,
    ) {
        when (index) {
            0 -> (obj as WatchEventPayload).type = value as WatchEventType
            1 -> (obj as WatchEventPayload).path = value as String
            2 -> (obj as WatchEventPayload).isDirectory = value as Boolean
            3 -> (obj as WatchEventPayload).nativeEventFlags = value as Int
            // Only indices 4 and 5 accept null, matching their NULLABLE entries in the descriptor.
            4 -> (obj as WatchEventPayload).newPath = value as String?
            5 -> (obj as WatchEventPayload).newPathIsDirectory = value as Boolean?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
