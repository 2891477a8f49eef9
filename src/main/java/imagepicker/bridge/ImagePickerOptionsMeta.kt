/*
 * Describes ImagePickerOptions to an introspection layer: a ClassDescriptor lists fifteen
 * properties, each with its name, visibility, annotations, type descriptor and an integer index,
 * and each property descriptor is handed this object as its PropertyAccessor. Reads and writes
 * then come back through the two indexed methods, which switch on that index and cast the untyped
 * instance and value to the concrete types. Index order is the contract shared by the descriptor
 * list and both switches, so adding, removing or reordering a property means updating all three
 * together. The object holds no mutable state, and the descriptor is built once when the object
 * initializes.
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
import flags.PropertyFlags
import util.ListUtils
import io.sentry.internal.debugmeta.c_2
import expo.modules.imagepicker.CameraType
import expo.modules.imagepicker.CropShape
import expo.modules.imagepicker.DefaultTab
import expo.modules.imagepicker.ImagePickerOptions
import expo.modules.imagepicker.JSMediaTypes
import expo.modules.imagepicker.MediaTypes

// Property metadata and indexed accessors for ImagePickerOptions; the indices match the descriptor order.
internal object ImagePickerOptionsMeta : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor = run {
        // Arguments are the described class, its class-level annotations, the property list, and a
        // trailing array of two PropertyFlags. videoMaxDuration and nativeMediaTypes are the only
        // properties given EmptyAnnotations.NONE instead of a PropertyAnnotation entry. mediaTypes
        // is described as an array type with JSMediaTypes as its single type argument, and aspect
        // as a Pair with two INT arguments.
        ClassDescriptor(
            ImagePickerOptions::class.java,
            arrayOf(
                c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
            ),
            arrayOf(
                PropertyDescriptor(
                    "allowsEditing",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    0,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "allowsMultipleSelection",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    1,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "quality",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.DOUBLE,
                    2,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "selectionLimit",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.INT,
                    3,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "base64",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    4,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "exif",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    5,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "mediaTypes",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.parameterizedType(
                        Array<Any>::class.java,
                        false,
                        ListUtils.asList(
                            arrayOf<TypeDescriptor>(
                                TypeFactory.classType(JSMediaTypes::class.java, false, null)
                            )
                        )
                    ),
                    6,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "videoMaxDuration",
                    Visibility.PUBLIC,
                    EmptyAnnotations.NONE,
                    TypeFactory.INT,
                    7,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "aspect",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.parameterizedType(
                        kotlin.Pair::class.java,
                        true,
                        ListUtils.asList(
                            arrayOf<TypeDescriptor>(
                                TypeFactory.INT,
                                TypeFactory.INT
                            )
                        )
                    ),
                    8,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "shape",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.classType(CropShape::class.java, false, null),
                    9,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "cameraType",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.classType(CameraType::class.java, false, null),
                    10,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "orderedSelection",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    11,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "defaultTab",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.classType(DefaultTab::class.java, false, null),
                    12,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "legacy",
                    Visibility.PUBLIC,
                    arrayOf(
                        c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)
                    ),
                    TypeFactory.BOOLEAN,
                    13,
                    this@ImagePickerOptionsMeta
                ),
                PropertyDescriptor(
                    "nativeMediaTypes",
                    Visibility.PUBLIC,
                    EmptyAnnotations.NONE,
                    TypeFactory.classType(MediaTypes::class.java, false, null),
                    14,
                    this@ImagePickerOptionsMeta
                ),
            ),
            arrayOf(
                PropertyFlags(16),
                PropertyFlags(16),
            ),
        )
    }

    /**
     * Returns the property at the given index boxed to Any?; for example index 3 yields
     * selectionLimit as a boxed Int. The instance cast throws ClassCastException for any other
     * type and also throws on null, and an index outside 0..14 throws IndexOutOfBoundsException
     * with the index as its message.
     */
    override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
        return when (index) {
            // Primitive properties such as this Boolean come back boxed, since the return type is
            // Any?.
            0 -> (instance as ImagePickerOptions).allowsEditing
            1 -> (instance as ImagePickerOptions).allowsMultipleSelection
            2 -> (instance as ImagePickerOptions).quality
            3 -> (instance as ImagePickerOptions).selectionLimit
            4 -> (instance as ImagePickerOptions).base64
            5 -> (instance as ImagePickerOptions).exif
            6 -> (instance as ImagePickerOptions).mediaTypes
            7 -> (instance as ImagePickerOptions).videoMaxDuration
            8 -> (instance as ImagePickerOptions).aspect
            9 -> (instance as ImagePickerOptions).shape
            10 -> (instance as ImagePickerOptions).cameraType
            11 -> (instance as ImagePickerOptions).orderedSelection
            12 -> (instance as ImagePickerOptions).defaultTab
            13 -> (instance as ImagePickerOptions).legacy
            // Index 14 is readable here even though the setter refuses to write it.
            14 -> (instance as ImagePickerOptions).nativeMediaTypes
            else -> throw IndexOutOfBoundsException(java.lang.String.valueOf(index))
        }
    }

    /**
     * Writes value into the property at index, casting it to that property's declared type.
     * Casting null into a non-nullable slot such as Boolean or Int throws rather than storing a
     * default, so aspect is the only property that accepts null; a value of the wrong class throws
     * ClassCastException. Index 14 always throws UnsupportedOperationException, so
     * nativeMediaTypes is read-only through this path, and indices outside 0..14 throw
     * IndexOutOfBoundsException.
     */
    override fun `__pika$PropertySet`(instance: Any, index: Int, value: Any?) {
        when (index) {
            0 -> (instance as ImagePickerOptions).allowsEditing = value as Boolean
            1 -> (instance as ImagePickerOptions).allowsMultipleSelection = value as Boolean
            2 -> (instance as ImagePickerOptions).quality = value as Double
            3 -> (instance as ImagePickerOptions).selectionLimit = value as Int
            4 -> (instance as ImagePickerOptions).base64 = value as Boolean
            5 -> (instance as ImagePickerOptions).exif = value as Boolean
            // Arrays keep their element type at runtime, so this cast is checked against the
            // JSMediaTypes array class; an array created with another element type throws
            // ClassCastException even if every element is a JSMediaTypes value.
            6 -> (instance as ImagePickerOptions).mediaTypes = value as kotlin.Array<JSMediaTypes>
            7 -> (instance as ImagePickerOptions).videoMaxDuration = value as Int
            // The nullable cast lets a null value clear aspect instead of throwing.
            8 -> (instance as ImagePickerOptions).aspect = value as kotlin.Pair<Int, Int>?
            9 -> (instance as ImagePickerOptions).shape = value as CropShape
            10 -> (instance as ImagePickerOptions).cameraType = value as CameraType
            11 -> (instance as ImagePickerOptions).orderedSelection = value as Boolean
            12 -> (instance as ImagePickerOptions).defaultTab = value as DefaultTab
            13 -> (instance as ImagePickerOptions).legacy = value as Boolean
            // No cast is attempted, so the exception is raised whatever value is passed.
            14 -> throw UnsupportedOperationException("Property 'nativeMediaTypes' does not have a backing field and cannot be set.")
            else -> throw IndexOutOfBoundsException(java.lang.String.valueOf(index))
        }
    }
}
