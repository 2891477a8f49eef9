/*
 * Describes CardBorder to a reflection layer. A ClassDescriptor lists its two public properties:
 * width as a float at position 0 and color as a Color at position 1. It names this object as the
 * accessor for both. Reads and writes come back through the get and set methods, which branch on
 * that position and cast the target to CardBorder, so every descriptor position must match a
 * branch there.
 */
package app.ui.bindings

import android.graphics.Color
import app.fields.PropertyAnnotation
import app.flags.PropertyFlags
import app.records.ClassAnnotation
import app.reflection.ClassDescriptor
import app.reflection.PropertyAccessor
import app.reflection.PropertyDescriptor
import app.reflection.TypeFactory
import app.reflection.Visibility
import expo.modules.ui.CardBorder
import io.sentry.internal.debugmeta.c_2

object CardBorderProperties : PropertyAccessor {
    @JvmField
    val cardBorderType: ClassDescriptor = ClassDescriptor(
        cls = CardBorder::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, Zd.v_2.a)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "width",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a)),
                type = TypeFactory.floatType,
                position = 0,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "color",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a)),
                type = TypeFactory.of(Color::class.java, true, null),
                position = 1,
                accessor = this,
            ),
        ),
        initFlags = arrayOf(
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
        ),
    )

    /**
     * An index other than 0 or 1 throws IndexOutOfBoundsException with the index as its message,
     * and a target of another class fails the cast.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
        0 -> (target as CardBorder).width
        1 -> (target as CardBorder).color
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        when (index) {
            // The non-null Float cast rejects a null value, while the color branch below lets null
            // through.
            0 -> (target as CardBorder).width = value as Float
            1 -> (target as CardBorder).color = value as Color?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
