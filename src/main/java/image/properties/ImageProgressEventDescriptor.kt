/*
 * Describes ImageProgressEvent for index-based introspection and reads or writes its two int
 * counters by position, loaded at index 0 and total at index 1. The field list in descriptor and
 * the branches of the get and set methods share these indices. Changing one without the other
 * sends a read or write to the wrong counter.
 */
package image.properties

import classmeta.ClassAnnotation
import fieldmeta.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import meta.AnnotationRetention
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import expo.modules.image.records.ImageProgressEvent

public object ImageProgressEventDescriptor: PropertyAccessor {
    public val descriptor: ClassDescriptor = ClassDescriptor(
        type = ImageProgressEvent::class.java,
        classAnnotations = arrayOf(
            c_2(
                ClassAnnotation::class.java,
                18,
                AnnotationRetention.RUNTIME
            )
        ),
        fields = arrayOf(
            PropertyDescriptor(
                name = "loaded",
                declaredWithin = ImageProgressEventDescriptor,
                kotlinType = TypeFactory.int,
                index = 0,
                annotations = arrayOf(
                    c_2(
                        PropertyAnnotation::class.java,
                        18,
                        AnnotationRetention.RUNTIME
                    )
                ),
                visibility = Visibility.PUBLIC
            ),
            PropertyDescriptor(
                name = "total",
                declaredWithin = ImageProgressEventDescriptor,
                kotlinType = TypeFactory.int,
                index = 1,
                annotations = arrayOf(
                    c_2(
                        PropertyAnnotation::class.java,
                        18,
                        AnnotationRetention.RUNTIME
                    )
                ),
                visibility = Visibility.PUBLIC
            )
        ),
        flags = arrayOf(
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16)
        )
    )

    /**
     * Returns loaded or total boxed as Any?. A thiz of another type throws ClassCastException once
     * an index matches.
     */
    override fun `__pika$PropertyGet`(thiz: Any, index: Int): Any? {
        // Indices other than 0 and 1 throw IndexOutOfBoundsException; for example, index 2 gives
        // message "2".
        return when {
            index == 0 -> (thiz as ImageProgressEvent).loaded
            index == 1 -> (thiz as ImageProgressEvent).total
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * value must be a boxed Int. Null throws NullPointerException, and a Long such as 5L throws
     * ClassCastException.
     */
    override fun `__pika$PropertySet`(thiz: Any, index: Int, value: Any?) {
        when {
            index == 0 -> (thiz as ImageProgressEvent).loaded = value as Int
            // No check here ties loaded to total, so set(event, 1, 0) stores 0 even when loaded is
            // larger.
            index == 1 -> (thiz as ImageProgressEvent).total = value as Int
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
