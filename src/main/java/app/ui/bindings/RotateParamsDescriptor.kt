/*
 * Gives index-based reflective access to RotateParams' single property, degrees, at index 0. It
 * also describes that property in a ClassDescriptor that names this object as the accessor, so the
 * descriptor's index must stay in step with these when branches.
 */
package app.ui.bindings

import descriptors.PropertyFlags
import expo.modules.ui.RotateParams
import fields.PropertyAnnotation
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import records.RecordType

object RotateParamsDescriptor : PropertyAccessor {
    override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
        0 -> (instance as RotateParams).degrees
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * Only index 0 is valid; any other index throws IndexOutOfBoundsException, and a null or
     * non-Float value fails the cast.
     */
    override fun `__pika$PropertySet`(instance: Any, index: Int, value: Any?) {
        when (index) {
            0 -> (instance as RotateParams).degrees = value as Float
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    @JvmField
    val descriptor = ClassDescriptor(
        RotateParams::class.java,
        arrayOf(c_2(RecordType::class.java, 18, emptyList())),
        arrayOf(
            PropertyDescriptor("degrees", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, emptyList())), TypeFactory.FLOAT, 0, RotateParamsDescriptor)
        ),
        Array(5) { PropertyFlags(16) }
    )
}
