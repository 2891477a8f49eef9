/*
 * Sets text size and typeface for a character range from StyleCache values. The draw and measure
 * passes both call applyFontFamily, so measured widths match what is drawn; only the draw pass
 * also sets the color.
 */
package app.image2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.style.FontConfig
import app.style.StyleCache

/**
 * Character span that sets the text size and font family.
 * Uses styleCache.fontFamily for the family, preserves existing style (bold/italic/normal) from paint.
 */
class FontFamilySpan(private val styleCache: StyleCache, private val fontConfig: FontConfig) : MetricAffectingSpan() {

    fun applyFontFamily(paint: TextPaint) {
        val key = this.styleCache
        val sizePx = key.fontSize
        // A fontSize of zero or less falls back to fontConfig.textSize.
        paint.textSize = if (sizePx > 0) sizePx else fontConfig.textSize

        val base = paint.typeface
        // Masking with 3 keeps only the bold and italic bits of the current style; a paint without
        // a typeface counts as normal.
        val style = (base?.style ?: 0) and 0x03

        val familyName = key.fontFamily
        val typeface = if (familyName.isNotEmpty()) {
            key.resolveTypeface(style, familyName)
        } else {
            // Use Typeface.MONOSPACE as fallback
            val cacheKey = "monospace|$style"
            val cache = StyleCache.typefaceCache
            cache[cacheKey] ?: Typeface.create(Typeface.MONOSPACE, style).also { cache[cacheKey] = it }
        }

        paint.typeface = typeface
    }

    override fun updateDrawState(tp: TextPaint) {
        applyFontFamily(tp)
        val key = this.styleCache
        tp.color = key.foregroundColor

    }

    override fun updateMeasureState(tp: TextPaint) {
        applyFontFamily(tp)

    }
}
