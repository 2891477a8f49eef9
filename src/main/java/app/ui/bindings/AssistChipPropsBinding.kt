/*
 * Describes the five properties of AssistChipProps and reads or writes them by numeric index 0 to
 * 4. The colors entry embeds AssistChipColorsBinding.descriptor and the border entry embeds
 * ChipBorderDescriptor.descriptor, so a walk over this descriptor can descend into those nested
 * types. Each entry names this object as its accessor, and the get and set branches must keep the
 * same index for each property.
 */
package app.ui.bindings

import expo.modules.ui.AssistChipColors
import expo.modules.ui.AssistChipProps
import expo.modules.ui.ChipBorder
import flags.PropertyFlags
import io.sentry.internal.debugmeta.c_2
import reflect.ClassDescriptor
import reflect.EmptyAnnotations
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeArgument
import reflect.TypeFactory
import reflect.Visibility
import retention.AnnotationRetention
import scope.ComposableScope
import util.ListUtils

// Property metadata and index-based accessors for AssistChipProps.
object AssistChipPropsBinding : PropertyAccessor {
    /**
     * Among the object types, only colors is created with false. This matches the setter, which
     * casts colors to the non-null AssistChipColors while border and elevation accept null.
     */
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            type = AssistChipProps::class.java,
            annotations = arrayOf(
                c_2(ComposableScope::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            properties = arrayOf(
                PropertyDescriptor("enabled", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.BOOLEAN, 0, this),
                PropertyDescriptor("colors", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.create(AssistChipColors::class.java, false, AssistChipColorsBinding.descriptor), 1, this),
                PropertyDescriptor("elevation", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.NULLABLE_FLOAT, 2, this),
                PropertyDescriptor("border", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.create(ChipBorder::class.java, true, ChipBorderDescriptor.descriptor), 3, this),
                PropertyDescriptor("modifiers", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.createParameterized(List::class.java, false, ListUtils.asList(arrayOf<TypeArgument>(
                    TypeFactory.createParameterized(Map::class.java, false, ListUtils.asList(arrayOf<TypeArgument>(
                        TypeFactory.STRING,
                        TypeFactory.create(Any::class.java, true, null)
                    )))
                ))), 4, this)
            ),
            flags = Array(9) { PropertyFlags(16) }
        )
    /**
     * An id other than 0 to 4 throws IndexOutOfBoundsException, with the id as its message.
     */
    override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
        when(id) {
            0 -> (instance as AssistChipProps).enabled
            1 -> (instance as AssistChipProps).colors
            2 -> (instance as AssistChipProps).elevation
            3 -> (instance as AssistChipProps).border
            4 -> (instance as AssistChipProps).modifiers
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    /**
     * The modifiers cast checks only that the value is a List, because generic arguments are
     * erased at run time. The maps inside and their keys and values are not checked here.
     */
    override fun `__pika$PropertySet`(instance: Any, id: Int, value: Any?) {
        when(id) {
            // enabled is cast to a non-null Boolean, so passing null throws instead of clearing
            // it.
            0 -> (instance as AssistChipProps).enabled = value as Boolean
            1 -> (instance as AssistChipProps).colors = value as AssistChipColors
            2 -> (instance as AssistChipProps).elevation = value as Float?
            3 -> (instance as AssistChipProps).border = value as ChipBorder?
            4 -> (instance as AssistChipProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
