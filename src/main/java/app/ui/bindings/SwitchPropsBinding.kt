/*
 * Describes SwitchProps for index-based access through four properties: value and enabled as
 * Booleans, colors as SwitchColors, and modifiers as a list of maps. init builds the
 * ClassDescriptor, and the get and set overrides switch on the indexes 0 to 3 stored in each
 * PropertyDescriptor. colors carries SwitchColorsBinding.descriptor as its nested description,
 * which links the two descriptors.
 */
package app.ui.bindings

import expo.modules.ui.SwitchColors
import expo.modules.ui.SwitchProps
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import views.ComposableScope

object SwitchPropsBinding : PropertyAccessor {
    @JvmField
    val descriptor: ClassDescriptor

    /**
     * Reading SwitchColorsBinding.descriptor inside this init makes Kotlin initialize that object
     * first, so its descriptor exists before the colors entry is built.
     */
    init {
        val annotations = arrayOf(
            c_2(ComposableScope::class.java, 18, Zd.v_2.a),
        )
        // None of these properties has annotations of its own; only the class carries the
        // ComposableScope annotation built above.
        val props = arrayOf(
            PropertyDescriptor(
                name = "value",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.BOOLEAN,
                propertyAccessor = this,
                index = 0,
            ),
            PropertyDescriptor(
                name = "enabled",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.BOOLEAN,
                propertyAccessor = this,
                index = 1,
            ),
            PropertyDescriptor(
                name = "colors",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.classType(SwitchColors::class.java, false, SwitchColorsBinding.descriptor),
                propertyAccessor = this,
                index = 2,
            ),
            PropertyDescriptor(
                name = "modifiers",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                type = TypeFactory.genericType(
                    MutableList::class.java,
                    false,
                    listOf(
                        TypeFactory.genericType(
                            MutableMap::class.java,
                            false,
                            listOf(
                                TypeFactory.STRING,
                                TypeFactory.classType(Any::class.java, true, null),
                            ),
                        ),
                    ),
                ),
                propertyAccessor = this,
                index = 3,
            ),
        )
        // The flags array has eight entries, each set to 16, and is sized separately from the four
        // properties.
        val kotlinProperties = Array<PropertyFlags>(8) {
            PropertyFlags(
                flags = 16,
            )
        }
        descriptor = ClassDescriptor(
            type = SwitchProps::class.java,
            annotations = annotations,
            properties = props,
            kotlinProperties = kotlinProperties,
        )
    }

    /**
     * Example: index 2 returns the SwitchColors instance itself, and index 4 throws
     * IndexOutOfBoundsException with the message 4.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
        return when (index) {
            0 -> (obj as SwitchProps).value
            1 -> (obj as SwitchProps).enabled
            2 -> (obj as SwitchProps).colors
            3 -> (obj as SwitchProps).modifiers
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * colors is cast to a non-null SwitchColors, matching the false flag in its classType, so null
     * is rejected. For modifiers, erasure leaves only the List type to be checked at runtime.
     */
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as SwitchProps).value = value as Boolean
            1 -> (obj as SwitchProps).enabled = value as Boolean
            2 -> (obj as SwitchProps).colors = value as SwitchColors
            3 -> (obj as SwitchProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
