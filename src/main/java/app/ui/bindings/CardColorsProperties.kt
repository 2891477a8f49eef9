/*
 * Describes CardColors to a reflection layer. A ClassDescriptor lists two public Color properties,
 * containerColor at position 0 and contentColor at position 1. Both are built with the same
 * TypeFactory.of call and point back to this object as accessor. The get and set methods resolve a
 * position by branching on index and casting the target to CardColors, so descriptor positions and
 * branches must stay in step.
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
import expo.modules.ui.CardColors
import io.sentry.internal.debugmeta.c_2

object CardColorsProperties : PropertyAccessor {
    @JvmField
    val cardColorsType: ClassDescriptor = ClassDescriptor(
        cls = CardColors::class.java,
        annotations = arrayOf(c_2(ClassAnnotation::class.java, 18, Zd.v_2.a)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "containerColor",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a)),
                type = TypeFactory.of(Color::class.java, true, null),
                position = 0,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "contentColor",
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
     * Returns the stored Color as is, which may be null; a target of another class fails the cast
     * with ClassCastException.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
        0 -> (target as CardColors).containerColor
        1 -> (target as CardColors).contentColor
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * Both properties are cast to Color?, so passing null clears a color instead of failing; an
     * index outside 0 and 1 throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (target as CardColors).containerColor = value as Color?
            1 -> (target as CardColors).contentColor = value as Color?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
