package app.image2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import app.table.TableConfig

/**
 * LineBackgroundSpan that draws a rounded rectangle background for a span.
 * Uses StaticLayout.getPrimaryHorizontal() for horizontal positioning.
 */
class RoundedBackgroundSpan(private val styleConfig: TableConfig) : LineBackgroundSpan {

    /**
     * Reused on every drawBackground call so drawing a line allocates no new RectF or Path.
     */
    private val rect = RectF()
    private val path = Path()

    override fun drawBackground(
        canvas: Canvas, p: Paint,
        left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lnum: Int
    ) {
        if (text !is Spanned) return
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)
        // getSpanStart returns -1 once this span is detached; empty spans draw nothing.
        if (spanStart < 0 || spanStart >= spanEnd) return

        // Determine if this line is the start or end of the span
        val isStart = spanStart >= start
        // Only lines the span covers reach this method, so spanStart >= start means the span
        // begins on this line and spanEnd <= end means it ends on it.
        val isEnd = spanEnd <= end

        // Check for TrailingNewlineSpacer to adjust bottom position
        var adjustedBottom = bottom
        // The end <= text.length check keeps text[end - 1] in range.
        if (end > 0 && end <= text.length && text[end - 1] == '\n') {
            val spacers = text.getSpans(end - 1, end, TrailingNewlineSpacer::class.java)
            for (spacer in spacers) {
                if (text.getSpanEnd(spacer) == end) {
                    // Only spacers ending exactly at this line end shrink the background, each by
                    // its height truncated to whole pixels.
                    adjustedBottom -= spacer.height.toInt()
                }
            }
        }

        // Accumulate leading margins from other spans
        // so the background starts after them
        var leadingOffset = 0
        // On a final empty line start equals text.length, and start + 1 would be past the end.
        if (start < text.length) {
            val marginSpans = text.getSpans(start, start + 1, LeadingMarginSpan::class.java)
            for (span in marginSpans) {
                // The non-first-line margin is used for every line, including a paragraph's first.
                leadingOffset += span.getLeadingMargin(false)
            }
        }

        // Use StaticLayout.getPrimaryHorizontal for horizontal positioning
        val xStart: Float = if (isStart) {
            // measureOffset measures from the line start, so x is left plus the margin and the
            // width of the line's text before spanStart.
            left + measureOffset(text, start, end, spanStart, p, leadingOffset)
        } else {
            left.toFloat() + leadingOffset
        }
        val xEnd: Float = if (isEnd) {
            left + measureOffset(text, start, end, spanEnd, p, leadingOffset)
        } else {
            right.toFloat()
        }

        // min/max keep a positive width if the end offset measures left of the start, as in
        // right-to-left text.
        val rectLeft = minOf(xStart, xEnd)
        val rectRight = maxOf(xStart, xEnd)
        rect.set(rectLeft, top.toFloat(), rectRight, adjustedBottom.toFloat())

        val rowStyle = styleConfig.rowStyle
        fillPaint.color = rowStyle.fillColor
        strokePaint.color = rowStyle.strokeColor

        // determine corner radii based on position
        val radii: FloatArray = when {
            // Radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left; a
            // start line rounds its left corners and an end line its right ones.
            isStart && isEnd -> floatArrayOf(6f, 6f, 6f, 6f, 6f, 6f, 6f, 6f)
            isStart -> floatArrayOf(6f, 6f, 0f, 0f, 0f, 0f, 6f, 6f)
            isEnd -> floatArrayOf(0f, 0f, 6f, 6f, 6f, 6f, 0f, 0f)
            else -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }

        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, fillPaint)

        // draw stroke manually based on which sides are open
        if (isStart && isEnd) {
            // both ends visible draw full stroke
            canvas.drawPath(path, strokePaint)
        } else {
            path.reset()
            if (isStart) {
                // right edge open
                path.moveTo(rect.right, rect.top)
                // quadTo with 6 px legs traces the same corner as the 6 px radii used for the
                // fill.
                path.lineTo(rect.left + 6f, rect.top)
                path.quadTo(rect.left, rect.top, rect.left, rect.top + 6f)
                path.lineTo(rect.left, rect.bottom - 6f)
                path.quadTo(rect.left, rect.bottom, rect.left + 6f, rect.bottom)
                path.lineTo(rect.right, rect.bottom)
            } else if (isEnd) {
                // left edge open
                path.moveTo(rect.left, rect.top)
                path.lineTo(rect.right - 6f, rect.top)
                path.quadTo(rect.right, rect.top, rect.right, rect.top + 6f)
                path.lineTo(rect.right, rect.bottom - 6f)
                path.quadTo(rect.right, rect.bottom, rect.right - 6f, rect.bottom)
                path.lineTo(rect.left, rect.bottom)
            } else {
                // middle both sides open
                path.moveTo(rect.left, rect.top)
                path.lineTo(rect.right, rect.top)
                // moveTo starts a second, unconnected stroke so the open sides get no line.
                path.moveTo(rect.left, rect.bottom)
                path.lineTo(rect.right, rect.bottom)
            }
            canvas.drawPath(path, strokePaint)
        }
    }

    companion object {
        /**
         * Shared by all instances; both colors are reassigned on every draw before use.
         */
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        /**
         * Measure the horizontal width of text from segmentStart to offset using a StaticLayout.
         * Returns leadingOffset when offset is at or before segmentStart.
         */
        @JvmStatic
        fun measureOffset(
            text: CharSequence,
            segmentStart: Int,
            segmentEnd: Int,
            offset: Int,
            paint: Paint,
            leadingOffset: Int
        ): Float {
            // This value matches the left + leadingOffset used when the span does not start on
            // this line.
            if (offset <= segmentStart) return leadingOffset.toFloat()
            val segment = text.subSequence(segmentStart, segmentEnd)
            // Uses the paint as is when it is already a TextPaint, otherwise a copy.
            val tp = paint as? TextPaint ?: TextPaint(paint)
            // A 10000 px width keeps the segment on one line. For example, segmentStart 10,
            // segmentEnd 30 and offset 15 lay out chars 10..30 and return the x of local offset 5.
            val layout = StaticLayout.Builder.obtain(segment, 0, segment.length, tp, 10000)
                .build()
            return layout.getPrimaryHorizontal(offset - segmentStart) + leadingOffset
        }
    }
}
