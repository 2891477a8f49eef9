/*
 * Code-block height measurement lives here alongside a heap-based timeout scheduler and a SHA-512
 * algorithm factory chosen by mode. The scheduler keeps timeouts in a shared 1-indexed binary heap
 * ordered by deadline, and scheduleTimeout signals the shared condition whenever a new entry
 * becomes the root. A watchdog loop can call takeNextTimeout to wait for, pop and mark expired
 * entries. For code blocks, measureCodeBlockHeight combines padding, the single-line height from
 * measureLineHeight and a StaticLayout of the text that createStyledText returns.
 */
package com.bumptech.glide

import android.content.Context
import android.graphics.Paint
import android.graphics.text.LineBreaker
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.swmansion.enriched.markdown.parser.MarkdownASTNode
import com.swmansion.enriched.markdown.utils.common.CodeBlockNode
import components.Component
import fonts.FontHolder
import frame.FrameOutput
import frame.FrameTrack
import frame.MatchState
import heap.TimeoutHeap
import interpolation.Evaluator
import io.sentry.Y1_2
import io.sentry.o
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.TimeUnit
import javax.crypto.KeyAgreement
import kotlin.math.max
import kotlin.math.min
import app.coroutine.MediaHolder
import span.CodeBlockSpan
import styling.SpanStyler
import app.table.BorderStyle
import app.table.TableConfig
import threads.NamedThread
import timeout.WatchdogTimeout
import transform.MediaTransformer

/**
 * Measures the height of fenced code block elements
 */
class c_2(@JvmField val mode: Int) : io.sentry.clientreport.f_2, MediaTransformer, Component, FrameOutput, Evaluator {
    /**
     * Only the transform and evaluate members give real results; the frame and match-state members
     * always throw UnsupportedOperationException.
     */
    override fun applyMatchState(state: MatchState) {
        throw UnsupportedOperationException()
    }

    /**
     * Returns the same holder it is given, so the media passes through untouched.
     */
    override fun transform(holder: MediaHolder): MediaHolder {
        return holder
    }

    override fun openTrack(first: Int, second: Int): FrameTrack {
        throw UnsupportedOperationException()
    }

    override fun finish() {
        throw UnsupportedOperationException()
    }

    /**
     * The four report callbacks below have empty bodies and ignore every argument.
     */
    override fun n(report: io.sentry.clientreport.d_2, event: Y1_2) {

    }

    override fun c(report: io.sentry.clientreport.d_2, hint: o) {

    }

    override fun j(report: io.sentry.clientreport.d_2, hint: o, count: Long) {

    }

    override fun r(report: io.sentry.clientreport.d_2, holder: MediaHolder) {

    }

