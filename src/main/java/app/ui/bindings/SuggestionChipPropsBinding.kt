/*
 * Describes the five properties of SuggestionChipProps and reads or writes them by index 0 to 4,
 * in the same layout as AssistChipPropsBinding. Its colors entry embeds
 * SuggestionChipColorsTypeFactory.descriptor and its border entry embeds
 * ChipBorderDescriptor.descriptor, linking this descriptor to those nested types. The index given
 * to each descriptor entry must match the branch with that number in both accessor methods.
 */
package app.ui.bindings

import expo.modules.ui.ChipBorder
import expo.modules.ui.SuggestionChipColors
import expo.modules.ui.SuggestionChipProps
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

// Property metadata and index-based accessors for SuggestionChipProps.
object SuggestionChipPropsBinding : PropertyAccessor {
    /**
     * colors is typed non-null with false, border is nullable with true, and elevation uses the
     * nullable float type. The setter casts enforce the same split.
     */
    @JvmField
    val descriptor: ClassDescriptor =
        ClassDescriptor(
            type = SuggestionChipProps::class.java,
            annotations = arrayOf(
                c_2(ComposableScope::class.java, 18, AnnotationRetention.RUNTIME)
            ),
            properties = arrayOf(
                PropertyDescriptor("enabled", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.BOOLEAN, 0, this),
                PropertyDescriptor("colors", Visibility.PUBLIC, EmptyAnnotations.ANNOTATIONS, TypeFactory.create(SuggestionChipColors::class.java, false, SuggestionChipColorsTypeFactory.descriptor), 1, this),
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
     * An id above 4, or a negative one, throws IndexOutOfBoundsException carrying the id as its
     * message.
     */
    override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
        when(id) {
            0 -> (instance as SuggestionChipProps).enabled
            1 -> (instance as SuggestionChipProps).colors
            2 -> (instance as SuggestionChipProps).elevation
            3 -> (instance as SuggestionChipProps).border
            4 -> (instance as SuggestionChipProps).modifiers
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    /**
     * The modifiers cast checks only that the value is a List. Its map keys and values are not
     * checked, because generic arguments are erased at run time.
     */
    override fun `__pika$PropertySet`(instance: Any, id: Int, value: Any?) {
        when(id) {
            // enabled is a non-null Boolean, so a null value throws instead of resetting it.
            0 -> (instance as SuggestionChipProps).enabled = value as Boolean
            // colors must be a SuggestionChipColors instance and null is rejected, while border on
            // a later branch may be null.
            1 -> (instance as SuggestionChipProps).colors = value as SuggestionChipColors
            2 -> (instance as SuggestionChipProps).elevation = value as Float?
            3 -> (instance as SuggestionChipProps).border = value as ChipBorder?
            4 -> (instance as SuggestionChipProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
