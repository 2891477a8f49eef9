/*
 * Exposes the six nullable Color fields of DropdownMenuItemColors through a ClassDescriptor and
 * through get and set by index. The companion builds the descriptor once, with one accessor
 * instance shared by all six PropertyDescriptors, and gives each descriptor its own annotation
 * array. Indices 0 to 5 follow this order: textColor, leadingIconColor, trailingIconColor, then
 * their three disabled counterparts. Both accessor methods switch on these same numbers.
 * Reordering or adding a field therefore means changing the descriptor entry and both when blocks
 * together.
 */
package app.menu

import android.graphics.Color
import collectionutils.AnnotationRetention
import conversion.ClassAnnotation
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.ui.menu.DropdownMenuItemColors
import io.sentry.internal.debugmeta.c_2
import properties.PropertyAnnotation

class DropdownMenuItemColorsDescriptor : PropertyAccessor {
    companion object {
        // Property metadata; each index matches a branch of the accessors below.
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = DropdownMenuItemColorsDescriptor()
            val retention = AnnotationRetention.DEFAULT
            // The class annotation is built the same way as each property annotation, with the
            // same code and retention.
            val classAnnotations = arrayOf(c_2(ClassAnnotation::class.java, 18, retention))
            // Each entry gets a fresh annotation array and a Color type whose true flag matches
            // the nullable Color? casts in the setter.
            val properties = arrayOf(
                PropertyDescriptor(
                    "textColor",
                    Visibility.PUBLIC,
                    arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)),
                    TypeFactory.classType(Color::class.java, true, null),
                    0,
                    accessor
                ),
                PropertyDescriptor(
                    "leadingIconColor",
                    Visibility.PUBLIC,
                    arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)),
                    TypeFactory.classType(Color::class.java, true, null),
                    1,
                    accessor
                ),
                PropertyDescriptor(
                    "trailingIconColor",
                    Visibility.PUBLIC,
                    arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)),
                    TypeFactory.classType(Color::class.java, true, null),
                    2,
                    accessor
                ),
                PropertyDescriptor(
                    "disabledTextColor",
                    Visibility.PUBLIC,
                    arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)),
                    TypeFactory.classType(Color::class.java, true, null),
                    3,
                    accessor
                ),
                PropertyDescriptor(
                    "disabledLeadingIconColor",
                    Visibility.PUBLIC,
                    arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)),
                    TypeFactory.classType(Color::class.java, true, null),
                    4,
                    accessor
                ),
                PropertyDescriptor(
                    "disabledTrailingIconColor",
                    Visibility.PUBLIC,
                    arrayOf(c_2(PropertyAnnotation::class.java, 18, retention)),
                    TypeFactory.classType(Color::class.java, true, null),
                    5,
                    accessor
                )
            )
            // This descriptor passes no options, unlike the props descriptor, which supplies its
            // own array of them.
            ClassDescriptor(DropdownMenuItemColors::class.java, classAnnotations, properties, EmptyAnnotations.NO_OPTIONS)
        }
    }

    /**
     * Reads by index. For example, index 3 returns disabledTextColor, which may be null. Index 6
     * or any negative index throws IndexOutOfBoundsException carrying that number.
     */
    override fun `__pika$PropertyGet`(p0: Any?, p1: Int): Any? =
        when (p1) {
            0 -> {
(p0 as DropdownMenuItemColors).textColor

            }
            1 -> {
(p0 as DropdownMenuItemColors).leadingIconColor

            }
            2 -> {
(p0 as DropdownMenuItemColors).trailingIconColor

            }
            3 -> {
(p0 as DropdownMenuItemColors).disabledTextColor

            }
            4 -> {
(p0 as DropdownMenuItemColors).disabledLeadingIconColor

            }
            // Index 5 is the last branch, matching the sixth and final PropertyDescriptor.
            5 -> {
(p0 as DropdownMenuItemColors).disabledTrailingIconColor

            }
            else -> throw IndexOutOfBoundsException(p1.toString())
        }

    /**
     * Writes by index. Each cast accepts null, so passing null clears that color, while a value
     * that is not a Color throws ClassCastException.
     */
    override fun `__pika$PropertySet`(p0: Any?, p1: Int, p2: Any?): Unit =
        when (p1) {
            // The target is cast before the value, so a wrong target object fails even when p2 is
            // null.
            0 -> {
(p0 as DropdownMenuItemColors).textColor = p2 as Color?
Unit

            }
            1 -> {
(p0 as DropdownMenuItemColors).leadingIconColor = p2 as Color?
Unit

            }
            2 -> {
(p0 as DropdownMenuItemColors).trailingIconColor = p2 as Color?
Unit

            }
            3 -> {
(p0 as DropdownMenuItemColors).disabledTextColor = p2 as Color?
Unit

            }
            4 -> {
(p0 as DropdownMenuItemColors).disabledLeadingIconColor = p2 as Color?
Unit

            }
            // Any seventh color property would need a new branch here, another in the getter, and
            // a PropertyDescriptor with index 6.
            5 -> {
(p0 as DropdownMenuItemColors).disabledTrailingIconColor = p2 as Color?
Unit

            }
            else -> throw IndexOutOfBoundsException(p1.toString())
        }
}
