/*
 * Reads and writes the four properties of ListItemProps by a numeric index, and publishes a
 * descriptor that names each property, gives its type and points back to this object for access.
 * The index in each PropertyDescriptor is the key the get and set switches handle. Reordering or
 * adding a property therefore means changing all three places together. A target or value of the
 * wrong type makes a cast throw ClassCastException.
 */
package app.ui.bindings

import expo.modules.ui.ListItemColors
import expo.modules.ui.ListItemProps

/**
 * One shared instance serves every ListItemProps target, and its only field is the descriptor.
 */
object ListItemPropsAccessor : PropertyAccessor {
    /**
     * Indexes 0 to 3 return the property values, with the elevations boxed or null. Any other
     * index throws IndexOutOfBoundsException carrying the index as its message.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
        0 -> (target as ListItemProps).tonalElevation
        1 -> (target as ListItemProps).shadowElevation
        2 -> (target as ListItemProps).colors
        3 -> (target as ListItemProps).modifiers
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * The elevations and colors accept null. modifiers casts to a non-null List, so a null value
     * throws NullPointerException, and erasure leaves the element types unchecked at runtime.
     */
    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (target as ListItemProps).tonalElevation = value as Float?
            1 -> (target as ListItemProps).shadowElevation = value as Float?
            2 -> (target as ListItemProps).colors = value as ListItemColors?
            3 -> (target as ListItemProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * The colors entry carries ListItemColorsBinding.descriptor, so a nested colors object can be
     * described by it. modifiers is a non-null list of non-null maps from String to a nullable
     * value that has no descriptor of its own.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        targetClass = ListItemProps::class.java,
        annotations = arrayOf(
            io.sentry.internal.debugmeta.c_2(ComposableScope::class.java, 18, emptyMap()),
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "tonalElevation",
                visibility = Visibility.PUBLIC,
                annotations = emptyArray(),
                type = TypeFactory.floatType,
                index = 0,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "shadowElevation",
                visibility = Visibility.PUBLIC,
                annotations = emptyArray(),
                type = TypeFactory.floatType,
                index = 1,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "colors",
                visibility = Visibility.PUBLIC,
                annotations = emptyArray(),
                type = TypeFactory.classType(targetClass = ListItemColors::class.java, nullable = true, descriptor = ListItemColorsBinding.descriptor),
                index = 2,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "modifiers",
                visibility = Visibility.PUBLIC,
                annotations = emptyArray(),
                type = TypeFactory.genericType(
                    targetClass = List::class.java,
                    nullable = false,
                    arguments = kotlin.collections.listOf<TypeDescriptor>(
                        TypeFactory.genericType(
                            targetClass = Map::class.java,
                            nullable = false,
                            arguments = kotlin.collections.listOf<TypeDescriptor>(
                                TypeFactory.stringType,
                                TypeFactory.classType(
                                    targetClass = Any::class.java,
                                    nullable = true,
                                    descriptor = null,
                                ),
                            ),
                        ),
                    ),
                ),
                index = 3,
                accessor = this,
            ),
        ),
        propertyFlags = arrayOf(
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
            PropertyFlags(16),
        ),
    )
}
