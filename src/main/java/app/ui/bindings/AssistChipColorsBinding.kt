/*
 * Describes the four nullable colour properties of AssistChipColors and reads or writes them by a
 * numeric index. Each descriptor entry gives a property name, an index from 0 to 3 and this object
 * as its accessor, so a caller holding the descriptor reaches a property through the get and set
 * methods using that index. The descriptor indices and the branches of both methods must stay in
 * step.
 */
package app.ui.bindings

import android.graphics.Color
import expo.modules.ui.AssistChipColors
import fields.PropertyAnnotation
import io.sentry.internal.debugmeta.c_2
import reflect.ClassDescriptor
import reflect.EmptyAnnotations
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeFactory
import reflect.Visibility
import retention.AnnotationRetention
import types.ClassAnnotation

// Property metadata and index-based accessors for AssistChipColors.
object AssistChipColorsBinding : PropertyAccessor {
    /**
     * Array order and each entry's index both run 0 to 3. Every type is created with true, which
     * matches the setter's acceptance of null.
     */
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            type = AssistChipColors::class.java,
            annotations = arrayOf(
                c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            properties = arrayOf(
                PropertyDescriptor("containerColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 0, this),
                PropertyDescriptor("labelColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 1, this),
                PropertyDescriptor("leadingIconContentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 2, this),
                PropertyDescriptor("trailingIconContentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 3, this)
            ),
            flags = EmptyAnnotations.FLAGS
        )
    /**
     * Each branch casts the instance, so an instance of another type fails with a cast exception.
     * An id outside 0 to 3, such as 4, throws IndexOutOfBoundsException with the message "4".
     */
    override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
        when(id) {
            0 -> (instance as AssistChipColors).containerColor
            1 -> (instance as AssistChipColors).labelColor
            2 -> (instance as AssistChipColors).leadingIconContentColor
            3 -> (instance as AssistChipColors).trailingIconContentColor
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    override fun `__pika$PropertySet`(instance: Any, id: Int, value: Any?) {
        when(id) {
            // Every branch casts to Color?, so a null value is stored as is and a value of another
            // type throws.
            0 -> (instance as AssistChipColors).containerColor = value as Color?
            1 -> (instance as AssistChipColors).labelColor = value as Color?
            2 -> (instance as AssistChipColors).leadingIconContentColor = value as Color?
            3 -> (instance as AssistChipColors).trailingIconContentColor = value as Color?
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
