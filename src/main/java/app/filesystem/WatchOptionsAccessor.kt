/*
 * Describes WatchOptions to a reflection layer and reads or writes its two properties by index.
 * Each PropertyDescriptor carries the index that the get and set when blocks switch on: debounce
 * is 0 and events is 1. The descriptor order and both when blocks must change together.
 */
package app.filesystem

import propertymeta.PropertyAnnotation
import classmeta.ClassAnnotation
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeArgument
import reflection.TypeFactory
import reflection.Visibility
import meta.AnnotationRetention
import flags.PropertyFlags
import expo.modules.filesystem.WatchOptions
import io.sentry.internal.debugmeta.c_2
import util.CollectionUtils

// Reads and writes WatchOptions properties by their position in the descriptor.
internal object WatchOptionsAccessor : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            WatchOptions::class.java,
            arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
            arrayOf(
                PropertyDescriptor("debounce", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.LONG, 0, this),
                PropertyDescriptor("events", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)), TypeFactory.parameterizedTypeOf(List::class.java, true, CollectionUtils.asList(arrayOf<TypeArgument>(TypeFactory.STRING))), 1, this),
            ),
            arrayOf(
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
                PropertyFlags(16),
            ),
        )

    /**
     * Any index other than 0 or 1 throws IndexOutOfBoundsException carrying the index; for
     * example, 2 gives the message "2".
     */
    override fun `__pika$PropertyGet`(
        obj: Any?,
        index: Int,
    ): Any? =
        when (index) {
            0 -> (obj as WatchOptions).debounce
            1 -> (obj as WatchOptions).events
            else -> throw IndexOutOfBoundsException(index.toString())
        }

    override fun `__pika$PropertySet`(
        obj: Any?,
        index: Int,
        value: Any?,
    ) {
        when (index) {
            // debounce must be a boxed Long. An Int value such as 300 fails the cast instead of
            // widening.
            0 -> (obj as WatchOptions).debounce = value as Long
            // This cast checks only that value is a List or null. Element types are erased, so a
            // list holding non-strings passes here.
            1 -> (obj as WatchOptions).events = value as List<String>?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
