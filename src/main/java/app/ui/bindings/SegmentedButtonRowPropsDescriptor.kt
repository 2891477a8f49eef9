/*
 * Lets a reflection layer read and write the modifiers list of SingleChoiceSegmentedButtonRowProps
 * through an index. The accessor switches on index 0. The companion's ClassDescriptor records the
 * property's full generic type, so the layer knows it is a list of string-keyed maps.
 */
package app.ui.bindings

import arrays.ArrayLists
import empties.EmptyValue
import expo.modules.ui.SingleChoiceSegmentedButtonRowProps
import flags.Flag
import io.sentry.internal.debugmeta.c_2
import props.RecordMarker
import reflection.Annotations
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeRef
import reflection.Types
import reflection.Visibility

class SegmentedButtonRowPropsDescriptor : PropertyAccessor {
    override fun `__pika$PropertyGet`(self: Any?, index: Int): Any? = when (index) {
        // Only index 0 exists; any other index throws IndexOutOfBoundsException.
        0 -> (self as SingleChoiceSegmentedButtonRowProps).modifiers
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(self: Any?, index: Int, value: Any?) {
        when (index) {
            // Because of generic erasure this cast checks only that the value is a List; bad
            // elements fail later, where they are read.
            0 -> (self as SingleChoiceSegmentedButtonRowProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = SegmentedButtonRowPropsDescriptor()
            val classAnnotations = arrayOf(c_2(RecordMarker::class.java, 18, EmptyValue.INSTANCE))
            val anyType = Types.simple(Any::class.java, true, null)
            // List<Map<String, Any?>>
            val modifiersType = Types.parameterized(
                List::class.java,
                false,
                ArrayLists.asList(
                    arrayOf<TypeRef>(
                        Types.parameterized(Map::class.java, false, ArrayLists.asList(arrayOf<TypeRef>(Types.STRING, anyType)))
                    )
                )
            )
            // Unlike the other descriptors here, this property carries no annotations, only the
            // class-level RecordMarker one.
            val properties = arrayOf(
                PropertyDescriptor("modifiers", Visibility.PUBLIC, Annotations.NONE, modifiersType, 0, accessor),
            )
            val flagEntries = arrayOf(Flag(16), Flag(16), Flag(16), Flag(16), Flag(16))
            // The descriptor is built once, when the companion is initialized, and exposed as a
            // static field through @JvmField.
            ClassDescriptor(SingleChoiceSegmentedButtonRowProps::class.java, classAnnotations, properties, flagEntries)
        }
    }
}
