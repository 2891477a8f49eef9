/*
 * Describes ImagePickerResponse with two indexed properties, canceled at 0 and assets at 1, and
 * routes reads and writes through this object's indexed accessors, which cast to the concrete
 * types. The assets entry is a List type whose element descriptor is
 * ImagePickerAssetMeta.descriptor, linking response metadata to per-asset metadata, so building
 * this descriptor first initializes that object.
 */
package imagepicker.bridge

import markers.ClassAnnotation
import records.PropertyAnnotation
import introspection.PropertyAccessor
import introspection.ClassDescriptor
import introspection.PropertyDescriptor
import introspection.TypeDescriptor
import introspection.TypeFactory
import introspection.Visibility
import introspection.EmptyAnnotations
import arguments.AnnotationRetention
import util.ListUtils
import io.sentry.internal.debugmeta.c_2
import expo.modules.imagepicker.ImagePickerAsset
import expo.modules.imagepicker.ImagePickerResponse

// Property metadata and indexed accessors for ImagePickerResponse; the indices match the descriptor order.
internal object ImagePickerResponseMeta : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor = run {
        // EmptyAnnotations.FLAGS takes the position where the options descriptor passes its
        // PropertyFlags array.
        ClassDescriptor(
            ImagePickerResponse::class.java,
            arrayOf(
                c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            arrayOf(
                PropertyDescriptor(
                    "canceled",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    0,
                    this@ImagePickerResponseMeta
                ),
                PropertyDescriptor(
                    "assets",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.parameterizedType(
                        kotlin.collections.List::class.java,
                        true,
                        ListUtils.asList(
                            arrayOf<TypeDescriptor>(
                                TypeFactory.classType(ImagePickerAsset::class.java, false, ImagePickerAssetMeta.descriptor)
                            )
                        )
                    ),
                    1,
                    this@ImagePickerResponseMeta
                )
            ),
            EmptyAnnotations.FLAGS,
        )
    }

    /**
     * Index 0 returns canceled boxed as a Boolean and index 1 returns the assets list as held by
     * the instance; any other index throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
        return when (index) {
            0 -> (instance as ImagePickerResponse).canceled
            1 -> (instance as ImagePickerResponse).assets
            else -> throw IndexOutOfBoundsException(java.lang.String.valueOf(index))
        }
    }

    /**
     * canceled rejects null through its non-nullable cast, while assets accepts null; the List
     * cast cannot check element types because generics are erased, so a list of other objects is
     * stored and fails only when an element is later used as an ImagePickerAsset.
     */
    override fun `__pika$PropertySet`(instance: Any, index: Int, value: Any?) {
        when (index) {
            0 -> (instance as ImagePickerResponse).canceled = value as Boolean
            1 -> (instance as ImagePickerResponse).assets = value as kotlin.collections.List<ImagePickerAsset>?
            else -> throw IndexOutOfBoundsException(java.lang.String.valueOf(index))
        }
    }
}
