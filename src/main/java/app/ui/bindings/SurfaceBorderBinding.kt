/*
 * Describes the width and colour of a SurfaceBorder and reads or writes them by index, with 0 for
 * width and 1 for color. Each descriptor entry names this object as its accessor.
 */
package app.ui.bindings

import android.graphics.Color
import expo.modules.ui.SurfaceBorder
import fields.PropertyAnnotation
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeFactory
import reflect.Visibility
import retention.AnnotationRetention
import types.ClassAnnotation

// Property metadata and index-based accessors for SurfaceBorder.
object SurfaceBorderBinding : PropertyAccessor {
    /**
     * width uses the non-null float type, while color is created nullable with true, matching the
     * setter casts.
     */
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            type = SurfaceBorder::class.java,
            annotations = arrayOf(
                c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            properties = arrayOf(
                PropertyDescriptor("width", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.FLOAT, 0, this),
                PropertyDescriptor("color", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 1, this)
            ),
            flags = Array(6) { PropertyFlags(16) }
        )
    /**
     * An id other than 0 or 1 throws IndexOutOfBoundsException with the id as its message.
     */
    override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
        when(id) {
            0 -> (instance as SurfaceBorder).width
            1 -> (instance as SurfaceBorder).color
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    override fun `__pika$PropertySet`(instance: Any, id: Int, value: Any?) {
        when(id) {
            // width is cast to a non-null Float, so null throws. A boxed Double or Int also fails
            // the cast rather than being converted.
            0 -> (instance as SurfaceBorder).width = value as Float
            1 -> (instance as SurfaceBorder).color = value as Color?
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
