/*
 * Turns on strike-through in the paint for all text it covers.
 */
package app.image2

import android.text.TextPaint
import android.text.style.CharacterStyle

/** Strikethrough. */
internal class StrikeThroughSpan : CharacterStyle() {
  override fun updateDrawState(tp: TextPaint) {
    tp.isStrikeThruText = true
  }
}
