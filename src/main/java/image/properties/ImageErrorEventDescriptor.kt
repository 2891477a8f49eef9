/*
 * Describes ImageErrorEvent's single public error property as a string and gives index-based read
 * and write access to it. Index 0 is the only valid position.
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
import expo.modules.image.records.ImageErrorEvent

public object ImageErrorEventDescriptor: PropertyAccessor {
    /**
     * The field's index 0 is the value that the get and set branches below test for, so the two
     * must stay in step.
     */
    public val descriptor: ClassDescriptor = ClassDescriptor(
        type = ImageErrorEvent::class.java,
        classAnnotations = arrayOf(
            c_2(
                ClassAnnotation::class.java,
                18,
                AnnotationRetention.RUNTIME
            )
        ),
        fields = arrayOf(
            PropertyDescriptor(
                name = "error",
                declaredWithin = ImageErrorEventDescriptor,
                kotlinType = TypeFactory.string,
                index = 0,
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
            PropertyFlags(16)
        )
    )

    /**
     * Reads error from thiz, which must be an ImageErrorEvent.
     */
    override fun `__pika$PropertyGet`(thiz: Any, index: Int): Any? {
        // Any index other than 0 throws IndexOutOfBoundsException; for example, index 1 fails with
        // message "1".
        return when {
            index == 0 -> (thiz as ImageErrorEvent).error
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    override fun `__pika$PropertySet`(thiz: Any, index: Int, value: Any?) {
        when {
            // value must be a String. Null throws NullPointerException and any other type throws
            // ClassCastException, both before error is assigned.
            index == 0 -> (thiz as ImageErrorEvent).error = value as String
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
