/*
 * Lets a reflection layer read and write the two Boolean properties of
 * ModalBottomSheetPropertiesRecord through an index, without Java reflection. The accessor's two
 * methods switch on that index. The companion builds one ClassDescriptor that pairs each index
 * with the property's name, visibility, annotations and type. An index in a PropertyDescriptor
 * must match a branch below, or reads and writes reach the wrong field or throw.
 */
package app.ui.bindings

import empties.EmptyValue
import expo.modules.ui.ModalBottomSheetPropertiesRecord
import fields.FieldMarker
import flags.Flag
import io.sentry.internal.debugmeta.c_2
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.Types
import reflection.Visibility
import types.TypeMarker

class ModalBottomSheetPropertiesDescriptor : PropertyAccessor {
    /**
     * Index 0 is shouldDismissOnBackPress and 1 is shouldDismissOnClickOutside; any other index
     * throws IndexOutOfBoundsException with the index as its message.
     */
    override fun `__pika$PropertyGet`(self: Any?, index: Int): Any? = when (index) {
        0 -> (self as ModalBottomSheetPropertiesRecord).shouldDismissOnBackPress
        1 -> (self as ModalBottomSheetPropertiesRecord).shouldDismissOnClickOutside
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(self: Any?, index: Int, value: Any?) {
        when (index) {
            // The cast to non-null Boolean means a null or non-Boolean value throws instead of
            // being stored.
            0 -> (self as ModalBottomSheetPropertiesRecord).shouldDismissOnBackPress = value as Boolean
            1 -> (self as ModalBottomSheetPropertiesRecord).shouldDismissOnClickOutside = value as Boolean
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            // A single accessor instance serves both PropertyDescriptors, which tell their fields
            // apart only by index.
            val accessor = ModalBottomSheetPropertiesDescriptor()
            val classAnnotations = arrayOf(c_2(TypeMarker::class.java, 18, EmptyValue.INSTANCE))
            val backPressAnnotations = arrayOf(c_2(FieldMarker::class.java, 18, EmptyValue.INSTANCE))
            val booleanType = Types.BOOLEAN
            val clickOutsideAnnotations = arrayOf(c_2(FieldMarker::class.java, 18, EmptyValue.INSTANCE))
            // The fifth argument is the index handed back to the accessor, so 0 and 1 must stay
            // aligned with the when branches.
            val properties = arrayOf(
                PropertyDescriptor("shouldDismissOnBackPress", Visibility.PUBLIC, backPressAnnotations, booleanType, 0, accessor),
                PropertyDescriptor("shouldDismissOnClickOutside", Visibility.PUBLIC, clickOutsideAnnotations, booleanType, 1, accessor),
            )
            val flagEntries = arrayOf(Flag(16), Flag(16), Flag(16), Flag(16), Flag(16), Flag(16))
            ClassDescriptor(ModalBottomSheetPropertiesRecord::class.java, classAnnotations, properties, flagEntries)
        }
    }
}
