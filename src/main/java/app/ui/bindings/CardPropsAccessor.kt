/*
 * Lets generic code read and assign the four properties of CardProps through an integer index,
 * without knowing the type. It also publishes one ClassDescriptor that gives each property a name,
 * visibility, type description and index, all bound to a single shared accessor. The getter, the
 * setter and the index passed to each PropertyDescriptor form one table and must all agree.
 * Reordering any one of them sends values to the wrong property.
 */
package app.ui.bindings

import expo.modules.ui.CardBorder
import expo.modules.ui.CardColors
import expo.modules.ui.CardProps

/** Reads and writes the properties of [CardProps] by index and describes them. */
public class CardPropsAccessor : app.descriptors.PropertyAccessor {
    /**
     * Casts the receiver inside each branch, so a receiver that is not a CardProps throws
     * ClassCastException. Any index outside 0..3 throws IndexOutOfBoundsException with the index
     * as its message. For example, index 2 returns border, which may be null.
     */
    public override fun `__pika$PropertyGet`(receiver: Any?, propertyIndex: Int): Any? {
        return when (propertyIndex) {
            0 -> (receiver as CardProps).colors
            1 -> (receiver as CardProps).elevation
            2 -> (receiver as CardProps).border
            3 -> (receiver as CardProps).modifiers
            else -> throw IndexOutOfBoundsException(propertyIndex.toString())
        }
    }

    /**
     * colors and modifiers are cast to non-null types, so a null value fails there, while
     * elevation and border accept null. The modifiers cast checks only that the value is a List,
     * not the types of its elements.
     */
    public override fun `__pika$PropertySet`(receiver: Any?, propertyIndex: Int, value: Any?) {
        when (propertyIndex) {
            0 -> (receiver as CardProps).colors = value as CardColors
            1 -> (receiver as CardProps).elevation = value as Float?
            2 -> (receiver as CardProps).border = value as CardBorder?
            3 -> (receiver as CardProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(propertyIndex.toString())
        }
    }

    public companion object {
        @JvmField
        public val cardPropsDescriptor: app.descriptors.ClassDescriptor = let {
            // This one accessor is handed to all four PropertyDescriptors, so every access goes
            // through the when tables above.
            val accessor = CardPropsAccessor()
            app.descriptors.ClassDescriptor(CardProps::class.java, arrayOf<io.sentry.internal.debugmeta.c_2>(io.sentry.internal.debugmeta.c_2(app.compose.ComposableScope::class.java, 18, app.annotations.AnnotationRetention.RUNTIME)), arrayOf<app.descriptors.PropertyDescriptor>(app.descriptors.PropertyDescriptor("colors", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(CardColors::class.java, false, CardColorsProperties.cardColorsType), 0, accessor), app.descriptors.PropertyDescriptor("elevation", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.floatType, 1, accessor), app.descriptors.PropertyDescriptor("border", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(CardBorder::class.java, true, CardBorderProperties.cardBorderType), 2, accessor), app.descriptors.PropertyDescriptor("modifiers", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.createParameterized(java.util.List::class.java, false, app.util.ListUtils.asList(app.descriptors.TypeFactory.createParameterized(java.util.Map::class.java, false, app.util.ListUtils.asList(app.descriptors.TypeFactory.stringType, app.descriptors.TypeFactory.create(Any::class.java, true, null))))), 3, accessor)), Array(8) { app.flags.PropertyFlags(16) })
        }
    }
}
