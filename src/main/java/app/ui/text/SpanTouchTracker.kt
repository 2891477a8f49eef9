/*
 * Serves two roles chosen by constructor, with the same fields reused by each. Built on an
 * AccessibleTextView, it tracks a touch on a line that carries an ImageSpan2. It then reports the
 * span's url, text and extra to onLinkClick unless the finger leaves the touch slop. Built on a
 * FontCallback, it styles its own TextPaint, measures text into anchorX and anchorY, and notifies
 * the weakly held callback. Methods of one role cast fields to the other role's types, so calling
 * them on the wrong instance throws ClassCastException.
 */
package app.ui.text

import android.content.Context
import android.text.Spanned
import android.text.TextPaint
import android.view.MotionEvent
import android.view.ViewConfiguration
import app.chip.callbacks.ChipFontCallback
import app.image2.ImageSpan2
import app.ui.widget.AccessibleTextView
import Hf.q_2
import d8.e_2
import link.PendingLink
import java.lang.ref.WeakReference
import kotlin.math.abs

class SpanTouchTracker {
    /**
     * Field meanings depend on the constructor: target is the view or the paint, onLinkClick the
     * click handler or a ChipFontCallback, touchSlop the lazy slop or the last applied font, and
     * owner the pending link or a weak callback reference.
     */
    val target: Any?
    var onLinkClick: Any?
    var touchSlop: Any?
    var owner: Any?
    var dirty: Boolean
    var anchorX: Float
    var anchorY: Float

    constructor(view: AccessibleTextView) {
        target = view
        onLinkClick = null
        owner = null
        dirty = true
        // The slop is read from ViewConfiguration on first use, not at construction.
        touchSlop = lazy {
            ViewConfiguration.get((target as AccessibleTextView).context).scaledTouchSlop
        }
        anchorX = 0f
        anchorY = 0f
    }

    constructor(drawable: FontCallback) {
        target = TextPaint(1)
        onLinkClick = ChipFontCallback(this, 1)
        touchSlop = null
        dirty = true
        owner = WeakReference<FontCallback>(null)
        owner = WeakReference(drawable)
        anchorX = 0f
        anchorY = 0f
    }

    // ═══════════════════════════════════
    // ✨ PUBLIC API
    // ═══════════════════════════════════

    fun setText(text: String?) {
        // Measures the text width and its ascent height with the target paint
        val paint = target as TextPaint
        // A null text leaves width and height at 0. Setting dirty to false makes onTouchEvent
        // ignore every event until applyStyle applies a new font.
        anchorX = if (text == null) 0f else paint.measureText(text, 0, text.length)
        anchorY = if (text == null) 0f else abs(paint.fontMetrics.ascent)
        dirty = false
    }

    fun applyStyle(font: e_2?, context: Context) {
        val fontCallback = onLinkClick as ChipFontCallback
        val paint = target as TextPaint
        // Runs only when a different font object is passed; identity is compared, so passing the
        // same instance again does nothing. Passing null after a font clears it and still notifies
        // the callback.
        if (touchSlop !== font) {
            touchSlop = font
            if (font != null) {
                font.e(context, paint, fontCallback)
                // The callback's drawable state is copied to the paint between the two font calls,
                // and only while the weak reference still holds the callback.
                val delegate = (owner as WeakReference<*>).get() as FontCallback?
                if (delegate != null) {
                    paint.drawableState = delegate.getState()
                }
                font.d(context, paint, fontCallback)
                dirty = true
            }

            val callback = (owner as WeakReference<*>).get() as FontCallback?
            callback?.apply {
                onTextAppearanceChanged()
                onStateChange(getState())
            }
        }
    }

    fun isMovedBeyondSlop(event: MotionEvent): Boolean {
        val slop = touchSlop as Lazy<*>
        // Each axis is checked separately: with slop 8 and anchor (10, 10), a move to (15, 19)
        // exceeds it on y.
        return abs(event.x - anchorX) > (slop.value as Number).toInt()
                || abs(event.y - anchorY) > (slop.value as Number).toInt()
    }

    @Suppress("unchecked_cast")
    fun onTouchEvent(event: MotionEvent): Boolean {
        var pendingLink: PendingLink? = null

        if (!dirty) return false

        when (event.actionMasked) {
            0 -> {
                // Touch down: look for a link span under the touch point
                val tv = target as AccessibleTextView
                val x = event.x
                val y = event.y
                val lay = tv.layout
                if (lay != null) {
                    val txt = tv.text
                    if (txt is Spanned) {
                        // Converts the touch point to layout coordinates by removing padding and
                        // adding scroll, then finds the line at that height; every ImageSpan2
                        // overlapping that line is a candidate, whatever the horizontal position.
                        val cx = x.toInt() - tv.getTotalPaddingLeft()
                        val sx = tv.getScrollX() + cx
                        val cy = y.toInt() - tv.getTotalPaddingTop()
                        val sy = tv.getScrollY() + cy
                        val line = lay.getLineForVertical(sy)

                        val spans = txt.getSpans(
                            lay.getLineStart(line), lay.getLineEnd(line), ImageSpan2::class.java
                        )
                        var imageSpan: ImageSpan2? = null
                        if (spans.isNotEmpty()) {
                            // Highest priority wins; the first one on ties
                            imageSpan = spans.reduce { a, b ->
                                if (a.priority >= b.priority) a else b
                            }
                        }

                        if (imageSpan != null) {
                            // Touches on this side of the line bounds produce no link
                            var ok = false
                            // Direction -1 is right-to-left; for example width 500, line right 480
                            // and paragraph right 500 allow sx up to 500 - (480 - 500) = 520.
                            if (lay.getParagraphDirection(line) == -1) {
                                if (sx <= lay.width - (lay.getLineRight(line).toInt() - lay.getParagraphRight(line))) {
                                    ok = true
                                }
                            } else if (sx >= lay.getParagraphLeft(line) - lay.getLineLeft(line).toInt()) {
                                ok = true
                            }
                            if (ok) {
                                val plainText = q_2.m1(
                                    q_2.g1(
                                        txt.subSequence(
                                            txt.getSpanStart(imageSpan),
                                            txt.getSpanEnd(imageSpan)
                                        ).toString(), '\n'
                                    )
                                ).toString()
                                pendingLink = PendingLink(
                                    imageSpan.url, plainText,
                                    imageSpan.extra
                                )
                            }
                        }
                    }
                }
                // A found link is held in owner, the touch point becomes the slop anchor, and true
                // reports the down as handled.
                if (pendingLink != null) {
                    anchorX = event.x
                    anchorY = event.y
                    owner = pendingLink
                    return true
                }
                return false
            }

            1 -> {
                // Touch up: fire link click if within slop
                val pending = owner as PendingLink? ?: return false
                owner = null
                if (!isMovedBeyondSlop(event)) {
                    (onLinkClick as ((Any?, Any?, Any?) -> Any?)?)?.invoke(
                        pending.url,
                        pending.text,
                        pending.extra
                    )
                }
                return true
            }

            2 -> {
                // A move beyond slop drops the pending link for the rest of the gesture; the
                // result says whether one is still pending.
                if (owner != null && isMovedBeyondSlop(event)) {
                    owner = null
                }
                return owner != null
            }

            3 -> {
                // ACTION_CANCEL: clear pending
                owner = null
                return false
            }

            else -> return owner != null
        }
    }
}
