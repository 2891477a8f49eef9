/*
 * Lets a generic property layer read and write the ten fields of a VerticalSliderProps by numeric
 * index, and describes those fields in a ClassDescriptor. The descriptor builds one accessor and
 * gives it to every PropertyDescriptor. Each descriptor carries an index, and that index drives
 * the when in get and set. For each field, the descriptor index, the getter branch and the setter
 * branch must agree, because nothing cross-checks them. Values travel as Any? and are checked only
 * by the casts in each setter branch.
 */
package app.ui.bindings

import Zd.v_2
import composition.ComposableScope
import expo.modules.ui.SliderColors
import expo.modules.ui.VerticalSliderProps
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactory
import metadata.Visibility

/**
 * Reads and writes [VerticalSliderProps] properties by their index in [descriptor].
 */
public class VerticalSliderPropsAccessor : PropertyAccessor {
    /**
     * Casts instance to VerticalSliderProps and returns the field for index. Primitive fields such
     * as value, steps and enabled are boxed into Any?. For example, index 5 returns steps as a
     * boxed Int, and index 10 throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(
        instance: Any?,
        index: Int,
    ): Any? =
        when (index) {
            0 -> {
                ((instance as VerticalSliderProps).value)
            }
            1 -> {
                ((instance as VerticalSliderProps).min)
            }
            2 -> {
                ((instance as VerticalSliderProps).max)
            }
            // lowerLimit here and upperLimit at index 4 are the only fields that may come back
            // null. The descriptor marks both as NULLABLE_FLOAT.
            3 -> {
                ((instance as VerticalSliderProps).lowerLimit)
            }
            4 -> {
                ((instance as VerticalSliderProps).upperLimit)
            }
            // steps comes back as a boxed Int, and enabled and reverseDirection at indexes 6 and 7
            // come back as boxed Booleans.
            5 -> {
                ((instance as VerticalSliderProps).steps)
            }
            6 -> {
                ((instance as VerticalSliderProps).enabled)
            }
            7 -> {
                ((instance as VerticalSliderProps).reverseDirection)
            }
            // The getter returns the SliderColors object with no conversion.
            // SliderColorsSerializer appears only in this field's descriptor entry.
            8 -> {
                ((instance as VerticalSliderProps).colors)
            }
            // Index 9 is the last field; any higher index falls through to the throw below.
            9 -> {
                ((instance as VerticalSliderProps).modifiers)
            }
            else -> {
                // Any index outside 0..9, including a negative one, throws with the index as its
                // message.
                throw IndexOutOfBoundsException(index.toString())
            }
        }

    /**
     * Casts instance and value, then writes value into the field chosen by index. The non-null
     * casts, such as Float for value, min and max or Boolean for enabled, throw when value is null
     * or of another type. Only lowerLimit and upperLimit accept null. For example, set(props, 2,
     * 100f) stores max = 100f, while set(props, 2, null) throws.
     */
    override fun `__pika$PropertySet`(
        instance: Any?,
        index: Int,
        value: Any?,
    ) {
        when (index) {
            0 -> {
                (instance as VerticalSliderProps).value = (value as Float)
            }
            1 -> {
                (instance as VerticalSliderProps).min = (value as Float)
            }
            2 -> {
                (instance as VerticalSliderProps).max = (value as Float)
            }
            // lowerLimit and upperLimit cast to Float?, so null clears them, but a boxed Double is
            // still rejected.
            3 -> {
                (instance as VerticalSliderProps).lowerLimit = (value as Float?)
            }
            4 -> {
                (instance as VerticalSliderProps).upperLimit = (value as Float?)
            }
            // steps needs exactly a boxed Int. A Long or a Double fails this cast and is not
            // converted; set(props, 5, 4) stores 4, but set(props, 5, 4.0f) throws
            // ClassCastException.
            5 -> {
                (instance as VerticalSliderProps).steps = (value as Int)
            }
            6 -> {
                (instance as VerticalSliderProps).enabled = (value as Boolean)
            }
            7 -> {
                (instance as VerticalSliderProps).reverseDirection = (value as Boolean)
            }
            // colors must already be a SliderColors instance when it reaches this method. The
            // setter does not run the serializer named in the descriptor.
            8 -> {
                (instance as VerticalSliderProps).colors = (value as SliderColors)
            }
            // Because of type erasure, this cast is checked only against List at run time. A list
            // holding other element types is stored as is and fails later, where an element is
            // read as a Map.
            9 -> {
                (instance as VerticalSliderProps).modifiers = (value as List<Map<String, Any?>>)
            }
            else -> {
                // The setter accepts the same index range as the getter, 0..9, and throws the same
                // way for any other index.
                throw IndexOutOfBoundsException(index.toString())
            }
        }
    }

    public companion object {
        /**
         * Created once when the companion is initialised, with one accessor shared by all ten
         * PropertyDescriptors. The fields carry no annotations; only the class has the
         * ComposableScope entry. value, min and max use FLOAT and lowerLimit and upperLimit use
         * NULLABLE_FLOAT, matching the casts in set. colors is a non-optional class type whose
         * serializer is SliderColorsSerializer.descriptor. modifiers is described as a
         * non-optional List of non-optional Maps from STRING to optional Any, mirroring the
         * setter's List<Map<String, Any?>>.
         */
        @JvmField
        public val descriptor: ClassDescriptor =
            VerticalSliderPropsAccessor().let { accessor ->
                ClassDescriptor(
                    kClass = VerticalSliderProps::class.java,
                    annotations =
                        arrayOf(
                            c_2(ComposableScope::class.java, 18, v_2.a),
                        ),
                    properties =
                        arrayOf(
                            PropertyDescriptor(
                                name = "value",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.FLOAT,
                                index = 0,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "min",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.FLOAT,
                                index = 1,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "max",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.FLOAT,
                                index = 2,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "lowerLimit",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.NULLABLE_FLOAT,
                                index = 3,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "upperLimit",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.NULLABLE_FLOAT,
                                index = 4,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "steps",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.INT,
                                index = 5,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "enabled",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.BOOLEAN,
                                index = 6,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "reverseDirection",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type = TypeFactory.BOOLEAN,
                                index = 7,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "colors",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type =
                                    TypeFactory.classType(
                                        kClass = SliderColors::class.java,
                                        isOptional = false,
                                        serializer = SliderColorsSerializer.descriptor,
                                    ),
                                index = 8,
                                accessor = accessor,
                            ),
                            PropertyDescriptor(
                                name = "modifiers",
                                visibility = Visibility.PUBLIC,
                                annotations = emptyArray(),
                                type =
                                    TypeFactory.parameterizedType(
                                        kClass = List::class.java,
                                        isOptional = false,
                                        typeParameters =
                                            listOf(
                                                TypeFactory.parameterizedType(
                                                    kClass = Map::class.java,
                                                    isOptional = false,
                                                    typeParameters =
                                                        listOf(
                                                            TypeFactory.STRING,
                                                            TypeFactory.classType(
                                                                kClass = Any::class.java,
                                                                isOptional = true,
                                                                serializer = null,
                                                            ),
                                                        ),
                                                ),
                                            ),
                                    ),
                                index = 9,
                                accessor = accessor,
                            ),
                        ),
                    flags = Array(14) { PropertyFlags(flags = 16) },
                )
            }
    }
}
