/*
 * Describes OffsetParams as two Int properties, x and y, for index-based access. init builds a
 * ClassDescriptor whose PropertyDescriptors carry indexes 0 and 1. The get and set overrides
 * switch on those same indexes, so reordering one side without the other would swap the fields.
 */
package app.ui.bindings

import expo.modules.ui.OffsetParams
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import records.ClassAnnotation

object OffsetParamsBinding : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor

    init {
        val annotations = arrayOf(
            c_2(ClassAnnotation::class.java, 18, Zd.v_2.a),
        )
        // Both properties use TypeFactory.INT, matching the non-null Int casts in the setter.
        val props = arrayOf(
            PropertyDescriptor(
                name = "x",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a),
                ),
                type = TypeFactory.INT,
                propertyAccessor = this,
                index = 0,
            ),
            PropertyDescriptor(
                name = "y",
                visibility = Visibility.PUBLIC,
                annotations = arrayOf(
                    c_2(PropertyAnnotation::class.java, 18, Zd.v_2.a),
                ),
                type = TypeFactory.INT,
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
            type = OffsetParams::class.java,
            annotations = annotations,
            properties = props,
            kotlinProperties = kotlinProperties,
        )
    }

    /**
     * Returns x for 0 and y for 1. Any other index throws IndexOutOfBoundsException naming it, and
     * obj must be an OffsetParams or the cast throws.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as OffsetParams).x
            1 -> (obj as OffsetParams).y
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * A null value fails the non-null Int cast and throws, so neither coordinate can be cleared
     * through this path.
     */
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as OffsetParams).x = value as Int
            1 -> (obj as OffsetParams).y = value as Int
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
