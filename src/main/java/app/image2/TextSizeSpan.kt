/*
 * Sets the paint's text size for both measuring and drawing, so layout matches glyphs; the marked
 * flags are only stored here.
 */
package app.image2

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.style.FontConfig
import app.style.StyleCache

internal class TextSizeSpan(
    private val styleCache: StyleCache,
    val style: FontConfig,
) : MetricAffectingSpan() {
  var markedStart = false
  var markedEnd = false

  override fun updateDrawState(tp: TextPaint) {
    tp.textSize = style.fontSize.toFloat()
  }

  override fun updateMeasureState(tp: TextPaint) {
    tp.textSize = style.fontSize.toFloat()
  }
}
