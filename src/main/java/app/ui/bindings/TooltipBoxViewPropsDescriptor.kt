/*
 * Maps the five TooltipBoxViewProps fields to indexes 0 to 4 for reflective reads and writes. The
 * ClassDescriptor lists the same fields in the same order, and each entry names this object as its
 * accessor. Unlike LazyColumnProps, the values are held directly rather than in MutableState, so a
 * set replaces the prop value itself.
 */
package app.ui.bindings

import descriptors.PropertyFlags
import expo.modules.ui.TooltipBoxViewProps
import introspection.ClassDescriptor
import introspection.EmptyAnnotations
import introspection.PropertyAccessor
import introspection.PropertyDescriptor
import introspection.TypeFactory
import introspection.Visibility
import io.sentry.internal.debugmeta.c_2
import views.ComposableScope

object TooltipBoxViewPropsDescriptor : PropertyAccessor {
    /**
     * Booleans come back boxed as Any?. hasAction may be null, and an index above 4 throws
     * IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
        0 -> (instance as TooltipBoxViewProps).isPersistent
        1 -> (instance as TooltipBoxViewProps).hasAction
        2 -> (instance as TooltipBoxViewProps).enableUserInput
        3 -> (instance as TooltipBoxViewProps).focusable
        4 -> (instance as TooltipBoxViewProps).modifiers
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(instance: Any, index: Int, value: Any?) {
        when (index) {
            // Casting null to non-null Boolean throws, so only hasAction, typed Boolean?, accepts
            // null; this matches BOOLEAN versus NULLABLE_BOOLEAN in the descriptor.
            0 -> (instance as TooltipBoxViewProps).isPersistent = value as kotlin.Boolean
            1 -> (instance as TooltipBoxViewProps).hasAction = value as kotlin.Boolean?
            2 -> (instance as TooltipBoxViewProps).enableUserInput = value as kotlin.Boolean
            3 -> (instance as TooltipBoxViewProps).focusable = value as kotlin.Boolean
            // List<Map<String, Any?>> is erased at runtime, so only the List type is checked here,
            // and a list with other element types is stored as is.
            4 -> (instance as TooltipBoxViewProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    @JvmField
    val descriptor = ClassDescriptor(
        TooltipBoxViewProps::class.java,
        arrayOf(c_2(ComposableScope::class.java, 18, emptyList())),
        arrayOf(
            PropertyDescriptor("isPersistent", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.BOOLEAN, 0, TooltipBoxViewPropsDescriptor),
            PropertyDescriptor("hasAction", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.NULLABLE_BOOLEAN, 1, TooltipBoxViewPropsDescriptor),
            PropertyDescriptor("enableUserInput", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.BOOLEAN, 2, TooltipBoxViewPropsDescriptor),
            PropertyDescriptor("focusable", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.BOOLEAN, 3, TooltipBoxViewPropsDescriptor),
            PropertyDescriptor("modifiers", Visibility.PUBLIC, EmptyAnnotations.NONE, TypeFactory.genericType(List::class.java, false, listOf(TypeFactory.genericType(Map::class.java, false, listOf(TypeFactory.STRING, TypeFactory.classType(Any::class.java, true, null))))), 4, TooltipBoxViewPropsDescriptor)
        ),
        Array(9) { PropertyFlags(16) }
    )
}
