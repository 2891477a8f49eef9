/*
 * Gives the single duration property of ImageTransition index 0, with a get and set pair that
 * switch on that index and a descriptor that records the index and points back to this object as
 * its accessor.
 */
package image.properties

import metadata.ClassAnnotation

import descriptors.TypeFactory
import descriptors.Visibility

import retention.AnnotationRetention

import expo.modules.image.records.ImageTransition

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor

import annotations.PropertyAnnotation

import flags.PropertyFlags

import io.sentry.internal.debugmeta.c_2

/**
 * Describes the properties of [ImageTransition] and reads and writes them by index.
 */
public object ImageTransitionDescriptor : PropertyAccessor {
    /**
     * Any index other than 0 throws IndexOutOfBoundsException. An obj that is null or not an
     * ImageTransition fails the cast.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
        when (index) {
            0 -> (obj as ImageTransition).duration
            else -> throw IndexOutOfBoundsException("$index")
        }

    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            // The value must be a non-null Int, because the cast to Int rejects null and every
            // other type.
            0 -> (obj as ImageTransition).duration = value as Int
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * The index 0 given to the duration entry must match the branch number in both when blocks
     * above.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        ImageTransition::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
        arrayOf<PropertyDescriptor>(
            PropertyDescriptor(
                "duration",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.INT,
                0,
                this,
            )
        ),
        Array(5) { PropertyFlags(16) },
    )
}
