/*
 * Lets a descriptor-driven reflection layer read and write the five fields of ExitTransitionRecord
 * by number instead of by name. One ExitTransitionDescriptor instance is the PropertyAccessor, and
 * the companion's ClassDescriptor pairs each field's name, annotation and type with an index. A
 * caller finds a property through the descriptor and then calls get or set on the accessor with
 * that property's stored index. Each index in the property list must therefore equal the matching
 * branch number in both when expressions, or reads and writes land on the wrong field.
 */
package app.ui.bindings

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.ui.ExitTransitionRecord
import expo.modules.ui.ExitTransitionType
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import records.ClassAnnotation
import retention.AnnotationRetention

public class ExitTransitionDescriptor : PropertyAccessor {
    /**
     * Casts the object to ExitTransitionRecord and returns the field for the index: 0 is type, 1
     * to 3 are alpha and the two offsets, 4 is scale. For example, index 3 returns targetOffsetY.
     * Any other index, such as 5 or -1, throws IndexOutOfBoundsException with the index as its
     * message. An object of another class fails the cast with ClassCastException.
     */
    override fun `__pika$PropertyGet`(
        `object`: Any?,
        propertyIndex: Int,
    ): Any? {
        return when (propertyIndex) {
            0 -> {
                (`object` as ExitTransitionRecord).type
            }
            1 -> {
                (`object` as ExitTransitionRecord).targetAlpha
            }
            2 -> {
                (`object` as ExitTransitionRecord).targetOffsetX
            }
            3 -> {
                (`object` as ExitTransitionRecord).targetOffsetY
            }
            4 -> {
                (`object` as ExitTransitionRecord).targetScale
            }
            else -> {
                throw IndexOutOfBoundsException(propertyIndex.toString())
            }
        }
    }

    /**
     * Mirrors the getter's index layout. The value is cast to the field's type before it is
     * stored, so index 0 needs a non-null ExitTransitionType and throws on null. Indexes 1 to 4
     * accept a Float or null, and null clears that target.
     */
    override fun `__pika$PropertySet`(
        `object`: Any?,
        propertyIndex: Int,
        value: Any?,
    ) {
        when (propertyIndex) {
            0 -> {
                (`object` as ExitTransitionRecord).type = value as ExitTransitionType
            }
            1 -> {
                (`object` as ExitTransitionRecord).targetAlpha = value as Float?
            }
            2 -> {
                (`object` as ExitTransitionRecord).targetOffsetX = value as Float?
            }
            3 -> {
                (`object` as ExitTransitionRecord).targetOffsetY = value as Float?
            }
            4 -> {
                (`object` as ExitTransitionRecord).targetScale = value as Float?
            }
            else -> {
                throw IndexOutOfBoundsException(propertyIndex.toString())
            }
        }
    }

    public companion object {
        /**
         * JvmField makes this a plain static field on the class, so Java callers read it without a
         * getter. It is built once, when the companion object is initialised.
         */
        @JvmField
        public val descriptor: ClassDescriptor =
            run {
                // A single accessor instance is shared by every PropertyDescriptor below, so all
                // five route through the same get/set switch.
                val accessor = ExitTransitionDescriptor()
                val classAnnotations =
                    arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention.DEFAULT))
                // Entries are listed in index order 0 to 4. The false passed for type goes with
                // the setter's non-null cast, while the four Float entries use TypeFactory.FLOAT.
                val properties =
                    arrayOf(
                        PropertyDescriptor(
                            "type",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
                            TypeFactory.of(ExitTransitionType::class.java, false, null),
                            0,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "targetAlpha",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
                            TypeFactory.FLOAT,
                            1,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "targetOffsetX",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
                            TypeFactory.FLOAT,
                            2,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "targetOffsetY",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
                            TypeFactory.FLOAT,
                            3,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "targetScale",
                            Visibility.PUBLIC,
                            arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.DEFAULT)),
                            TypeFactory.FLOAT,
                            4,
                            accessor,
                        ),
                    )
                // The last argument builds nine separate PropertyFlags(16) instances, one for each
                // array slot.
                ClassDescriptor(
                    ExitTransitionRecord::class.java,
                    classAnnotations,
                    properties,
                    Array(9) { PropertyFlags(16) },
                )
            }
    }
}
