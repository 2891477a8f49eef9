/*
 * Maps the five properties of ImageSource to the fixed indices 0 to 4 so callers can read and
 * write them without naming them. The descriptor field lists each property with its name,
 * visibility, annotations, type and index, and passes this object as its accessor. A read or write
 * made through one of those property entries therefore lands in the get or set branch with the
 * same index. The indices in the descriptor and in both when blocks must stay in step.
 */
package image.properties

import metadata.ClassAnnotation

import descriptors.TypeFactory
import descriptors.Visibility

import retention.AnnotationRetention

import expo.modules.image.records.ImageSource

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor

import annotations.PropertyAnnotation

import flags.PropertyFlags

import io.sentry.internal.debugmeta.c_2

/**
 * Describes the properties of [ImageSource] and reads and writes them by index.
 */
public object ImageSourceDescriptor : PropertyAccessor {
    /**
     * Returns the boxed value of the property at index. The cast runs inside each branch, so an
     * obj that is null or not an ImageSource fails there. An index outside 0 to 4 throws
     * IndexOutOfBoundsException with the index as its message.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
        when (index) {
            0 -> (obj as ImageSource).url
            1 -> (obj as ImageSource).width
            2 -> (obj as ImageSource).height
            3 -> (obj as ImageSource).mediaType
            4 -> (obj as ImageSource).isAnimated
            else -> throw IndexOutOfBoundsException("$index")
        }

    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        // Each branch casts value to the property's declared type. Only mediaType takes null; a
        // null for url, width, height or isAnimated fails the cast. A value of the wrong type also
        // fails, such as a Long given for width.
        when (index) {
            0 -> (obj as ImageSource).url = value as String
            1 -> (obj as ImageSource).width = value as Int
            2 -> (obj as ImageSource).height = value as Int
            3 -> (obj as ImageSource).mediaType = value as String?
            4 -> (obj as ImageSource).isAnimated = value as Boolean
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * Built once when the object is initialised. Because each entry passes this as its accessor,
     * the number on each PropertyDescriptor is the index the get and set branches switch on. For
     * example, mediaType is numbered 3 and so reads and writes through branch 3.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        ImageSource::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
        arrayOf<PropertyDescriptor>(
            PropertyDescriptor(
                "url",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.STRING,
                0,
                this,
            ),
            PropertyDescriptor(
                "width",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.INT,
                1,
                this,
            ),
            PropertyDescriptor(
                "height",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.INT,
                2,
                this,
            ),
            PropertyDescriptor(
                "mediaType",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.NULLABLE_STRING,
                3,
                this,
            ),
            PropertyDescriptor(
                "isAnimated",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.BOOLEAN,
                4,
                this,
            )
        ),
        Array(9) { PropertyFlags(16) },
    )
}
