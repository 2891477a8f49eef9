/*
 * Maps each unrevealed TextSizeSpan in a text view onto one rectangle per layout line. It asks the
 * current renderer to draw each rectangle, keyed by span identity and line. captureLayout gathers
 * the layout, spans, padding, font metrics and background color on every pass. draw then fills
 * activeKeys, and the final removeInactive call lets the renderer discard lines not seen in this
 * pass.
 */
package app.textfx

import android.graphics.Canvas
import android.graphics.Color
import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.image2.TextSizeSpan
import app.table.DividerStyle
import app.ui.widget.AccessibleTextView
import com.facebook.react.uimanager.BackgroundStyleApplicator
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class TextEffectController(view: AccessibleTextView) {

    val viewRef = WeakReference(view)
    val animator = FrameAnimator(view)
    var renderer: EffectRenderer = EffectType.PARTICLES.factory(animator)
    var type = EffectType.PARTICLES

    var style: DividerStyle? = null
    val activeKeys = LinkedHashSet<SpanKey>()

    /**
     * Returns null when the view is gone, has no layout, holds text that is not Spanned, or has no
     * such span. In that case draw returns without pruning renderer state.
     */
    fun captureLayout(): EffectContext? {
        val view = viewRef.get() as? TextView ?: return null
        val layout = view.layout ?: return null
        val text = view.text as? Spanned ?: return null
        val spans = text.getSpans(0, text.length, TextSizeSpan::class.java)
        if (spans.isEmpty()) return null
        val paddingLeft = view.totalPaddingLeft.toFloat()
        val paddingTop = view.totalPaddingTop.toFloat()
        val fontMetrics = layout.paint.fontMetrics

        // First visible background color up the view hierarchy, white if none
        var bgColor = Color.WHITE
        var parent: View? = view
        // Walks up through parent Views until one reports a background color with nonzero alpha.
        while (parent != null) {
            val bg = BackgroundStyleApplicator.getBackgroundColor(parent)
            if (bg != null && Color.alpha(bg) > 0) {
                bgColor = bg
                break
            }
            parent = parent.parent as? View
        }

        return EffectContext(view, layout, text, spans, paddingLeft, paddingTop, fontMetrics, bgColor)
    }

    fun draw(canvas: Canvas) {
        val ctx = captureLayout() ?: return
        val text = ctx.text
        val layout = ctx.layout
        activeKeys.clear()

        for (span in ctx.spans) {
            if (span.revealed) continue
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            if (start < 0 || end < 0 || start >= end) continue
            // Keys use the span's identity hash, so each span object gets its own entries.
            val sid = System.identityHashCode(span)

            val sLine = layout.getLineForOffset(start)
            val eLine = layout.getLineForOffset(end)
            for (line in sLine..eLine) {
                val ls = max(start, layout.getLineStart(line))
                val le = min(end, layout.getLineEnd(line))
                if (ls >= le) continue

                val fm = ctx.fontMetrics
                val padL = ctx.paddingLeft
                val padT = ctx.paddingTop

                val sX = layout.getPrimaryHorizontal(ls)
                // When the segment reaches the end of the line, the line's right edge is used
                // instead of the horizontal position of the end offset.
                val eX = if (le >= layout.getLineEnd(line))
                    layout.getLineRight(line)
                else
                    layout.getPrimaryHorizontal(le)

                val baseline = layout.getLineBaseline(line).toFloat()
                // min and max keep the rectangle ordered when the start lies to the right of the
                // end, as in right-to-left text.
                val left = padL + min(sX, eX)
                val right = padL + max(sX, eX)
                // Ascent is negative, so top lies above the baseline.
                val top = baseline + fm.ascent + padT
                val bottom = baseline + fm.descent + padT

                val w = right - left
                val h = bottom - top
                if (!(w > 0f && h > 0f)) continue

                val key = SpanKey(sid, line)
                activeKeys.add(key)
                renderer.draw(canvas, ctx, key, EffectRect(left, top, w, h))
            }
        }

        renderer.removeInactive(activeKeys)
    }
}
