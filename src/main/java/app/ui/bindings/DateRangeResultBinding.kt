/*
 * Describes DateRangePickerResult as two nullable Long properties, start and end, for index-based
 * access. init builds the ClassDescriptor with class and per-property annotations. The get and set
 * overrides map index 0 to start and 1 to end, matching the indexes given to each
 * PropertyDescriptor.
 */
package app.ui.bindings

import expo.modules.ui.DateRangePickerResult
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

object DateRangeResultBinding : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor

    init {
        val annotations = arrayOf(
            c_2(ClassAnnotation::class.java, 18, Zd.v_2.a),
        )
        // Both properties use NULLABLE_LONG, which lines up with the Long? casts in the setter, so
        // either end of the range accepts null.
        val props = arrayOf(
            PropertyDescriptor(
                name = "start",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a),
                ),
                type = TypeFactory.NULLABLE_LONG,
                propertyAccessor = this,
                index = 0,
            ),
            PropertyDescriptor(
                name = "end",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a),
                ),
                type = TypeFactory.NULLABLE_LONG,
                propertyAccessor = this,
                index = 1,
            ),
        )
        val kotlinProperties = Array<PropertyFlags>(6) {
            PropertyFlags(
                flags = 16,
            )
        }
        descriptor = ClassDescriptor(
            type = DateRangePickerResult::class.java,
            annotations = annotations,
            properties = props,
            kotlinProperties = kotlinProperties,
        )
    }

    /**
     * Example: index 1 returns end, which may be null; index 2 or a negative index throws
     * IndexOutOfBoundsException with the index as its message.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as DateRangePickerResult).start
            1 -> (obj as DateRangePickerResult).end
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * A value that is neither null nor a Long fails the Long? cast with ClassCastException before
     * any field is written.
     */
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as DateRangePickerResult).start = value as Long?
            1 -> (obj as DateRangePickerResult).end = value as Long?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
