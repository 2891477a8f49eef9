/*
 * Describes the four properties of ContainedLoadingIndicatorProps and lets a caller get or set
 * each one by index through the two when expressions below. The class carries a ComposableScope
 * annotation, and its properties carry no annotations at all. Indices 0 to 3 map to progress,
 * color, containerColor and modifiers in that order in the descriptor, the getter and the setter,
 * and these three places must change together.
 */
package app.ui.bindings

import android.graphics.Color
import arguments.NoArguments
import expo.modules.ui.ContainedLoadingIndicatorProps
import expo.modules.ui.state.ObservableState
import introspection.Annotations
import introspection.ClassDescriptor
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import metadata.PropertyFlags
import scopes.ComposableScope

// Describes ContainedLoadingIndicatorProps' properties and reads or writes them by index.
object ContainedLoadingIndicatorBindings : PropertyAccessor {

    /**
     * progress, color and containerColor are declared nullable. modifiers is declared as a
     * non-null List of Map<String, Any?>, built from nested parameterizedType calls whose
     * typeArguments give the element type and then the key and value types, in that order.
     */
    @JvmField
    val descriptor = ClassDescriptor(
        type = ContainedLoadingIndicatorProps::class.java,
        annotations = arrayOf(c_2(ComposableScope::class.java, 18, NoArguments)),
        properties = arrayOf(
            PropertyDescriptor(
                name = "progress",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                propertyType = TypeFactory.classType(ObservableState::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 0,
                accessor = this@ContainedLoadingIndicatorBindings
            ),
            PropertyDescriptor(
                name = "color",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                propertyType = TypeFactory.classType(Color::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 1,
                accessor = this@ContainedLoadingIndicatorBindings
            ),
            PropertyDescriptor(
                name = "containerColor",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                propertyType = TypeFactory.classType(Color::class.java,
                    nullable = true,
                    typeArguments = null
                ),
                index = 2,
                accessor = this@ContainedLoadingIndicatorBindings
            ),
            PropertyDescriptor(
                name = "modifiers",
                visibility = Visibility.PUBLIC,
                annotations = Annotations.EMPTY,
                propertyType = TypeFactory.parameterizedType(List::class.java,
                    nullable = false,
                    typeArguments = listOf(
                        TypeFactory.parameterizedType(Map::class.java,
                            nullable = false,
                            typeArguments = listOf(
                                TypeFactory.STRING,
                                TypeFactory.classType(Any::class.java, nullable = true, typeArguments = null),
                            )
                        )
                    )
                ),
                index = 3,
                accessor = this@ContainedLoadingIndicatorBindings
            )
        ),
        propertyFlags = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
    )

    /**
     * Every branch casts obj first, so a null or foreign obj throws rather than yielding null. Any
     * index other than 0 to 3 throws IndexOutOfBoundsException carrying the index.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        
            // progress is typed ObservableState rather than a number, so the caller receives that
            // state object as stored.
            0 -> (obj as ContainedLoadingIndicatorProps).progress
        
            1 -> (obj as ContainedLoadingIndicatorProps).color
        
            2 -> (obj as ContainedLoadingIndicatorProps).containerColor
        
            3 -> (obj as ContainedLoadingIndicatorProps).modifiers
        
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * The generic type arguments of the modifiers cast are erased at runtime, so only the List
     * itself is checked here; the Map entries are not inspected when the value is stored.
     */
    override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
        when (index) {
            
            // null is accepted for progress, color and containerColor. modifiers is cast to a
            // non-null List, so it rejects null with an exception.
            0 -> (obj as ContainedLoadingIndicatorProps).progress = value as ObservableState?
            
            1 -> (obj as ContainedLoadingIndicatorProps).color = value as Color?
            
            2 -> (obj as ContainedLoadingIndicatorProps).containerColor = value as Color?
            
            3 -> (obj as ContainedLoadingIndicatorProps).modifiers = value as List<Map<String, Any?>>
            
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
