/*
 * Describes PullToRefreshBoxProps to a property system that reads and writes fields by index. The
 * companion builds one ClassDescriptor that lists four properties by name, type and index, and
 * every property points back at a single shared accessor. Get and set branch on that index to read
 * or write the matching field. An index must therefore agree with the property's position in the
 * descriptor.
 */
package app.ui.bindings

import arguments.EmptyArguments
import compose.ComposableScope
import descriptors.ClassDescriptor
import descriptors.EmptyAnnotations
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactory
import descriptors.TypeRef
import descriptors.Visibility
import expo.modules.ui.PullToRefreshBoxProps
import expo.modules.ui.PullToRefreshIndicatorProps
import expo.modules.ui.convertibles.ContentAlignment
import flags.PropertyFlags
import listutil.ListUtils

/**
 * One instance is the accessor for every property in [descriptor]. It holds no state, so the
 * target object is passed into each call.
 */
class PullToRefreshBoxPropsDescriptor : PropertyAccessor {
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? {
        if (index == 0) return (target as PullToRefreshBoxProps).isRefreshing
        if (index == 1) return (target as PullToRefreshBoxProps).contentAlignment
        if (index == 2) return (target as PullToRefreshBoxProps).indicator
        if (index == 3) return (target as PullToRefreshBoxProps).modifiers
        // Any index outside 0 to 3 throws, with the index as the message.
        throw IndexOutOfBoundsException(index.toString())
    }
    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
        // Each value is cast to its field's type, so a mismatched value throws. Only
        // contentAlignment accepts null; a null for any other index throws as well.
        if (index == 0) { (target as PullToRefreshBoxProps).isRefreshing = value as Boolean; return }
        if (index == 1) { (target as PullToRefreshBoxProps).contentAlignment = value as ContentAlignment?; return }
        if (index == 2) { (target as PullToRefreshBoxProps).indicator = value as PullToRefreshIndicatorProps; return }
        if (index == 3) { (target as PullToRefreshBoxProps).modifiers = value as List<Map<String, Any?>>; return }
        throw IndexOutOfBoundsException(index.toString())
    }
    companion object {
        val descriptor: ClassDescriptor = run {
            val accessor = PullToRefreshBoxPropsDescriptor()
            // Slot i holds the property whose accessor index is i, and that index is how get and
            // set find the field.
            val properties = arrayOfNulls<PropertyDescriptor>(4)
            val annotations = arrayOf<io.sentry.internal.debugmeta.c_2>(io.sentry.internal.debugmeta.c_2(ComposableScope::class.java, 18, EmptyArguments.INSTANCE))
            val visibility = Visibility.PUBLIC
            val isRefreshingType = TypeFactory.booleanType
            val emptyAnnotations = EmptyAnnotations.EMPTY
            properties[0] = PropertyDescriptor("isRefreshing", visibility, emptyAnnotations, isRefreshingType, 0, accessor)
            val contentAlignmentType = TypeFactory.classType(ContentAlignment::class.java, true, null)
            properties[1] = PropertyDescriptor("contentAlignment", visibility, emptyAnnotations, contentAlignmentType, 1, accessor)
            // Embeds the indicator class's own descriptor, so building this descriptor requires
            // PullToRefreshIndicatorPropsDescriptor.descriptor first.
            val indicatorType = TypeFactory.classType(PullToRefreshIndicatorProps::class.java, false, PullToRefreshIndicatorPropsDescriptor.descriptor)
            properties[2] = PropertyDescriptor("indicator", visibility, emptyAnnotations, indicatorType, 2, accessor)
            // Builds the type List<Map<String, Any?>> from nested generic type references, the
            // same type the setter casts to.
            val modifiersType = TypeFactory.genericType(List::class.java, false, ListUtils.asList(arrayOf<TypeRef>(TypeFactory.genericType(Map::class.java, false, ListUtils.asList(arrayOf<TypeRef>(TypeFactory.stringType, TypeFactory.classType(Any::class.java, true, null)))))))
            properties[3] = PropertyDescriptor("modifiers", visibility, emptyAnnotations, modifiersType, 3, accessor)
            val propertyFlags = arrayOf<PropertyFlags>(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
            // Binds the properties, the class-level annotation array and the flags to the
            // PullToRefreshBoxProps class.
            ClassDescriptor(PullToRefreshBoxProps::class.java, annotations, properties, propertyFlags)
        }
    }
}
