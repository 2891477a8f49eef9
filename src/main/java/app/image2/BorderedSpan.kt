package app.image2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.MetricAffectingSpan
import app.table.BorderStyle
import app.style.StyleCache
import app.spans.SpanStyler

/**
 * [MetricAffectingSpan] that renders a bordered block over multiple lines.
 *
 * Draws rounded corner segments on start/end lines and left/right border lines on middle lines.
 *
 * @param styleConfig Border style configuration (color, width, radius).
 * @param context Android context passed to the border text styling.
 * @param styleCache Style state passed to the text color styling.
 * @param margin Left margin in pixels.
 */
class BorderedSpan(private val styleConfig: BorderStyle, private val context: Context, private val styleCache: StyleCache, private val margin: Int) : MetricAffectingSpan(), LineBackgroundSpan, LeadingMarginSpan {

    /**
     * Reused across draw calls so no geometry is allocated per line.
     */
    private val path = Path()
    private val rect = RectF()
    private val innerRect = RectF()
    private val radii = FloatArray(8)

    /**
     * The same width is reserved on every line; drawLeadingMargin draws nothing, and the
     * background starts margin px in.
     */
    override fun getLeadingMargin(first: Boolean) = styleConfig.leadingWidth.toInt() + margin

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint,
        x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout
    ) {}

    /**
     * Draw and measure apply identical styling so measured widths match drawn glyphs.
     */
    override fun updateDrawState(tp: TextPaint) {
        SpanStyler.applyBorderStyle(tp, styleConfig, context)

        val key = this.styleCache
        SpanStyler.applyTextColor(tp, styleConfig.textColor, *key.fontFeatures)
    }

    override fun updateMeasureState(tp: TextPaint) {
        SpanStyler.applyBorderStyle(tp, styleConfig, context)

        val key = this.styleCache
        SpanStyler.applyTextColor(tp, styleConfig.textColor, *key.fontFeatures)
    }

    override fun drawBackground(
        canvas: Canvas,
        p: Paint,
        left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lnum: Int
    ) {
        if (text !is Spanned) return
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)

        if (spanStart < 0 || spanStart >= spanEnd) return

        val isStart = (start == spanStart)
        // A line also ends the border when the span ends inside it right after a newline or at the
        // end of text, even if the line runs past spanEnd.
        val isEnd = (end == spanEnd || (spanEnd <= end && (spanEnd == text.length || text[spanEnd - 1] == '\n')))

        // Calculate lines of border: Start gets top, End gets bottom
        val strokeW = styleConfig.width
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // line. For example, width 4 gives a 2 px inset. Top and bottom are inset only on the
        // first and last lines, so middle lines meet with no gap.
        val halfStroke = strokeW / 2f

        val drawLeft = left + margin + halfStroke
        val drawTop = top + (if (isStart) halfStroke else 0f)
        val drawRight = right - halfStroke
        val drawBottom = bottom - (if (isEnd) halfStroke else 0f)

        rect.set(drawLeft, drawTop, drawRight, drawBottom)

        // Skip if the rect has no width
        if (rect.left >= rect.right) return

        // For example, radius 8 with width 4 gives 6, so the stroke's outer edge follows the
        // configured radius.
        val radius = styleConfig.radius

        // If radius is larger than half the stroke width, subtract it.
        val effectiveRadius = if (radius > halfStroke) radius - halfStroke else radius

        // Draw rounded corners ONLY where appropriate
        radii.fill(0f)

        // Pairs are (x, y) for TL, TR, BR, BL; middle lines keep all zeros.
        if (isStart) {
            radii[0] = effectiveRadius // TL
            radii[1] = effectiveRadius
            radii[2] = effectiveRadius // TR
            radii[3] = effectiveRadius
        }
        if (isEnd) {
            radii[4] = effectiveRadius // BR
            radii[5] = effectiveRadius
            radii[6] = effectiveRadius // BL
            radii[7] = effectiveRadius
        }

        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)

        fillPaint.color = styleConfig.fillColor
        strokePaint.strokeWidth = strokeW
        strokePaint.color = styleConfig.strokeColor

        // restoreToCount in finally rebalances the canvas even if a draw throws.
        val saveCount = canvas.save()
        try {
            canvas.drawPath(path, fillPaint)

            // A zero width skips every stroke call, leaving the fill only.
            if (strokeW > 0) {
                val l = rect.left
                val r = rect.right
                val t = rect.top
                val b = rect.bottom

                if (isStart && isEnd) {
                    // Full box
                    canvas.drawPath(path, strokePaint)
                } else if (isStart) {
                    // Top line + Sides down
                    // Top
                    canvas.drawLine(l + effectiveRadius, t, r - effectiveRadius, t, strokePaint)
                    // Left side down
                    canvas.drawLine(l, t + effectiveRadius, l, b, strokePaint)
                    // Right side down
                    canvas.drawLine(r, t + effectiveRadius, r, b, strokePaint)
                    // Top corners
                    innerRect.set(l, t, l + 2 * effectiveRadius, t + 2 * effectiveRadius)
                    // 180 to 270 degrees is the top-left quarter and 270 to 360 the top-right,
                    // meeting the side lines at t + effectiveRadius.
                    canvas.drawArc(innerRect, 180f, 90f, false, strokePaint)
                    innerRect.set(r - 2 * effectiveRadius, t, r, t + 2 * effectiveRadius)
                    canvas.drawArc(innerRect, 270f, 90f, false, strokePaint)
                } else if (isEnd) {
                    // Bottom line + Sides up
                    // Bottom
                    canvas.drawLine(l + effectiveRadius, b, r - effectiveRadius, b, strokePaint)
                    // Left side
                    canvas.drawLine(l, t, l, b - effectiveRadius, strokePaint)
                    // Right side
                    canvas.drawLine(r, t, r, b - effectiveRadius, strokePaint)
                    // Bottom corners
                    innerRect.set(l, b - 2 * effectiveRadius, l + 2 * effectiveRadius, b)
                    // 90 to 180 degrees is the bottom-left quarter and 0 to 90 the bottom-right.
                    canvas.drawArc(innerRect, 90f, 90f, false, strokePaint)
                    innerRect.set(r - 2 * effectiveRadius, b - 2 * effectiveRadius, r, b)
                    canvas.drawArc(innerRect, 0f, 90f, false, strokePaint)
                } else {
                    // Middle Line - Left and Right only
                    canvas.drawLine(l, t, l, b, strokePaint)
                    // Middle lines draw only the sides, so they join the lines above and below.
                    canvas.drawLine(r, t, r, b, strokePaint)
                }
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    companion object {
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        // Stroke paint with BUTT caps
        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // BUTT caps stop each straight segment exactly where its arc begins, so the two do not
            // overlap.
            strokeCap = Paint.Cap.BUTT
            strokeJoin = Paint.Join.ROUND
        }
    }
}
