/*
 * Lets generic code read and assign the twenty properties of TextProps through integer indexes 0
 * to 19, without knowing the type. It also publishes a ClassDescriptor that gives each property a
 * name, visibility, type description and index, all bound to one shared accessor. The getter, the
 * setter and the index given to each PropertyDescriptor form one table and must stay in step.
 * Inserting a property in one place but not the others shifts every later index onto the wrong
 * field. Record-typed properties point at the descriptors of their own bindings, so those types
 * can be described in turn.
 */
package app.ui.bindings

import android.graphics.Color
import expo.modules.ui.TextAlignType
import expo.modules.ui.TextDecorationType
import expo.modules.ui.TextFontStyle
import expo.modules.ui.TextFontWeight
import expo.modules.ui.TextLineBreakType
import expo.modules.ui.TextOverflowType
import expo.modules.ui.TextProps
import expo.modules.ui.TextShadowRecord
import expo.modules.ui.TextSpanRecord
import expo.modules.ui.TypographyStyle

/** Reads and writes the properties of [TextProps] by index and describes them. */
public class TextPropsAccessor : app.descriptors.PropertyAccessor {
    /**
     * Each branch casts the receiver to TextProps, so a receiver of another type throws
     * ClassCastException. Any index below 0 or above 19 throws IndexOutOfBoundsException carrying
     * the index. For example, index 17 returns maxLines and index 19 returns the modifiers list.
     */
    public override fun `__pika$PropertyGet`(receiver: Any?, propertyIndex: Int): Any? {
        return when (propertyIndex) {
            0 -> (receiver as TextProps).text
            1 -> (receiver as TextProps).spans
            2 -> (receiver as TextProps).color
            3 -> (receiver as TextProps).typography
            4 -> (receiver as TextProps).fontSize
            5 -> (receiver as TextProps).fontWeight
            6 -> (receiver as TextProps).fontStyle
            7 -> (receiver as TextProps).fontFamily
            8 -> (receiver as TextProps).textAlign
            9 -> (receiver as TextProps).textDecoration
            10 -> (receiver as TextProps).letterSpacing
            11 -> (receiver as TextProps).lineHeight
            12 -> (receiver as TextProps).lineBreak
            13 -> (receiver as TextProps).background
            14 -> (receiver as TextProps).shadow
            15 -> (receiver as TextProps).overflow
            16 -> (receiver as TextProps).softWrap
            17 -> (receiver as TextProps).maxLines
            18 -> (receiver as TextProps).minLines
            19 -> (receiver as TextProps).modifiers
            else -> throw IndexOutOfBoundsException(propertyIndex.toString())
        }
    }

