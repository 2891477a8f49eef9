/*
 * Fades text and underline colors during drawing by scaling their alpha channels with the alpha
 * field.
 */
package app.image2

import android.text.TextPaint
import android.text.style.CharacterStyle
import app.paint.TextUtils2

class OpacitySpan : CharacterStyle() {
    @JvmField
    var alpha: Float = 0f

    override fun updateDrawState(tp: TextPaint) {
        val color = tp.color
        tp.color = applyAlpha(alpha, color)

        val underlineColor = tp.underlineColor
        TextUtils2.setUnderlineColor(tp, applyAlpha(alpha, underlineColor))
    }

    companion object {
        /** Scales the alpha channel of [color] by [alpha]. */
        @JvmStatic
        fun applyAlpha(alpha: Float, color: Int): Int {
            // An alpha of 1 or more leaves the color unchanged, and 0 or less makes it fully
            // transparent.
            if (alpha >= 1f) return color
            if (alpha <= 0f) return color and 0x00FFFFFF
            val a = (color ushr 24)
            // For example, alpha 0.5 on channel 255 gives 127 after truncation.
            val newA = (a * alpha).toInt()
            return (newA shl 24) or (color and 0x00FFFFFF)
        }
    }
}
