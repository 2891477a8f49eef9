/*
 * Gives a generic property layer index-based read and write access to the seven fields of a
 * ShadowGeometryParams, plus a ClassDescriptor that lists those fields by name, type and index.
 * All of the descriptor's PropertyDescriptors share one accessor instance. Each property's index
 * is the key that get and set switch on, so a name and its index must stay paired in all three
 * places. Instance and value both travel as Any?, and the casts inside each branch do the type
 * checks at run time.
 */
package app.ui.bindings

import Zd.v_2
import android.graphics.Color
import expo.modules.ui.BuiltinShapeRecord
import expo.modules.ui.ShadowGeometryParams
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility
import records.ClassAnnotation

/**
 * Reads and writes [ShadowGeometryParams] properties by their index in [descriptor].
 */
public class ShadowGeometryParamsAccessor : PropertyAccessor {
    /**
     * Casts instance to ShadowGeometryParams and returns the field picked by index. Float fields
     * come back boxed because the return type is Any?. For example, index 4 returns offsetX and
     * index 7 throws. A null or foreign instance fails the cast before any field is read.
     */
    override fun `__pika$PropertyGet`(
        instance: Any?,
        index: Int,
    ): Any? =
        when (index) {
            // Index 0 is shape, which like color at index 3 may come back null, matching the
            // optional types given in descriptor.
            0 -> {
                ((instance as ShadowGeometryParams).shape)
            }
            1 -> {
                ((instance as ShadowGeometryParams).radius)
            }
            2 -> {
                ((instance as ShadowGeometryParams).spread)
            }
            3 -> {
                ((instance as ShadowGeometryParams).color)
            }
            4 -> {
                ((instance as ShadowGeometryParams).offsetX)
            }
            5 -> {
                ((instance as ShadowGeometryParams).offsetY)
            }
            6 -> {
                ((instance as ShadowGeometryParams).alpha)
            }
            else -> {
                // Any index outside 0..6, including a negative one, ends here, with the index as
                // the exception message.
                throw IndexOutOfBoundsException(index.toString())
            }
        }

    /**
     * Writes value into the field picked by index, casting value to that field's type. A value of
     * the wrong type throws ClassCastException. A null for radius, spread, offsetX, offsetY or
     * alpha also throws, while shape and color accept null. For example, set(params, 1, 2f) stores
     * radius = 2f, but set(params, 1, 2) throws because a boxed Int is not a Float.
     */
    override fun `__pika$PropertySet`(
        instance: Any?,
        index: Int,
        value: Any?,
    ) {
        when (index) {
            0 -> {
                (instance as ShadowGeometryParams).shape = (value as BuiltinShapeRecord?)
            }
            1 -> {
                (instance as ShadowGeometryParams).radius = (value as Float)
            }
            2 -> {
                (instance as ShadowGeometryParams).spread = (value as Float)
            }
            // color holds an android.graphics.Color object, so a packed Int colour fails this
            // cast. Only a Color instance or null is accepted.
            3 -> {
                (instance as ShadowGeometryParams).color = (value as Color?)
            }
            4 -> {
                (instance as ShadowGeometryParams).offsetX = (value as Float)
            }
            5 -> {
                (instance as ShadowGeometryParams).offsetY = (value as Float)
            }
            6 -> {
                (instance as ShadowGeometryParams).alpha = (value as Float)
            }
            else -> {
                // The setter accepts the same index range as the getter, 0..6, and throws the same
                // way for any other index.
                throw IndexOutOfBoundsException(index.toString())
            }
        }
    }

    public companion object {
        /**
         * Built once when the companion is initialised. The let creates a single accessor and
         * hands it to every PropertyDescriptor, so access through any listed property goes back to
         * the two methods above. Each PropertyDescriptor's index must equal its branch number in
         * get and set; for example, radius is 1 in all three. The optional class types for shape
         * and color match the nullable casts in set, and the FLOAT entries match the non-null
         * Float casts.
         */
        @JvmField
        public val descriptor: ClassDescriptor =
            ShadowGeometryParamsAccessor().let { accessor ->
                ClassDescriptor(
                    kClass = ShadowGeometryParams::class.java,
                    annotations =
                        arrayOf(
                            c_2(ClassAnnotation::class.java, 18, v_2.a),
                        ),
                    properties =
                        arrayOf(
                            PropertyDescriptor(
                                name = "shape",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type =
                                    TypeFactory.classType(
                                        kClass = BuiltinShapeRecord::class.java,
                                        isOptional = true,
                                        serializer = null,
                                    ),
                                index = 0,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "radius",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type = TypeFactory.FLOAT,
                                index = 1,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "spread",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type = TypeFactory.FLOAT,
                                index = 2,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "color",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type =
                                    TypeFactory.classType(
                                        kClass = Color::class.java,
                                        isOptional = true,
                                        serializer = null,
                                    ),
                                index = 3,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "offsetX",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type = TypeFactory.FLOAT,
                                index = 4,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "offsetY",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type = TypeFactory.FLOAT,
                                index = 5,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "alpha",
                                visibility = Visibility.PUBLIC,
                                annotations =
                                    arrayOf(
                                        c_2(PropertyAnnotation::class.java, 18, v_2.a),
                                    ),
                                type = TypeFactory.FLOAT,
                                index = 6,
                                accessor = accessor,
                            ),
                        ),
                    flags = Array(11) { PropertyFlags(flags = 16) },
                )
            }
    }
}
