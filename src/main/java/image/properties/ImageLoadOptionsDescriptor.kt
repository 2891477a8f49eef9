/*
 * Describes ImageLoadOptions for index-based introspection and reads or writes its three
 * properties by position: maxWidth at 0 and maxHeight at 1 as ints, and tintColor at 2 as a
 * nullable color. The get and set methods use the same indices as the field list in descriptor, so
 * a field found there can be accessed through either method by its index.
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
import expo.modules.image.records.ImageLoadOptions

public object ImageLoadOptionsDescriptor: PropertyAccessor {
    /**
     * tintColor is the only field here whose type admits null; the two size fields are plain ints.
     */
    public val descriptor: ClassDescriptor = ClassDescriptor(
        type = ImageLoadOptions::class.java,
        classAnnotations = arrayOf(
            c_2(
                ClassAnnotation::class.java,
                18,
                AnnotationRetention.RUNTIME
            )
        ),
        fields = arrayOf(
            PropertyDescriptor(
                name = "maxWidth",
                declaredWithin = ImageLoadOptionsDescriptor,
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
                name = "maxHeight",
                declaredWithin = ImageLoadOptionsDescriptor,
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
            ),
            PropertyDescriptor(
                name = "tintColor",
                declaredWithin = ImageLoadOptionsDescriptor,
                kotlinType = TypeFactory.nullableColor,
                index = 2,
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
            PropertyFlags(16),
            PropertyFlags(16)
        )
    )

    /**
     * Returns the property at index, boxed. For example, index 2 on options with no tint returns
     * null, and index 3 throws IndexOutOfBoundsException with message "3".
     */
    override fun `__pika$PropertyGet`(thiz: Any, index: Int): Any? {
        return when {
            index == 0 -> (thiz as ImageLoadOptions).maxWidth
            index == 1 -> (thiz as ImageLoadOptions).maxHeight
            index == 2 -> (thiz as ImageLoadOptions).tintColor
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * Unlike the getter, each branch casts value, so its runtime type matters. A boxed Int is
     * required, and a Long or Double throws ClassCastException even when the number fits.
     */
    override fun `__pika$PropertySet`(thiz: Any, index: Int, value: Any?) {
        when {
            // Null is rejected here with NullPointerException because the cast is to non-null Int;
            // the same holds for maxHeight.
            index == 0 -> (thiz as ImageLoadOptions).maxWidth = value as Int
            index == 1 -> (thiz as ImageLoadOptions).maxHeight = value as Int
            // The Int? cast lets null through, so set(options, 2, null) stores null as the tint
            // color.
            index == 2 -> (thiz as ImageLoadOptions).tintColor = value as Int?
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
