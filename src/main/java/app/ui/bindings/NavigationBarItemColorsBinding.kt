/*
 * Describes seven nullable colour properties of NavigationBarItemColors, grouped into selected,
 * unselected and disabled states, and reads or writes them by numeric index. The descriptor lists
 * each property with an index from 0 to 6 and this object as its accessor, and the getter and
 * setter resolve that same index through matching when branches. Adding, removing or reordering a
 * property means changing the descriptor entry and both branches together.
 */
package app.ui.bindings

import android.graphics.Color
import expo.modules.ui.NavigationBarItemColors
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

// Property metadata and index-based accessors for NavigationBarItemColors.
object NavigationBarItemColorsBinding : PropertyAccessor {
    /**
     * All seven entries carry the same property annotation and a nullable Color type created with
     * true, matching the setter's Color? casts.
     */
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            type = NavigationBarItemColors::class.java,
            annotations = arrayOf(
                c_2(ClassAnnotation::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            properties = arrayOf(
                PropertyDescriptor("selectedIconColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 0, this),
                PropertyDescriptor("selectedTextColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 1, this),
                PropertyDescriptor("selectedIndicatorColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 2, this),
                PropertyDescriptor("unselectedIconColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 3, this),
                PropertyDescriptor("unselectedTextColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 4, this),
                PropertyDescriptor("disabledIconColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 5, this),
                PropertyDescriptor("disabledTextColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention.RUNTIME)), TypeFactory.create(Color::class.java, true, null), 6, this)
            ),
            flags = Array(11) { PropertyFlags(16) }
        )
    /**
     * Each branch casts the instance on its own, so a null or foreign instance throws for any
     * valid id. Ids outside 0 to 6, such as 7, throw IndexOutOfBoundsException with the message
     * "7".
     */
    override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
        when(id) {
            // Indices 0 to 2 cover the selected state, including the indicator colour that the
            // other two states lack.
            0 -> (instance as NavigationBarItemColors).selectedIconColor
            1 -> (instance as NavigationBarItemColors).selectedTextColor
            2 -> (instance as NavigationBarItemColors).selectedIndicatorColor
            // Indices 3 and 4 are the unselected colours, and 5 and 6 are the disabled ones.
            3 -> (instance as NavigationBarItemColors).unselectedIconColor
            4 -> (instance as NavigationBarItemColors).unselectedTextColor
            5 -> (instance as NavigationBarItemColors).disabledIconColor
            6 -> (instance as NavigationBarItemColors).disabledTextColor
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    /**
     * The value must already be a Color or null. No conversion happens here, so an integer colour
     * value throws a cast exception.
     */
    override fun `__pika$PropertySet`(instance: Any, id: Int, value: Any?) {
        when(id) {
            // Every branch casts to Color?, so null is accepted and stored as is.
            0 -> (instance as NavigationBarItemColors).selectedIconColor = value as Color?
            1 -> (instance as NavigationBarItemColors).selectedTextColor = value as Color?
            2 -> (instance as NavigationBarItemColors).selectedIndicatorColor = value as Color?
            3 -> (instance as NavigationBarItemColors).unselectedIconColor = value as Color?
            4 -> (instance as NavigationBarItemColors).unselectedTextColor = value as Color?
            5 -> (instance as NavigationBarItemColors).disabledIconColor = value as Color?
            6 -> (instance as NavigationBarItemColors).disabledTextColor = value as Color?
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
