/*
 * Describes the three properties of DropdownMenuItemProps for the descriptor system and gets or
 * sets them by index. enabled is a Boolean, elementColors is a DropdownMenuItemColors described by
 * the colors descriptor, and modifiers is a list of string-keyed maps. Building this descriptor
 * reads DropdownMenuItemColorsDescriptor.descriptor, so that companion is initialized first and
 * its metadata is nested inside this one. Indices 0 to 2 in the PropertyDescriptors line up with
 * the branches of both accessor methods.
 */
package app.menu

import collectionutils.AnnotationRetention
import composables.ComposableScope
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeArgument
import descriptors.TypeFactory
import descriptors.Visibility
import expo.modules.ui.menu.DropdownMenuItemColors
import expo.modules.ui.menu.DropdownMenuItemProps
import io.sentry.internal.debugmeta.c_2
import lists.ListFactory
import options.DescriptorOption

class DropdownMenuItemPropsDescriptor : PropertyAccessor {
    companion object {
        // Property metadata; each index matches a branch of the accessors below.
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = DropdownMenuItemPropsDescriptor()
            // Only the class carries an annotation here. Every property shares the single empty
            // annotation value below.
            val classAnnotations = arrayOf(c_2(ComposableScope::class.java, 18, AnnotationRetention.DEFAULT))
            val noAnnotations = EmptyAnnotations.NONE
            // List<Map<String, Any?>>
            val anyType = TypeFactory.classType(Any::class.java, true, null)
            // Builds the type from the inside out. The map key is the STRING type and the map
            // value is the nullable Any above, and both the list and the map use the false flag.
            val modifiersType = TypeFactory.parameterizedType(
                List::class.java,
                false,
                ListFactory.fromArray(
                    arrayOf<TypeArgument>(
                        TypeFactory.parameterizedType(
                            Map::class.java,
                            false,
                            ListFactory.fromArray(arrayOf<TypeArgument>(TypeFactory.STRING, anyType))
                        )
                    )
                )
            )
            // The elementColors entry embeds the colors descriptor, so nested values can be
            // described with their six color fields.
            val properties = arrayOf(
                PropertyDescriptor("enabled", Visibility.PUBLIC, noAnnotations, TypeFactory.BOOLEAN, 0, accessor),
                PropertyDescriptor(
                    "elementColors",
                    Visibility.PUBLIC,
                    noAnnotations,
                    TypeFactory.classType(
                        DropdownMenuItemColors::class.java,
                        false,
                        DropdownMenuItemColorsDescriptor.descriptor
                    ),
                    1,
                    accessor
                ),
                PropertyDescriptor("modifiers", Visibility.PUBLIC, noAnnotations, modifiersType, 2, accessor)
            )
            // The array holds seven options, all built from the same 16. It takes the place of the
            // NO_OPTIONS value that the other descriptors pass.
            val descriptorOptions = arrayOf(
                DescriptorOption(16), DescriptorOption(16), DescriptorOption(16), DescriptorOption(16),
                DescriptorOption(16), DescriptorOption(16), DescriptorOption(16)
            )
            ClassDescriptor(DropdownMenuItemProps::class.java, classAnnotations, properties, descriptorOptions)
        }
    }

    /**
     * Returns each stored value as is. For example, index 1 yields the DropdownMenuItemColors
     * reference held by the props, and index 3 throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(p0: Any?, p1: Int): Any? =
        when (p1) {
            0 -> {
(p0 as DropdownMenuItemProps).enabled

            }
            1 -> {
(p0 as DropdownMenuItemProps).elementColors

            }
            2 -> {
(p0 as DropdownMenuItemProps).modifiers

            }
            else -> throw IndexOutOfBoundsException(p1.toString())
        }

    /**
     * Because of type erasure, the unchecked cast for modifiers only confirms that p2 is a List. A
     * badly typed element is not caught here and only fails later, when it is read as a Map.
     */
    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(p0: Any?, p1: Int, p2: Any?): Unit =
        when (p1) {
            // Both enabled and elementColors use non-null casts, so passing null for either one
            // throws instead of storing null.
            0 -> {
(p0 as DropdownMenuItemProps).enabled = p2 as Boolean
Unit

            }
            1 -> {
(p0 as DropdownMenuItemProps).elementColors = p2 as DropdownMenuItemColors
Unit

            }
            2 -> {
(p0 as DropdownMenuItemProps).modifiers = p2 as List<Map<String, Any?>>
Unit

            }
            else -> throw IndexOutOfBoundsException(p1.toString())
        }
}