    companion object {
        @JvmStatic
        fun scheduleTimeout(
            watchdog: WatchdogTimeout,
            timeoutNanos: Long,
            hasDeadline: Boolean,
        ) {
            // The first call creates the shared watchdog and starts a daemon thread, so that
            // thread cannot keep the process alive.
            val queue = WatchdogTimeout.queue
            if (WatchdogTimeout.watchdog == null) {
                WatchdogTimeout.watchdog = WatchdogTimeout()
                val thread = NamedThread("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }

            val now = System.nanoTime()
            // With a 5 s timeout and a deadline 3 s away, min(5 s, 3 s) + now gives a deadline 3 s
            // from now. If neither a timeout nor a deadline is set, there is nothing to schedule
            // and the method throws.
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap
                // around, minOf() is undefined for absolute values, but meaningful for relative ones.
                watchdog.deadlineNanos =
                    min(timeoutNanos, watchdog.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                watchdog.deadlineNanos = now + timeoutNanos
            } else if (hasDeadline) {
                watchdog.deadlineNanos = watchdog.deadlineNanoTime()
            } else {
                throw AssertionError()
            }

            // Insert the timeout into the heap, growing its backing array when full.
            val size = queue.size + 1
            // Slot 0 is never used, so the new size doubles as the index of the new entry. For
            // example, with an 8-slot array the size reaches 8, the array grows to 16 and index 8
            // becomes writable before siftUp stores there.
            queue.size = size
            @Suppress("UNCHECKED_CAST")
            val array = queue.array as Array<WatchdogTimeout?>
            if (size == array.size) {
                val grown = arrayOfNulls<WatchdogTimeout>(size * 2)
                array.copyInto(grown)
                queue.array = grown
            }
            queue.siftUp(size, watchdog)
            // Index 1 is the heap root, so the entry has the earliest deadline, and a waiter
            // sleeping on an older deadline must wake and recompute.
            if (watchdog.heapIndex == 1) {
                WatchdogTimeout.condition.signal() // The newly-scheduled timeout is the next to time out.
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeNextTimeout(): WatchdogTimeout? {
            // Get the next eligible node.
            val queue = WatchdogTimeout.queue
            @Suppress("UNCHECKED_CAST")
            val node = (queue.array as Array<WatchdogTimeout?>)[1]
            if (node == null) {
                val startNanos = System.nanoTime()
                // After an idle wait, the method returns the watchdog object itself only if the
                // heap is still empty and at least thresholdNanos have passed. Otherwise it
                // returns null and the caller loops.
                WatchdogTimeout.condition.await(WatchdogTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                @Suppress("UNCHECKED_CAST")
                return if ((queue.array as Array<WatchdogTimeout?>)[1] == null && System.nanoTime() - startNanos >= WatchdogTimeout.thresholdNanos) WatchdogTimeout.watchdog else null // The condition timed out.
            }

            // A subtraction of nanoTime values is used because the absolute readings can wrap
            // around.
            val waitNanos = node.deadlineNanos - System.nanoTime()

            // The head node hasn't timed out yet. Wait for that.
            if (waitNanos > 0L) {
                // Wait until the head node can time out.
                WatchdogTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                // Returns null even if the wait ended early, so the caller re-reads the root,
                // which a new earlier timeout may have replaced.
                return null
            }

            // The head node has timed out. Remove it and mark it as timed out.
            queue.remove(node)
            // The entry is marked with state 2 after it leaves the heap, and then it is handed to
            // the caller.
            node.state = 2
            return node
        }

        /** Wraps the code in a span carrying the style's corner radius, when one is set */
        @JvmStatic
        fun createStyledText(code: String, borderStyle: BorderStyle): SpannableString {
            val styledText = SpannableString(code)

            // An empty string gets no span, because a span would cover zero characters; a radius
            // of zero or less also leaves the text plain.
            if (borderStyle.cornerRadius > 0f && styledText.isNotEmpty()) {

                styledText.setSpan(
                    CodeBlockSpan(borderStyle.cornerRadius),
                    0,
                    styledText.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return styledText
        }

        @JvmStatic
        fun findToolbarTitleView(toolbar: Toolbar): TextView? {
            // Returns the first child TextView whose text equals the toolbar title.
            // TextUtils.equals counts two null texts as equal, and null is returned when no child
            // matches.
            for (i in 0 until toolbar.childCount) {
                val child: View = toolbar.getChildAt(i)
                if (child is TextView) {
                    if (TextUtils.equals(child.text, toolbar.title)) {
                        return child
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun measureLineHeight(style: BorderStyle): Int {
            // Create TextPaint for measurement
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                // The font is drawn at 85% of the style size, so a fontSize of 16 gives a textSize
                // of 13.6.
                textSize = style.fontSize * 0.85f
                typeface = FontHolder.typeface
            }

            // Measure vertical spacing (padding)
            val paddingTop = style.paddingTop
            val paddingBottom = style.paddingBottom
            // The padding is rounded up, so 8.5 + 8 becomes 17.
            val verticalPadding = kotlin.math.ceil((paddingTop + paddingBottom).toDouble()).toFloat()
                .toInt()

            // Measure single line height
            val fontMetrics = paint.fontMetrics
            val singleLineHeight = kotlin.math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toFloat().toInt()
            // If the font has descent − ascent = 15.9, that rounds up to 16, and with 17 of
            // padding the result is 33.
            return verticalPadding + singleLineHeight
        }

        @JvmStatic
        fun measureCodeBlockHeight(
            node: MarkdownASTNode,
            viewConfig: TableConfig,
            context: Context
        ): Float {
            val borderStyle = viewConfig.borderStyle

            // Measure vertical spacing (padding)
            val paddingTop = borderStyle.paddingTop
            val paddingBottom = borderStyle.paddingBottom
            // This repeats the rounding from measureLineHeight, and the value is added twice to
            // the total below.
            val verticalPadding =
                kotlin.math.ceil((paddingTop + paddingBottom).toDouble()).toFloat().toInt()

            val singleLineHeight = measureLineHeight(borderStyle)

            val code = CodeBlockNode.b(node)
            val styledCode = createStyledText(code, borderStyle)
            if (styledCode.isEmpty()) {
                // An empty block still takes up room: with the numbers above, the result is 17 × 2
                // + 33 = 67.
                return verticalPadding * 2f + singleLineHeight
            }

            // Create TextPaint for measurement
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            // This paint is set up by SpanStyler rather than with the 85% size, so the laid-out
            // text may use different metrics from singleLineHeight.
            SpanStyler.applyTo(paint, borderStyle, context)

            // Lay out at the text's desired width, but at least 1px
            val minWidth = max(
                1,
                kotlin.math.ceil(Layout.getDesiredWidth(styledCode, paint).toDouble())
                    .toFloat().toInt()
            )

            val layout = StaticLayout.Builder
                .obtain(styledCode, 0, styledCode.length, paint, minWidth)
                .setIncludePad(false)
                .setLineSpacing(0f, 1f)
                .setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                .build()

            // The total adds the layout height, twice the padding and the padded single-line
            // height. A 3-line layout 48 px tall gives 48 + 34 + 33 = 115.
            val totalHeight = layout.height.toFloat() + verticalPadding * 2 + singleLineHeight

            return totalHeight
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun evaluate(provider: Provider?): Any {
        // Mode 20 asks for a KeyAgreement, and every other mode asks for a MessageDigest, both
        // under the "SHA-512" name. A null provider falls back to the JCA's default provider
        // search, and an algorithm that cannot be found throws NoSuchAlgorithmException.
        return  when(mode) {
            20 ->
                if (provider == null) KeyAgreement.getInstance("SHA-512")
                else KeyAgreement.getInstance("SHA-512", provider)

            else -> if (provider == null) MessageDigest.getInstance("SHA-512") else MessageDigest.getInstance(
                "SHA-512",
                provider
            )
        }
    }
}
