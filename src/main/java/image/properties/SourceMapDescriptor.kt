/*
 * Exposes the seven properties of SourceMap by the indices 0 to 6, reading and writing them
 * through two when blocks. It also describes them in a descriptor whose entries point back to this
 * object. Six entries are public and carry an annotation, while parsedUri at index 6 is private,
 * has no annotations and is typed by the Uri class. Index numbers must agree across the descriptor
 * and both when blocks, or a descriptor would read or write the wrong field.
 */
package image.properties

import metadata.ClassAnnotation

import descriptors.EmptyAnnotations
import descriptors.TypeFactory
import descriptors.TypeArgument
import descriptors.Visibility

import retention.AnnotationRetention

import expo.modules.image.records.SourceMap

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor

import annotations.PropertyAnnotation

import flags.PropertyFlags

import io.sentry.internal.debugmeta.c_2

import android.net.Uri

import util.ListUtils

/**
 * Describes the properties of [SourceMap] and reads and writes them by index.
 *
 * `parsedUri` is registered as a private property without annotations.
 */
public object SourceMapDescriptor : PropertyAccessor {
    /**
     * An index outside 0 to 6 throws IndexOutOfBoundsException with the index as its message.
     * Index 6 still returns parsedUri even though its descriptor marks it private.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
        when (index) {
            0 -> (obj as SourceMap).uri
            1 -> (obj as SourceMap).width
            2 -> (obj as SourceMap).height
            3 -> (obj as SourceMap).scale
            4 -> (obj as SourceMap).headers
            5 -> (obj as SourceMap).cacheKey
            6 -> (obj as SourceMap).parsedUri
            else -> throw IndexOutOfBoundsException("$index")
        }

    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            // The nullable targets uri, headers, cacheKey and parsedUri accept null. Width, height
            // and scale need a non-null Int or Double, so an Int passed for scale fails the cast
            // instead of being widened.
            0 -> (obj as SourceMap).uri = value as String?
            1 -> (obj as SourceMap).width = value as Int
            2 -> (obj as SourceMap).height = value as Int
            3 -> (obj as SourceMap).scale = value as Double
            // The cast to Map<String, String>? is unchecked for its type arguments because of
            // erasure, so only the Map type is tested here. A map with non-String entries passes
            // this line and fails later, wherever its entries are used as Strings.
            4 -> (obj as SourceMap).headers = value as Map<String, String>?
            5 -> (obj as SourceMap).cacheKey = value as String?
            6 -> (obj as SourceMap).parsedUri = value as Uri?
            else -> throw IndexOutOfBoundsException("$index")
        }
    }

    /**
     * The entries are listed in index order from 0 to 6, and each entry's type pairs with its
     * setter cast. For example, scale is DOUBLE to match the cast of value to Double at index 3.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        SourceMap::class.java,
        arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
        arrayOf<PropertyDescriptor>(
            PropertyDescriptor(
                "uri",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.NULLABLE_STRING,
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
                "scale",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.DOUBLE,
                3,
                this,
            ),
            PropertyDescriptor(
                "headers",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                // Nullable map with String keys and String values
                TypeFactory.parameterizedType(
                    Map::class.java,
                    true,
                    ListUtils.asList(arrayOf<TypeArgument>(TypeFactory.STRING, TypeFactory.STRING)),
                ),
                4,
                this,
            ),
            PropertyDescriptor(
                "cacheKey",
                Visibility.PUBLIC,
                arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.INSTANCE)),
                TypeFactory.NULLABLE_STRING,
                5,
                this,
            ),
            PropertyDescriptor(
                "parsedUri",
                Visibility.PRIVATE,
                EmptyAnnotations.NONE,
                TypeFactory.classType(Uri::class.java, true, null),
                6,
                this,
            )
        ),
        Array(24) { PropertyFlags(16) },
    )
}
