/*
 * Reads and writes the three properties of LoadingIndicatorProps by numeric index, and publishes a
 * descriptor pairing each property name and type with that index and with this object as accessor.
 * The get and set switches and the descriptor indexes must stay in step, because a caller holding
 * a PropertyDescriptor uses its index to reach the right branch. A target or value of the wrong
 * type makes a cast throw ClassCastException.
 */
package app.ui.bindings

import android.graphics.Color

import expo.modules.ui.LoadingIndicatorProps
import expo.modules.ui.state.ObservableState

/**
 * One shared instance serves every LoadingIndicatorProps target.
 */
object LoadingIndicatorPropsAccessor : PropertyAccessor {
    /**
     * Index 0 is progress, 1 is color and 2 is modifiers. Any other index throws
     * IndexOutOfBoundsException with the index as its message.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when (index) {
        0 -> (target as LoadingIndicatorProps).progress
        1 -> (target as LoadingIndicatorProps).color
        2 -> (target as LoadingIndicatorProps).modifiers
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * progress and color accept null, but a null modifiers value throws NullPointerException on
     * the non-null List cast. Erasure leaves the list's element types unchecked.
     */
    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (target as LoadingIndicatorProps).progress = value as ObservableState?
            1 -> (target as LoadingIndicatorProps).color = value as Color?
            2 -> (target as LoadingIndicatorProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    /**
     * progress and color are nullable class types with no nested descriptor. modifiers repeats the
     * non-null list of String-keyed maps used by the other props, here at index 2.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        targetClass = LoadingIndicatorProps::class.java,
        annotations = arrayOf(
            io.sentry.internal.debugmeta.c_2(ComposableScope::class.java, 18, emptyMap()),
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "progress",
                visibility = Visibility.PUBLIC,
                annotations = emptyArray(),
                type = TypeFactory.classType(targetClass = ObservableState::class.java, nullable = true, descriptor = null),
                index = 0,
                accessor = this,
            ),
            PropertyDescriptor(
                name = "color",
                visibility = Visibility.PUBLIC,
                annotations = emptyArray(),
                type = TypeFactory.classType(targetClass = Color::class.java, nullable = true, descriptor = null),
                index = 1,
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
                index = 2,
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
        ),
    )
}
