/*
 * Serves as a single-function object whose [kind], fixed at construction, picks one of many
 * conversions to apply to each input. The kinds fall into groups: slot lookups and slot-type
 * predicates on views, small side effects on layer, semantics and action receivers, formatting
 * helpers, and restorers that rebuild text and style values from saved lists or primitives. Each
 * branch casts the input to the type it expects, so input meant for a different kind ends in a
 * ClassCastException.
 */
package app.ui.bindings

import checks.StateChecks
import expo.modules.kotlin.views.ExpoComposeView
import expo.modules.ui.SlotView
import fonts.FontWeightValue
import geometry.OffsetValue
import gestures.TouchItem
import graphics.ColorValue
import graphics.Colors
import graphics.LayerScope
import graphics.LayerScopeImpl
import graphics.ShadowValue
import runtime.ActionHolder
import semantics.SemanticsKeys
import semantics.SemanticsReceiver
import slots.SlotViews
import style.AlignStyle
import style.BaselineShiftStyle
import style.DecorationStyle
import style.DirectionStyle
import style.GeometricTransform
import style.IndentStyle
import text.AnnotatedText
import text.LinkStyles
import text.LinkUrl
import text.ParagraphAnnotation
import text.Savers
import text.StyleValue
import text.TextAnnotation
import text.TextRangeValue
import text.TextRanges
import text.TextSpan
import units.TextUnitValue

/**
 * Slot lookups, predicates and saved-value restorers, selected by [kind].
 */
