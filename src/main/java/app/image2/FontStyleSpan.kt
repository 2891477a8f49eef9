package app.image2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.style.FontConfig
import app.style.StyleCache
import app.spans.SpanStyler

/**
 * Character span that applies font style (bold/italic) and color.
 * Only applies weight/style properties, NOT font-size.
 */
class FontStyleSpan(private val styleCache: StyleCache, private val fontConfig: FontConfig) : MetricAffectingSpan() {

    fun applyFontStyle(paint: TextPaint) {
        // Only apply weight/style properties, NOT font-size
        val existingTypeface = paint.typeface ?: Typeface.DEFAULT
        val isBold = existingTypeface.isBold
        // The result is always italic; bold is kept only if the current typeface is already bold.
        val style = if (isBold) Typeface.BOLD_ITALIC else Typeface.ITALIC
        val key = this.styleCache

        var typeface: Typeface? = existingTypeface
        val fontFamilyName = key.fontFamilyName
        val fontFamilyWeight = key.fontWeight
        if (fontFamilyName.isNotEmpty()) {
            // A weight of "normal" resolves the family with NORMAL, which drops the italic.
            typeface = key.resolveTypeface(if (fontFamilyWeight == "normal") Typeface.NORMAL else style, key.fontFamilyName)
        } else if (fontFamilyWeight != "normal") {
            // With no family and weight "normal", the paint keeps its typeface, or DEFAULT if it
            // had none.
            typeface = Typeface.create(typeface, style)
        }
        paint.typeface = typeface
    }

    override fun updateDrawState(tp: TextPaint) {
        applyFontStyle(tp)

        // Apply fontConfig color or override color
        var color = fontConfig.color
        // A paint color equal to fontConfig.color counts as inherited and may be replaced by
        // overrideColor. Any other color came from an earlier span and is kept.
        if (tp.color == color) {
            // Inherited from parent FontSpan, check for override
            val key = this.styleCache
            key.overrideColor?.let { color = it }
        } else {
            color = tp.color
        }
        val key = this.styleCache
        SpanStyler.applyTextColor(tp, color, *key.fontFeatures)
    }

    override fun updateMeasureState(tp: TextPaint) {
        applyFontStyle(tp)
    }
}
