/*
 * Exposes ChipBorder's width and color to index-based reflective access. The getter and setter map
 * index 0 to width and index 1 to color. The descriptor lists both properties with those same
 * indexes and names this object as their accessor, so a property found by name in the descriptor
 * is read or written through its index.
 */
package app.ui.bindings

import android.graphics.Color
import expo.modules.ui.ChipBorder
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.EmptyAnnotations
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import records.RecordType

object ChipBorderDescriptor : PropertyAccessor {
    /**
     * Any other index throws IndexOutOfBoundsException with the index as its message, and an
     * instance that is not a ChipBorder fails the cast with ClassCastException.
     */
    override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
        0 -> (instance as ChipBorder).width
        1 -> (instance as ChipBorder).color
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(instance: Any, index: Int, value: Any?) {
        when (index) {
            0 -> (instance as ChipBorder).width = value as Float
            // color accepts null, as its nullable descriptor type says, while width's cast to
            // Float throws on null.
            1 -> (instance as ChipBorder).color = value as Color?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    @JvmField
    val descriptor = ClassDescriptor(
        ChipBorder::class.java,
        arrayOf(c_2(RecordType::class.java, 18, emptyList())),
        arrayOf(
            PropertyDescriptor("width", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyList())), TypeFactory.FLOAT, 0, ChipBorderDescriptor),
            PropertyDescriptor("color", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyList())), TypeFactory.classType(Color::class.java, true, null), 1, ChipBorderDescriptor)
        ),
        EmptyAnnotations.DEFAULT_FLAGS
    )
}
