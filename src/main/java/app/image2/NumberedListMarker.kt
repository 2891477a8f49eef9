/*
 * Draws a numbered list marker from a per-instance counter and typeface. All instances share one
 * companion TextPaint, so draw and measureWidth must set size, color and typeface again before
 * each use.
 */
package app.image2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import app.table.LineStyle
import app.util.SharedHelpers
import app.style.FontConfig
import app.style.StyleCache
import com.facebook.react.views.text.ReactTypefaceUtils

/** Numbered list marker (e.g. "1.", "2."). Paints are static; state is set per-draw. */
internal class NumberedListMarker(
    private val listStyle: LineStyle,
    level: Int,
    context: Context,
    styleCache: StyleCache,
    isRTL: Boolean,
) : ListMarker(level, context, styleCache, FontConfig(listStyle.fontSize, listStyle.fontFamily, listStyle.fontWeight, listStyle.fontStyle), listStyle.indentWidth, listStyle.markerGap, isRTL) {
  /**
   * Resolved once at construction; an empty family is passed to the lookup as null.
   */
  private val typeface: Typeface = run {
    val family = listStyle.fontFamily.takeIf { it.isNotEmpty() }
    val weight = ReactTypefaceUtils.parseFontWeight(listStyle.rawFontWeight)
    ReactTypefaceUtils.applyStyles(null, -1, weight, family, context.assets)
  }

  /**
   * Mutable; draw prints its current value followed by a period.
   */
  var markerCounter = 1

  override fun draw(canvas: Canvas, paint: Paint, lineWidth: Int, dir: Int, baseline: Int) {
    markerPaint.textSize = listStyle.fontSize
    markerPaint.color = listStyle.textColor
    markerPaint.typeface = typeface

    val text = if (dir < 0) SharedHelpers.concat(markerCounter, ".") else "$markerCounter."
    val textWidth = markerPaint.measureText(text)
    val indent = measureWidth() + indentStep * density
    // For dir > 0 the text ends at the indent edge, otherwise it starts there; e.g. dir=1,
    // lineWidth 0, indent 40, textWidth 12 gives x=28.
    val x = if (dir > 0) lineWidth + indent * dir - textWidth else lineWidth + indent * dir
    canvas.drawText(text, x, baseline.toFloat(), markerPaint)
  }

  override fun measureWidth(): Float {
    markerPaint.textSize = listStyle.fontSize
    markerPaint.color = listStyle.textColor
    markerPaint.typeface = typeface
    // Measuring "99." gives up to two-digit markers one column width, never below minWidth.
    return markerPaint.measureText("99.").takeIf { it >= listStyle.minWidth } ?: listStyle.minWidth
  }

  companion object {
    private val markerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
  }
}