    /**
     * Only text and modifiers are cast to non-null types, so passing null for index 0 or 19 fails.
     * Every other index accepts null. A value of the wrong runtime type, such as an Int for
     * softWrap at index 16, throws ClassCastException before the assignment.
     */
    public override fun `__pika$PropertySet`(receiver: Any?, propertyIndex: Int, value: Any?) {
        when (propertyIndex) {
            0 -> (receiver as TextProps).text = value as String
            // Because of generic erasure, this cast checks only that the value is a List or null.
            // A list holding objects other than TextSpanRecord passes here and fails later, when
            // an element is read as TextSpanRecord.
            1 -> (receiver as TextProps).spans = value as List<TextSpanRecord>?
            2 -> (receiver as TextProps).color = value as Color?
            3 -> (receiver as TextProps).typography = value as TypographyStyle?
            4 -> (receiver as TextProps).fontSize = value as Float?
            5 -> (receiver as TextProps).fontWeight = value as TextFontWeight?
            6 -> (receiver as TextProps).fontStyle = value as TextFontStyle?
            7 -> (receiver as TextProps).fontFamily = value as String?
            8 -> (receiver as TextProps).textAlign = value as TextAlignType?
            9 -> (receiver as TextProps).textDecoration = value as TextDecorationType?
            10 -> (receiver as TextProps).letterSpacing = value as Float?
            11 -> (receiver as TextProps).lineHeight = value as Float?
            12 -> (receiver as TextProps).lineBreak = value as TextLineBreakType?
            13 -> (receiver as TextProps).background = value as Color?
            14 -> (receiver as TextProps).shadow = value as TextShadowRecord?
            15 -> (receiver as TextProps).overflow = value as TextOverflowType?
            16 -> (receiver as TextProps).softWrap = value as Boolean?
            17 -> (receiver as TextProps).maxLines = value as Int?
            18 -> (receiver as TextProps).minLines = value as Int?
            19 -> (receiver as TextProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(propertyIndex.toString())
        }
    }

    public companion object {
        @JvmField
        public val textPropsDescriptor: app.descriptors.ClassDescriptor = let {
            // A single accessor serves all twenty PropertyDescriptors, so every descriptor access
            // goes through the two when tables above.
            val accessor = TextPropsAccessor()
            // In each TypeFactory.create call, the boolean follows the property's nullability:
            // false for the non-null modifiers list and true for spans, color or shadow. The third
            // argument carries a nested descriptor only for record types,
            // TextSpanBinding.descriptor for span elements and TextShadowBinding.descriptor for
            // shadow, and is null for enums and Color. The string properties use stringType for
            // text and nullableStringType for fontFamily, matching String and String?. The
            // modifiers type is built as a non-null List whose elements are Maps from String to
            // nullable Any, as the setter expects.
            app.descriptors.ClassDescriptor(TextProps::class.java, arrayOf<io.sentry.internal.debugmeta.c_2>(io.sentry.internal.debugmeta.c_2(app.compose.ComposableScope::class.java, 18, app.annotations.AnnotationRetention.RUNTIME)), arrayOf<app.descriptors.PropertyDescriptor>(app.descriptors.PropertyDescriptor("text", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.stringType, 0, accessor), app.descriptors.PropertyDescriptor("spans", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.createParameterized(java.util.List::class.java, true, app.util.ListUtils.asList(app.descriptors.TypeFactory.create(TextSpanRecord::class.java, false, TextSpanBinding.descriptor))), 1, accessor), app.descriptors.PropertyDescriptor("color", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(Color::class.java, true, null), 2, accessor), app.descriptors.PropertyDescriptor("typography", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TypographyStyle::class.java, true, null), 3, accessor), app.descriptors.PropertyDescriptor("fontSize", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.floatType, 4, accessor), app.descriptors.PropertyDescriptor("fontWeight", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextFontWeight::class.java, true, null), 5, accessor), app.descriptors.PropertyDescriptor("fontStyle", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextFontStyle::class.java, true, null), 6, accessor), app.descriptors.PropertyDescriptor("fontFamily", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.nullableStringType, 7, accessor), app.descriptors.PropertyDescriptor("textAlign", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextAlignType::class.java, true, null), 8, accessor), app.descriptors.PropertyDescriptor("textDecoration", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextDecorationType::class.java, true, null), 9, accessor), app.descriptors.PropertyDescriptor("letterSpacing", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.floatType, 10, accessor), app.descriptors.PropertyDescriptor("lineHeight", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.floatType, 11, accessor), app.descriptors.PropertyDescriptor("lineBreak", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextLineBreakType::class.java, true, null), 12, accessor), app.descriptors.PropertyDescriptor("background", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(Color::class.java, true, null), 13, accessor), app.descriptors.PropertyDescriptor("shadow", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextShadowRecord::class.java, true, TextShadowBinding.descriptor), 14, accessor), app.descriptors.PropertyDescriptor("overflow", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.create(TextOverflowType::class.java, true, null), 15, accessor), app.descriptors.PropertyDescriptor("softWrap", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.booleanType, 16, accessor), app.descriptors.PropertyDescriptor("maxLines", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.intType, 17, accessor), app.descriptors.PropertyDescriptor("minLines", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.intType, 18, accessor), app.descriptors.PropertyDescriptor("modifiers", app.descriptors.Visibility.PUBLIC, app.descriptors.EmptyAnnotations.EMPTY, app.descriptors.TypeFactory.createParameterized(java.util.List::class.java, false, app.util.ListUtils.asList(app.descriptors.TypeFactory.createParameterized(java.util.Map::class.java, false, app.util.ListUtils.asList(app.descriptors.TypeFactory.stringType, app.descriptors.TypeFactory.create(Any::class.java, true, null))))), 19, accessor)), Array(24) { app.flags.PropertyFlags(16) })
        }
    }
}
