/*
 * Extends arrow-key text movement with tappable links, link long presses and tap-to-reveal
 * spoilers. A down event remembers the touched LinkSpan and schedules a long-press task on the
 * main handler; a move past the touch slop, a cancel or a lift removes that task. On lift, an
 * unrevealed spoiler under the finger takes priority over a link: it is revealed together with
 * every spoiler chained to it by touching or overlapping ranges. Otherwise the link fires only if
 * the finger lifts over the span it went down on.
 */
package app.textselect

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import app.bridge3.DispatchTask2
import app.coroutine.TransformedTextTask
import app.image2.LinkSpan
import app.image2.TextSizeSpan
import app.textfx.SpoilerOverlayHost
import app.textspans.SpanOrderComparator
import app.ui.actions.DeferredAction

@Suppress("all")
class SpoilerLinkMovementMethod : ArrowKeyMovementMethod() {
    val handler = Handler(Looper.getMainLooper())
    var spanPressed = false
    /**
     * Written only on down but read on every event, so it holds for the whole gesture.
     */
    var handled = true
    var pressedSpan: LinkSpan? = null
    var downX = 0f
    var downY = 0f
    /**
     * Task posted for the current long press, kept so it can be removed from the handler.
     */
    var pendingLongPress: DispatchTask2? = null

    fun cancelLongPress() {
        pendingLongPress?.let { handler.removeCallbacks(it) }
        pendingLongPress = null
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                pressedSpan = getOffsetForTouch(widget, event)?.let { offset ->
                    buffer.getSpans(offset, offset, LinkSpan::class.java).firstOrNull()
                }
                spanPressed = pressedSpan != null
                handled = getOffsetForTouch(widget, event) != null
                pressedSpan?.let { span ->
                    cancelLongPress()
                    val action = DispatchTask2(span, widget, this, 3)
                    handler.postDelayed(action, ViewConfiguration.getLongPressTimeout().toLong())
                    pendingLongPress = action
                }
            }

            MotionEvent.ACTION_UP -> {
                cancelLongPress()
                val span = pressedSpan
                spanPressed = false
                pressedSpan = null

                getOffsetForTouch(widget, event)?.let { offset ->
                    val images = buffer.getSpans(offset, offset, TextSizeSpan::class.java)
                    // Spoilers that are already revealed or still animating are skipped, so a
                    // second tap falls through to link handling.
                    val imageSpan = images.firstOrNull { !it.revealed && !it.animating }
                    if (imageSpan != null) {
                        val holder = (widget as? SpoilerOverlayHost)
                        val drawer = holder?.spoilerOverlayDrawer
                        val anims = drawer?.let {
                            val allSpoilers = buffer.getSpans(0, buffer.length, TextSizeSpan::class.java)
                            // Spoilers that touch or overlap the tapped one are revealed together
                            val connected: List<TextSizeSpan> = if (allSpoilers.size <= 1) {
                                listOf(imageSpan)
                            } else {
                                val group = mutableSetOf(imageSpan)
                                var minStart = buffer.getSpanStart(imageSpan)
                                var maxEnd = buffer.getSpanEnd(imageSpan)
                                // Repeats full passes until one adds nothing, because a span early
                                // in the array may touch the range only after a later span has
                                // widened it. With the tapped span at 5..10 and others at 10..15,
                                // 14..20 and 30..40, the range grows to 5..20 and the last span
                                // stays out.
                                var grew = true
                                while (grew) {
                                    grew = false
                                    for (other in allSpoilers) {
                                        if (other in group) continue
                                        val os = buffer.getSpanStart(other)
                                        val oe = buffer.getSpanEnd(other)
                                        if (oe < minStart || os > maxEnd) continue
                                        group.add(other)
                                        if (os < minStart) minStart = os
                                        if (oe > maxEnd) maxEnd = oe
                                        grew = true
                                    }
                                }
                                group.sortedWith(SpanOrderComparator(buffer, 1))
                            }
                            // One shared counter, starting at the group size, is handed to every
                            // completion task.
                            val pending = intArrayOf(connected.size)
                            connected.forEach { span ->
                                val onComplete = TransformedTextTask(pending, 13, widget)
                                val viewOverlay = drawer.captureLayout()
                                // Without a captured layout the span is revealed at once and its
                                // completion task runs right away.
                                if (viewOverlay == null) {
                                    span.revealed = true
                                    span.animating = false
                                    onComplete()
                                } else {
                                    span.animating = true
                                    val renderer = drawer.renderer
                                    renderer.animate(span, viewOverlay, DeferredAction(span, drawer, onComplete, 11))
                                }
                            }
                            widget.invalidate()
                            true
                        }
                        // Returning true consumes the lift, so the link click and the superclass
                        // are skipped. When the widget has no overlay drawer, the tap falls
                        // through.
                        if (anims == true) return true
                    }
                }

                if (span != null) {
                    val sameSpan = getOffsetForTouch(widget, event)?.let { offset ->
                        buffer.getSpans(offset, offset, LinkSpan::class.java).firstOrNull()
                    }
                    // Identity check: the click fires only if the lift lands on the same span
                    // instance that the press started on.
                    if (sameSpan === span) {
                        span.onClick(widget)
                        return true
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val config = ViewConfiguration.get(widget.context)
                val slop = config.scaledTouchSlop
                // Leaving the slop square on either axis ends the press, so a drag never turns
                // into a click or a long press.
                if (kotlin.math.abs(event.x - downX) > slop || kotlin.math.abs(event.y - downY) > slop) {
                    cancelLongPress()
                    spanPressed = false
                    pressedSpan = null
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                cancelLongPress()
                spanPressed = false
                pressedSpan = null
            }
        }
        // Events in a gesture whose down missed the text return false without reaching the
        // superclass.
        return if (handled) super.onTouchEvent(widget, buffer, event) else false
    }

    companion object {
        @JvmStatic
        fun getOffsetForTouch(widget: TextView, event: MotionEvent): Int? {
            // Moves the touch into layout coordinates by removing padding and adding scroll: x at
            // 10 with totalPaddingLeft 16 and no scroll becomes -6.
            val x = event.x - widget.totalPaddingLeft + widget.scrollX
            val y = event.y - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout ?: return null
            if (y < 0 || y > layout.height) return null
            val line = layout.getLineForVertical(y.toInt())
            // Points beside a line's text, such as the empty space after a short line, give null
            // instead of snapping to the nearest character.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null
            return layout.getOffsetForHorizontal(line, x)
        }
    }
}
