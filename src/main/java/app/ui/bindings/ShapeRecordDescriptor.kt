/*
 * Gives index-based read and write access to the seven ShapeRecord properties and publishes one
 * ClassDescriptor describing them. The getter, the setter and the descriptor list share one
 * numbering, from 0 for cornerRounding to 6 for type, so adding or moving a property means
 * changing all three together. The class and every property carry one annotation entry, and
 * cornerRadii is the only property given a nested descriptor, CornerRadiiBindings.descriptor.
 */
package app.ui.bindings

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import types.ClassAnnotation
import fields.PropertyAnnotation
import meta.AnnotationArgs
import flags.PropertyFlags
import expo.modules.ui.CornerRadii
import expo.modules.ui.ShapeRecord
import expo.modules.ui.ShapeType
import io.sentry.internal.debugmeta.c_2

class ShapeRecordDescriptor : PropertyAccessor {
    /**
     * Casts obj to ShapeRecord before reading; indices outside 0..6 throw
     * IndexOutOfBoundsException carrying the index as its message.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        0 -> (obj as ShapeRecord).cornerRounding
        1 -> (obj as ShapeRecord).smoothing
        2 -> (obj as ShapeRecord).verticesCount
        3 -> (obj as ShapeRecord).innerRadius
        4 -> (obj as ShapeRecord).radius
        5 -> (obj as ShapeRecord).cornerRadii
        6 -> (obj as ShapeRecord).type
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * Each value must already be the exact boxed type: a Double or Int passed for a Float property
     * throws ClassCastException, because a Kotlin cast does not convert numbers.
     */
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as ShapeRecord).cornerRounding = value as Float
            1 -> (obj as ShapeRecord).smoothing = value as Float
            // verticesCount takes an Int, so 3.0f or 3L here throws rather than converting.
            2 -> (obj as ShapeRecord).verticesCount = value as Int
            3 -> (obj as ShapeRecord).innerRadius = value as Float
            4 -> (obj as ShapeRecord).radius = value as Float
            // cornerRadii is the only nullable target, so null is accepted only at index 5 and
            // fails the non-null cast at every other index.
            5 -> (obj as ShapeRecord).cornerRadii = value as CornerRadii?
            6 -> (obj as ShapeRecord).type = value as ShapeType
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            // One accessor instance is shared by all property descriptors.
            val accessor = ShapeRecordDescriptor()
            // Types mirror the setter casts: floatType for the four Float fields, intType for
            // verticesCount, CornerRadii marked true, matching its nullable cast, and ShapeType
            // marked false with no nested descriptor; the last argument holds eleven
            // PropertyFlags(16) entries.
            ClassDescriptor(
                ShapeRecord::class.java,
                arrayOf(
                    c_2(ClassAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                ),
                arrayOf(
                    PropertyDescriptor(
                        "cornerRounding",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.floatType,
                        0,
                        accessor
                    ),
                    PropertyDescriptor(
                        "smoothing",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.floatType,
                        1,
                        accessor
                    ),
                    PropertyDescriptor(
                        "verticesCount",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.intType,
                        2,
                        accessor
                    ),
                    PropertyDescriptor(
                        "innerRadius",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.floatType,
                        3,
                        accessor
                    ),
                    PropertyDescriptor(
                        "radius",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.floatType,
                        4,
                        accessor
                    ),
                    PropertyDescriptor(
                        "cornerRadii",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.classType(CornerRadii::class.java, true, CornerRadiiBindings.descriptor),
                        5,
                        accessor
                    ),
                    PropertyDescriptor(
                        "type",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.classType(ShapeType::class.java, false, null),
                        6,
                        accessor
                    )
                ),
                Array(11) { PropertyFlags(16) }
            )
        }
    }
}
