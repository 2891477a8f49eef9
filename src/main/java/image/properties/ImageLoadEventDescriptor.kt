/*
 * Describes ImageLoadEvent for index-based introspection and reads or writes its two properties by
 * position: cacheType as a string at index 0 and source as an ImageSource at index 1. The source
 * field carries ImageSourceDescriptor.descriptor, so its description includes the nested
 * ImageSource class description.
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
import expo.modules.image.records.ImageLoadEvent
import expo.modules.image.records.ImageSource

/**
 * Holds no per-event state; thiz supplies the event on every call.
 */
public object ImageLoadEventDescriptor: PropertyAccessor {
    /**
     * Building this value reads ImageSourceDescriptor.descriptor, so that object is initialized
     * first when this one is.
     */
    public val descriptor: ClassDescriptor = ClassDescriptor(
        type = ImageLoadEvent::class.java,
        classAnnotations = arrayOf(
            c_2(
                ClassAnnotation::class.java,
                18,
                AnnotationRetention.RUNTIME
            )
        ),
        fields = arrayOf(
            PropertyDescriptor(
                name = "cacheType",
                declaredWithin = ImageLoadEventDescriptor,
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
            ),
            PropertyDescriptor(
                name = "source",
                declaredWithin = ImageLoadEventDescriptor,
                kotlinType = TypeFactory.typeOf(
                    type = ImageSource::class.java,
                    optional = false,
                    descriptor = ImageSourceDescriptor.descriptor
                ),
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
     * Index 0 yields cacheType and index 1 yields source. Any other index throws
     * IndexOutOfBoundsException carrying the index as its message.
     */
    override fun `__pika$PropertyGet`(thiz: Any, index: Int): Any? {
        return when {
            index == 0 -> (thiz as ImageLoadEvent).cacheType
            index == 1 -> (thiz as ImageLoadEvent).source
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * Each branch casts value to its property type. Null throws NullPointerException, since
     * neither cast is to a nullable type, and a wrong type throws ClassCastException.
     */
    override fun `__pika$PropertySet`(thiz: Any, index: Int, value: Any?) {
        // For example, set(event, 2, x) throws before touching event.
        when {
            index == 0 -> (thiz as ImageLoadEvent).cacheType = value as String
            index == 1 -> (thiz as ImageLoadEvent).source = value as ImageSource
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
