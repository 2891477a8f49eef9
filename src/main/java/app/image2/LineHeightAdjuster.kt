package app.image2

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan
import kotlin.math.ceil

/**
 * LineHeightSpan that scales or extends line spacing.
 * - [MODE_CODE_BLOCK]: adds [lineHeight] as extra descent only on the line where
 *   this span ends.
 * - Any other mode: scales the line metrics proportionally to a height of [lineHeight].
 */
internal class LineHeightAdjuster(
    private val lineHeight: Float,
    private val mode: Int,
) : LineHeightSpan {
  override fun chooseHeight(
      text: CharSequence,
      start: Int,
      end: Int,
      spanTop: Int,
      lineTop: Int,
      fm: Paint.FontMetricsInt,
  ) {
    when (mode) {
      MODE_CODE_BLOCK -> {
        val spanned = text as? Spanned ?: return
        // Extra space only on the line whose end equals the span end, i.e. the block's last line.
        if (end == spanned.getSpanEnd(this)) {
          val extra = lineHeight.toInt()
          fm.descent += extra
          fm.bottom += extra
        }
      }
      else -> {
        val currentHeight = fm.descent - fm.ascent
        // Guards against dividing by zero.
        if (currentHeight <= 0) return
        val targetHeight = ceil(lineHeight).toInt()
        // E.g. ascent -8, descent 4 (height 12), lineHeight 18: scale 1.5, descent 6, ascent -12.
        val scale = (targetHeight * 1.0f) / currentHeight
        val newDescent = ceil(fm.descent.toDouble() * scale).toInt()
        fm.descent = newDescent
        // Ascent is derived from the rounded descent, so the total is exactly targetHeight.
        fm.ascent = newDescent - targetHeight
      }
    }
  }

  companion object {
    const val MODE_CODE_BLOCK = 0
  }
}
