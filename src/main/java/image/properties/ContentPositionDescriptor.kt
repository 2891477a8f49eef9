/*
 * Describes ContentPosition for index-based introspection and reads or writes its four optional
 * sides by position. The descriptor records the class, its annotation and one PropertyDescriptor
 * per side, with indices 0 to 3 in the order top, bottom, right, left. The get and set methods map
 * those same indices back to real property access. So a caller that finds a field in descriptor
 * can pass its index to either method.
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
import expo.modules.image.records.ContentPosition

/**
 * Stateless singleton: the same instance serves every ContentPosition that is passed in as thiz.
 */
public object ContentPositionDescriptor: PropertyAccessor {
    /**
     * Each field's index must equal the branch number that reads and writes it below. Reordering
     * or inserting a field without changing both makes index-based access hit the wrong side.
     */
    public val descriptor: ClassDescriptor = ClassDescriptor(
        type = ContentPosition::class.java,
        classAnnotations = arrayOf(
            c_2(
                ClassAnnotation::class.java,
                18,
                AnnotationRetention.RUNTIME
            )
        ),
        fields = arrayOf(
            PropertyDescriptor(
                name = "top",
                declaredWithin = ContentPositionDescriptor,
                kotlinType = TypeFactory.typeOf(
                    type = Object::class.java,
                    optional = true,
                    descriptor = null
                ),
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
                name = "bottom",
                declaredWithin = ContentPositionDescriptor,
                kotlinType = TypeFactory.typeOf(
                    type = Object::class.java,
                    optional = true,
                    descriptor = null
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
            ),
            PropertyDescriptor(
                name = "right",
                declaredWithin = ContentPositionDescriptor,
                kotlinType = TypeFactory.typeOf(
                    type = Object::class.java,
                    optional = true,
                    descriptor = null
                ),
                index = 2,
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
                name = "left",
                declaredWithin = ContentPositionDescriptor,
                kotlinType = TypeFactory.typeOf(
                    type = Object::class.java,
                    optional = true,
                    descriptor = null
                ),
                index = 3,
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
            PropertyFlags(16)
        )
    )

    /**
     * Returns the side at index. For example, index 2 gives right, and index 4 throws
     * IndexOutOfBoundsException with message "4".
     */
    override fun `__pika$PropertyGet`(thiz: Any, index: Int): Any? {
        // The cast to ContentPosition happens only inside a matching branch. So a bad index is
        // reported before a wrong receiver type, which would throw ClassCastException.
        return when {
            index == 0 -> (thiz as ContentPosition).top
            index == 1 -> (thiz as ContentPosition).bottom
            index == 2 -> (thiz as ContentPosition).right
            index == 3 -> (thiz as ContentPosition).left
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * Stores value uncast, so any object or null is accepted for each side, matching the optional
     * Object type declared in descriptor.
     */
    override fun `__pika$PropertySet`(thiz: Any, index: Int, value: Any?) {
        // Indices outside 0 to 3 throw before any write, leaving the target unchanged.
        when {
            index == 0 -> (thiz as ContentPosition).top = value
            index == 1 -> (thiz as ContentPosition).bottom = value
            index == 2 -> (thiz as ContentPosition).right = value
            index == 3 -> (thiz as ContentPosition).left = value
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
