/*
 * Lets a reflection layer read and write the single nullable alignment property of
 * WrapContentHeightParams through index 0. The companion's ClassDescriptor ties that index to the
 * property's name, annotations and AlignmentType.
 */
package app.ui.bindings

import empties.EmptyValue
import expo.modules.ui.WrapContentHeightParams
import expo.modules.ui.convertibles.AlignmentType
import fields.FieldMarker
import flags.Flag
import io.sentry.internal.debugmeta.c_2
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.Types
import reflection.Visibility
import types.TypeMarker

class WrapContentHeightPropertyDescriptor : PropertyAccessor {
    /**
     * Only index 0 is valid; any other index throws IndexOutOfBoundsException carrying the index.
     */
    override fun `__pika$PropertyGet`(self: Any?, index: Int): Any? = when (index) {
        0 -> (self as WrapContentHeightParams).alignment
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(self: Any?, index: Int, value: Any?) {
        when (index) {
            // The nullable cast accepts null and stores it, while a value of another type throws
            // ClassCastException.
            0 -> (self as WrapContentHeightParams).alignment = value as AlignmentType?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = WrapContentHeightPropertyDescriptor()
            val classAnnotations = arrayOf(c_2(TypeMarker::class.java, 18, EmptyValue.INSTANCE))
            val alignmentAnnotations = arrayOf(c_2(FieldMarker::class.java, 18, EmptyValue.INSTANCE))
            // The same true flag appears where the width descriptor declares its nullable
            // alignment.
            val alignmentType = Types.simple(AlignmentType::class.java, true, null)
            // The index 0 here must match the when branches above.
            val properties = arrayOf(
                PropertyDescriptor("alignment", Visibility.PUBLIC, alignmentAnnotations, alignmentType, 0, accessor),
            )
            val flagEntries = arrayOf(Flag(16), Flag(16), Flag(16), Flag(16), Flag(16))
            ClassDescriptor(WrapContentHeightParams::class.java, classAnnotations, properties, flagEntries)
        }
    }
}
