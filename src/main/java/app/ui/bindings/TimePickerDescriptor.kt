/*
 * Describes TimePickerDialogProps to the same descriptor-driven reflection layer, exposing its six
 * properties by index 0 to 5. One TimePickerDescriptor instance serves as the accessor for every
 * property, and the companion's ClassDescriptor links each name and type to its index. The class
 * carries a ComposableScope annotation, while the properties carry none. The elementColors type
 * embeds DateTimePickerColorOverridesYoga.descriptor, so a caller can descend from this descriptor
 * into the nested colour-override object. As with any such accessor, the index in each
 * PropertyDescriptor must equal the branch number in both getter and setter.
 */
package app.ui.bindings

import android.graphics.Color
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.ui.DateTimePickerColorOverrides
import expo.modules.ui.TimePickerDialogProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import retention.AnnotationRetention
import scopes.ComposableScope

public class TimePickerDescriptor : PropertyAccessor {
    /**
     * Casts the object to TimePickerDialogProps and returns the field for the index. For example,
     * index 1 gives is24Hour and index 5 gives elementColors. An index outside 0 to 5 throws
     * IndexOutOfBoundsException naming the index.
     */
    override fun `__pika$PropertyGet`(
        `object`: Any?,
        propertyIndex: Int,
    ): Any? {
        return when (propertyIndex) {
            0 -> {
                (`object` as TimePickerDialogProps).initialDate
            }
            1 -> {
                (`object` as TimePickerDialogProps).is24Hour
            }
            2 -> {
                (`object` as TimePickerDialogProps).confirmButtonLabel
            }
            3 -> {
                (`object` as TimePickerDialogProps).dismissButtonLabel
            }
            4 -> {
                (`object` as TimePickerDialogProps).color
            }
            5 -> {
                (`object` as TimePickerDialogProps).elementColors
            }
            else -> {
                throw IndexOutOfBoundsException(propertyIndex.toString())
            }
        }
    }

    /**
     * Casts the value to each field's type before assigning it. is24Hour and elementColors use
     * non-null casts, so setting index 1 or 5 to null throws. Index 0 with null clears
     * initialDate, and indexes 2 to 4 likewise accept null.
     */
    override fun `__pika$PropertySet`(
        `object`: Any?,
        propertyIndex: Int,
        value: Any?,
    ) {
        when (propertyIndex) {
            0 -> {
                (`object` as TimePickerDialogProps).initialDate = value as Long?
            }
            1 -> {
                (`object` as TimePickerDialogProps).is24Hour = value as Boolean
            }
            2 -> {
                (`object` as TimePickerDialogProps).confirmButtonLabel = value as String?
            }
            3 -> {
                (`object` as TimePickerDialogProps).dismissButtonLabel = value as String?
            }
            4 -> {
                (`object` as TimePickerDialogProps).color = value as Color?
            }
            5 -> {
                (`object` as TimePickerDialogProps).elementColors = value as DateTimePickerColorOverrides
            }
            else -> {
                throw IndexOutOfBoundsException(propertyIndex.toString())
            }
        }
    }

    public companion object {
        /**
         * Exposed as a static field for Java callers and built once, when the companion
         * initialises.
         */
        @JvmField
        public val descriptor: ClassDescriptor =
            run {
                // This one accessor handles reads and writes for all six properties.
                val accessor = TimePickerDescriptor()
                val classAnnotations =
                    arrayOf(c_2(ComposableScope::class.java, 18, AnnotationRetention.DEFAULT))
                // The same empty annotations array is reused for every property here, unlike the
                // class-level annotation above.
                val noAnnotations = EmptyAnnotations.array
                // Entries follow index order. For color the true flag goes with the setter's
                // nullable Color? cast, and for elementColors the false flag goes with its
                // non-null cast.
                val properties =
                    arrayOf(
                        PropertyDescriptor(
                            "initialDate",
                            Visibility.PUBLIC,
                            noAnnotations,
                            TypeFactory.LONG,
                            0,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "is24Hour",
                            Visibility.PUBLIC,
                            noAnnotations,
                            TypeFactory.BOOLEAN,
                            1,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "confirmButtonLabel",
                            Visibility.PUBLIC,
                            noAnnotations,
                            TypeFactory.STRING,
                            2,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "dismissButtonLabel",
                            Visibility.PUBLIC,
                            noAnnotations,
                            TypeFactory.STRING,
                            3,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "color",
                            Visibility.PUBLIC,
                            noAnnotations,
                            TypeFactory.of(Color::class.java, true, null),
                            4,
                            accessor,
                        ),
                        PropertyDescriptor(
                            "elementColors",
                            Visibility.PUBLIC,
                            noAnnotations,
                            TypeFactory.of(
                                DateTimePickerColorOverrides::class.java,
                                false,
                                DateTimePickerColorOverridesYoga.descriptor,
                            ),
                            5,
                            accessor,
                        ),
                    )
                // Pairs the props class with its annotation and properties, plus ten separately
                // created PropertyFlags(16) values.
                ClassDescriptor(
                    TimePickerDialogProps::class.java,
                    classAnnotations,
                    properties,
                    Array(10) { PropertyFlags(16) },
                )
            }
    }
}
