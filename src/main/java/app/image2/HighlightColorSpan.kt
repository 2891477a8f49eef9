package app.image2

import android.text.TextPaint
import android.text.style.CharacterStyle
import app.style.FontConfig
import app.style.StyleCache

/**
 * Character span that colors text. Controls TEXT foreground color and background highlight.
 */
class HighlightColorSpan(private val styleCache: StyleCache, fontConfig: FontConfig) : CharacterStyle() {
    /**
     * Fixed at construction: the cache color wins only when it differs from defaultColor.
     */
    private val color: Int = run {
        val key = styleCache
        if (key.color != key.defaultColor) {
            key.color
        } else {
            fontConfig.color
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = color

        val key = this.styleCache
        val bgColor = key.bgColor

        // Apply text background color if explicitly set (alpha > 0)
        if (android.graphics.Color.alpha(bgColor) > 0) {
            // A fully transparent bgColor leaves any background set by an earlier span in place.
            textPaint.bgColor = bgColor
        }

    }
}
