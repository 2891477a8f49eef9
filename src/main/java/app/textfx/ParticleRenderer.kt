/*
 * Draws a particle field over each span line. The line's region is filled with the view's
 * background color, and particles are drawn on top. Each span-line key gets its own
 * ParticleDrawable, which is registered with the shared FrameAnimator for frame updates.
 * removeInactive and stop release drawables back to the animator. Style values must be applied
 * before a key's first draw, because they are copied into the drawable when it is created.
 */
package app.textfx

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.dispatch.Dispatcher
import app.image2.TextSizeSpan
import app.spans.SpanSync
import app.table.DividerStyle
import app.ui.actions.DeferredAction
import app.view.lambdas.LambdaDispatcher
import kotlin.math.max

class ParticleRenderer(val animator: FrameAnimator) : EffectRenderer {

    val particleStates = LinkedHashMap<SpanKey, ParticleDrawable>()
    val paint = Paint()

    var color = 0
    var sizeScale = 0f
    var spread = 0f

    override fun start(span: TextSizeSpan, context: EffectContext, action: DeferredAction) {
        SpanSync.sync(span, particleStates.keys, action, Dispatcher(this, 21), LambdaDispatcher(this, 21))
        animator.start()
    }

    override fun draw(canvas: Canvas, context: EffectContext, key: SpanKey, region: EffectRect) {
        val h = region.height
        val w = region.width

        // One particle drawable per span line, registered with the animator
        var state = particleStates[key]
        if (state == null) {
            state = ParticleDrawable(color, sizeScale, spread)
            if (!animator.drawables.contains(state)) {
                animator.drawables.add(state)
            }
            animator.start()
            particleStates[key] = state
        }

        // Warm-up check before field mutation
        val sc = state.sizeScale
        // This is read before the area fields change below, since setting them would make every
        // line look already warmed up.
        val needsWarmup = state.areaWidth <= 0f || state.areaHeight <= 0f

        // Apply dimensions and recompute spawn rates
        if (w != state.areaWidth || h != state.areaHeight) {
            state.areaWidth = w
            state.areaHeight = h
            // Rates grow with area and have floors. A 100 by 20 line with a scale of 1 gives 26
            // sparks and 14 embers per unit of step time, while a tiny line stays at 3 and 1.5.
            state.spawnRateX = max(3f, 0.013f * (w * h) * sc)
            state.spawnRateY = max(1.5f, 0.007f * (w * h) * sc)

            // Only a drawable that was never sized and is still empty gets warmed up, so resizing
            // a live field does not simulate it again.
            if (needsWarmup && w > 0f && h > 0f && !state.exhausted && state.particleCount == 0) {
                val warmupDt = 0.016f
                val warmupSteps = 30
                // Thirty steps of 0.016 run about 0.48 units of time ahead, so the first drawn
                // frame already shows a spread-out field.
                for (i in 0 until warmupSteps) {
                    state.advance(warmupDt)
                    // Step each particle by the warm-up interval
                    for (j in 0 until state.particleCount) {
                        val b = j * 9
                        state.particleData[b + 8] += warmupDt
                        state.particleData[b] += state.particleData[b + 2] * warmupDt
                        state.particleData[b + 1] += state.particleData[b + 3] * warmupDt
                        state.particleData[b + 4] =
                            (state.particleData[b + 4] + state.particleData[b + 5] * warmupDt).coerceIn(0f, 1f)
                    }
                }
                // A zero step only drops particles that died during warm-up, without ageing the
                // rest.
                state.compact(0f)
            }
        }

        // Background fill in the view's background color
        val alpha = Color.alpha(context.backgroundColor)
        val lerpR = Color.red(context.backgroundColor)
        val lerpG = Color.green(context.backgroundColor)
        val lerpB = Color.blue(context.backgroundColor)
        // The fill uses the background color from captureLayout, scaled by the drawable's overall
        // alpha.
        paint.color = Color.argb((alpha * state.alpha).toInt().coerceIn(0, 255), lerpR, lerpG, lerpB)
        canvas.drawRect(region.x, region.y, region.x + w, region.y + h, paint)

        // Particles
        val sparkPaint = state.paint
        if (state.areaWidth > 0f && state.areaHeight > 0f && state.particleCount != 0) {
            canvas.save()
            // Clipped to the stored area, so particles that drift out of the line are cut off.
            canvas.clipRect(region.x, region.y, region.x + state.areaWidth, region.y + state.areaHeight)
            for (i in 0 until state.particleCount) {
                val off = i * 9
                // Each particle's alpha is multiplied by the drawable's alpha, and the particle is
                // skipped when the result rounds to zero.
                val a = (state.particleData[off + 4] * state.alpha * 255f).toInt().coerceIn(0, 255)
                if (a > 0) {
                    sparkPaint.color = Color.argb(a, state.red, state.green, state.blue)
                    val px = region.x + state.particleData[off]
                    val py = region.y + state.particleData[off + 1]
                    val r = 3f * state.particleData[off + 6]
                    canvas.drawCircle(px, py, r, sparkPaint)
                }
            }
            canvas.restore()
        }
    }

    override fun removeInactive(activeKeys: LinkedHashSet<SpanKey>) {
        val inactive = particleStates.keys.subtract(activeKeys)
        for (key in inactive) {
            // Released drawables let the animator cancel its callback once none remain.
            val state = particleStates.remove(key)
            if (state != null) {
                animator.release(state)
            }
        }
    }

    override fun applyStyle(style: DividerStyle) {
        color = style.color
        sizeScale = style.sizeScale
        spread = style.spread
    }

    override fun stop() {
        for (state in particleStates.values) {
            animator.release(state)
        }
        particleStates.clear()
    }
}
