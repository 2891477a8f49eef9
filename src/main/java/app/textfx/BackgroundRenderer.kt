/*
 * Paints a rounded rectangle behind each span line. Once a line's state is marked started, the
 * rectangle fades out over 450 ms and then runs its finish callback. State is kept per span and
 * line key and is created lazily on draw. removeInactive drops lines not drawn in the last pass.
 * applyStyle sets the color and corner radius that draw uses.
 */
package app.textfx

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import app.dispatch.Dispatcher
import app.image2.TextSizeSpan
import app.spans.SpanSync
import app.table.DividerStyle
import app.ui.actions.DeferredAction
import app.view.lambdas.LambdaDispatcher

class BackgroundRenderer : EffectRenderer {

    val states = LinkedHashMap<SpanKey, BackgroundState>()
    val paint = Paint()
    val rect = RectF()

    var color = 0
    var cornerRadius = 0f

    override fun start(span: TextSizeSpan, context: EffectContext, action: DeferredAction) {
        SpanSync.sync(span, states.keys, action, Dispatcher(this, 22), LambdaDispatcher(this, 22))
        context.view.invalidate()
    }

    override fun draw(canvas: Canvas, context: EffectContext, key: SpanKey, region: EffectRect) {
        val state = states.getOrPut(key) {
            BackgroundState().apply {
                alpha = 1.0f
                started = false
                startTime = -1L
                finished = false
                onFinished = null
            }
        }

        // Step 1: Check timing if active
        if (state.started) {
            val now = SystemClock.uptimeMillis()
            // The clock starts at the first frame drawn after the started flag is set, not at the
            // moment the flag was set.
            if (state.startTime < 0) {
                state.startTime = now
            }
            val elapsed = now - state.startTime
            val t = (elapsed.toFloat() / BG_FADE_DURATION_MS).coerceIn(0f, 1f)
            val remaining = 1f - t
            // Alpha is the remaining time squared: at 225 ms, t is 0.5 and alpha is 0.25.
            state.alpha = remaining * remaining
            if (t >= 1f && !state.finished) {
                // finished is set before the callback runs and the callback is cleared afterwards,
                // so it runs at most once.
                state.finished = true
                val callback = state.onFinished
                callback?.invoke()
                state.onFinished = null
            }
        }

        // Step 2: Draw with current alpha
        if (!state.finished) {
            val alpha = Color.alpha(color)
            // The style color's own alpha is scaled: 200 times 0.25 gives 50.
            val combined = (alpha * state.alpha).toInt().coerceIn(0, 255)
            val rr = Color.red(color)
            val gg = Color.green(color)
            val bb = Color.blue(color)
            paint.color = Color.argb(combined, rr, gg, bb)
            rect.set(region.x, region.y, region.x + region.width, region.y + region.height)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }

        // Step 3: Invalidate if still animating
        if (state.started && !state.finished) {
            // Keeps frames coming until the fade ends.
            context.view.postInvalidateOnAnimation()
        }
    }

    override fun removeInactive(activeKeys: LinkedHashSet<SpanKey>) {
        // subtract builds a separate set, so states can be changed inside the loop.
        val inactive = states.keys.subtract(activeKeys)
        for (key in inactive) {
            states.remove(key)
        }
    }

    override fun applyStyle(style: DividerStyle) {
        color = style.color
        val density = Resources.getSystem().displayMetrics.density
        // The style's corner radius is multiplied by the system density: 4 at a density of 2.5
        // gives 10 px.
        cornerRadius = style.cornerRadius * density
    }

    override fun stop() {
        states.clear()
    }

    companion object {
        private const val BG_FADE_DURATION_MS = 450
    }
}
