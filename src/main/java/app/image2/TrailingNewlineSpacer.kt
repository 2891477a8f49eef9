package app.image2

import android.graphics.Paint
import android.text.style.LineHeightSpan

/**
 * LineHeightSpan applied to lines ending in a newline.
 *
 * Two cases:
 * - Empty line ([end]==start+1, text[start]=='\n'): gets a height of [extraSpacing] when content
 *   follows, and zero height otherwise.
 * - Has content: [extraSpacing] is added to descent and bottom when content follows.
 */
internal class TrailingNewlineSpacer(private val extraSpacing: Float) : LineHeightSpan {
  override fun chooseHeight(
      text: CharSequence,
      start: Int,
      end: Int,
      spanTop: Int,
      lineTop: Int,
      fm: Paint.FontMetricsInt,
  ) {
    // Ignores empty ranges and lines that do not end in a newline.
    if (end <= start || text[end - 1] != '\n') return
    // Truncates, e.g. 2.7 becomes 2 pixels.
    val extra = extraSpacing.toInt()
    val isOwnLine = end - start == 1 && text[start] == '\n'
    if (isOwnLine) {
      if (hasContentAt(end, text)) {
        // Empty line followed by content: all of its height lies below the baseline.
        fm.top = 0
        fm.ascent = 0
        fm.descent = extra
        fm.bottom = extra
      } else {
        // Empty line with no content after it: zero height.
        fm.top = 0
        fm.ascent = 0
        fm.descent = 0
        fm.bottom = 0
      }
    } else {
      if (hasContentAt(end, text)) {
        fm.descent += extra
        fm.bottom += extra
      }
    }
  }

  /**
   * E.g. in "a\n\nb", index 2 has content (a newline then 'b'), but a trailing "\n\n" has none.
   */
  companion object {
    /**
     * Returns true when [index] lies inside [text] and holds a non-newline char, or a single
     * newline followed by a non-newline char.
     */
    fun hasContentAt(index: Int, text: CharSequence): Boolean =
        index < text.length && (text[index] != '\n' || (index + 1 < text.length && text[index + 1] != '\n'))
  }
}
