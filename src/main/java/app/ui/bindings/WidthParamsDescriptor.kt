/*
 * Gives index-based access to the single Int width property of WidthParams and publishes a
 * ClassDescriptor whose one PropertyDescriptor uses index 0, the only index the getter and setter
 * accept.
 */
package app.ui.bindings

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import types.ClassAnnotation
import fields.PropertyAnnotation
import meta.AnnotationArgs
import flags.PropertyFlags
import expo.modules.ui.WidthParams
import io.sentry.internal.debugmeta.c_2

class WidthParamsDescriptor : PropertyAccessor {
    /**
     * Any index other than 0 throws IndexOutOfBoundsException with the index as its message.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        0 -> (obj as WidthParams).width
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            // The value must be a boxed Int; a Long or Double throws ClassCastException, and null
            // also fails the cast.
            0 -> (obj as WidthParams).width = value as Int
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            // One accessor instance serves the descriptor; the class has no fields of its own.
            val accessor = WidthParamsDescriptor()
            ClassDescriptor(
                WidthParams::class.java,
                arrayOf(
                    c_2(ClassAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                ),
                arrayOf(
                    PropertyDescriptor(
                        "width",
                        Visibility.PUBLIC,
                        arrayOf(
                            c_2(PropertyAnnotation::class.java, 18, AnnotationArgs.DEFAULT)
                        ),
                        TypeFactory.intType,
                        0,
                        accessor
                    )
                ),
                Array(5) { PropertyFlags(16) }
            )
        }
    }
}