class PropConverter(val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 28 falls to the last branch, which reads the input as an Int
     * decoration value.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Looks up the view's child slot by its name string; kinds 3, 4 and 10 do the same
            // with other slot names.
            0 -> run { val view = input as ExpoComposeView; SlotViews.findSlot(view, "leadingIcon") }
            // Yields true for any view that is not a SlotView, so callers can keep plain children
            // and drop slot wrappers.
            1 -> run { val view = input as ExpoComposeView; view !is SlotView }
            2 -> run { val view = input as ExpoComposeView; view !is SlotView }
            3 -> run { val view = input as ExpoComposeView; SlotViews.findSlot(view, "floatingActionButton") }
            4 -> run { val view = input as ExpoComposeView; SlotViews.findSlot(view, "floatingActionButton") }
            // Returns Unit after setting the layer mode to 1; the cast throws for any LayerScope
            // that is not a LayerScopeImpl.
            5 -> run { val scope = input as LayerScope; (scope as LayerScopeImpl).setMode(1); Unit }
            6 -> run { val view = input as ExpoComposeView; view !is SlotView }
            7 -> run { val view = input as ExpoComposeView; view !is SlotView }
            8 -> run { val receiver = input as SemanticsReceiver; receiver.set(SemanticsKeys.flag, true); Unit }
            9 -> run { val view = input as ExpoComposeView; view !is SlotView }
            10 -> run { val view = input as ExpoComposeView; SlotViews.findSlot(view, "placeholder") }
            11 -> run { val view = input as ExpoComposeView; view !is SlotView }
            // A null action is skipped, so the call does nothing instead of failing.
            12 -> run { val action = (input as ActionHolder).action; action?.invoke(); Unit }
            // True only when StateChecks.isSet accepts the item's state and the item is not
            // flagged.
            13 -> run { val item = input as TouchItem; StateChecks.isSet(item.state) && !item.flagged }
            // Formats one byte as two lowercase hex digits, zero-padded, so 10 gives "0a" and a
            // byte of -1 gives "ff".
            14 -> run { val b = input as Byte; String.format("%02x".toString(), *arrayOf<Any?>(b)) }
            15 -> run { val b = input as Byte; String.format("%02x".toString(), *arrayOf<Any?>(b)) }
            // Null is not a ParagraphAnnotation, so a null input yields true.
            16 -> run { val annotation = input as TextAnnotation?; !(annotation is ParagraphAnnotation) }
            // Renders a half-open range, so start 2 and end 5 give "[2, 5)".
            17 -> run { val span = input as TextSpan; val prefix = StringBuilder("["); val builder = prefix.append(span.start).append(", "); val end = span.end; builder.append(end).append(')').toString() }
            // Saved values use false or null for an absent entry.
            18 -> run { val list = input as List<*>; val first = list[0]; val restore = Savers.styleSaver.c as kotlin.jvm.functions.Function1<Any?, Any?>; val firstStyle = if (!(first == false) && first != null) restore(first) as StyleValue else null; val second = list[1]; val secondStyle = if (!(second == false) && second != null) restore(second) as StyleValue else null; val third = list[2]; val thirdStyle = if (!(third == false) && third != null) restore(third) as StyleValue else null; val fourth = list[3]; val fourthStyle = if (!(fourth == false) && fourth != null) restore(fourth) as StyleValue else null; LinkStyles(firstStyle, secondStyle, thirdStyle, fourthStyle) }
            // Entry 0 must be the text string, and entry 1 holds the saved annotation list,
            // restored through the annotation list saver.
            19 -> run { val list = input as List<*>; val second = list[1]; val saver = Savers.annotationListSaver; val restore = saver.c as kotlin.jvm.functions.Function1<Any?, Any?>; val annotations = if (!(second == false) && second != null) restore(second) as List<*> else null; val first = list[0]; val text = first as String; AnnotatedText(annotations, text) }
            20 -> run { val intValue = input as Int; AlignStyle(intValue) }
            // Each entry may be any Number, such as an Int or a Double, and is narrowed to Float.
            21 -> run { val list = input as List<*>; val firstValue = (list[0] as Number).toFloat(); val secondValue = (list[1] as Number).toFloat(); GeometricTransform(firstValue, secondValue) }
            // Each entry is restored to a TextUnitValue, and only its packed form goes into
            // IndentStyle.
            22 -> run { val list = input as List<*>; val first = list[0]; val restore = Savers.unitSaver.restore as kotlin.jvm.functions.Function1<Any?, Any?>; val firstUnit = if (first != null) restore(first) as TextUnitValue else null; val firstPacked = firstUnit!!.packed; val second = list[1]; val secondUnit = if (second != null) restore(second) as TextUnitValue else null; val secondPacked = secondUnit!!.packed; IndentStyle(firstPacked, secondPacked) }
            23 -> run { val intValue = input as Int; FontWeightValue(intValue) }
            24 -> run { val floatValue = input as Float; BaselineShiftStyle(floatValue) }
            // Entries 0 and 1 are the start and end ints, and TextRanges.pack merges them into one
            // range value.
            25 -> run { val list = input as List<*>; val intValue = list[0] as Int; val endValue = list[1] as Int; val packed = TextRanges.pack(intValue, endValue); TextRangeValue(packed) }
            // Entry 0 is the color: false maps to the unspecified color and an Int is read as
            // ARGB. Entry 1 is a saved offset, and entry 2 is the blur as a Float.
            26 -> run { val list = input as List<*>; val first = list[0]; val color = (if (first != null) (if (first == false) ColorValue(ColorValue.unspecified) else ColorValue(Colors.fromArgb(first as Int))) else null)!!.value; val second = list[1]; val offsetSaver = Savers.offsetSaver; val offset = if (second != null) (offsetSaver.restore as kotlin.jvm.functions.Function1<Any?, Any?>)(second) as OffsetValue else null; val offsetPacked = offset!!.packed; val third = list[2]; val blur = third as Float; val blurValue = blur.toFloat(); ShadowValue(color, offsetPacked, blurValue) }
            27 -> run { val intValue = input as Int; DirectionStyle(intValue) }
            // Entry 0 is the URL string, and entry 1 holds the saved link styles, left null when
            // false or absent.
            28 -> run { val list = input as List<*>; val first = list[0]; val url = (if (first != null) first as String else null)!!; val second = list[1]; val saver = Savers.linkStylesSaver; val styles = if (!(second == false) && second != null) (saver.c as kotlin.jvm.functions.Function1<Any?, Any?>)(second) as LinkStyles else null; LinkUrl(url, styles) }
            else -> run { val intValue = input as Int; DecorationStyle(intValue) }
        }
    }
}
