package app.image2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.style.FontConfig
import app.style.StyleCache
import app.text.SpanStyler

/**
 * MetricAffectingSpan that applies bold while keeping an existing italic style,
 * together with the span's text size and color.
 */
internal class TextStyleSpan(
    private val styleCache: StyleCache,
    private val style: FontConfig
) : MetricAffectingSpan() {

  private val color: Int = styleCache.colorOverride ?: style.fontStyle

  private fun applyTypeface(tp: TextPaint) {
    tp.textSize = style.fontSize.toFloat()

    // A null typeface is treated as the default, so the italic check cannot fail.
    val current = tp.typeface ?: Typeface.DEFAULT
    val base =
        if ((current.style and Typeface.ITALIC) != 0) Typeface.BOLD_ITALIC
        else Typeface.BOLD

    // With a custom font family, the typeface is loaded through the style cache.
    tp.typeface =
        if (styleCache.fontFamily.isNotEmpty()) {
          // A "normal" weight drops bold and any italic bit too.
          val fontStyle = if (styleCache.fontWeight == "normal") Typeface.NORMAL else base
          styleCache.loadTypeface(fontStyle, styleCache.fontFamily)
        } else {
          Typeface.create(current, base)
        }
  }

  override fun updateDrawState(tp: TextPaint) {
    applyTypeface(tp)
    SpanStyler.applyColor(tp, color, *styleCache.colorStates)
  }

  override fun updateMeasureState(tp: TextPaint) {
    // Bold changes glyph widths, so measurement needs the typeface; color only matters when
    // drawing.
    applyTypeface(tp)
  }
}
