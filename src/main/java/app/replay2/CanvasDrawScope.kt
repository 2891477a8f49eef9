/*
 * Implements a draw scope that replays drawing calls onto the canvas held in DrawParams. Each draw
 * method unpacks packed Long geometry into left, top, right and bottom floats and forwards them
 * with a paint. In that geometry the upper 32 bits hold the x or width float bits and the lower 32
 * bits hold the y or height. Paint comes from two cached objects, one for fill and one for stroke,
 * created on first use and then mutated per call, with each setter called only when the current
 * value differs. The scope alpha multiplies the per-call alpha, and a paint returned by one call
 * reflects only that call until the next draw.
 */
package app.replay2

import java.lang.Float.intBitsToFloat

class CanvasDrawScope(context:DrawParams) : R0.f_2, R0.c_2 {
    val context:DrawParams =context
    /**
     * Both cached paints are shared across every draw call, so their state reflects the last call
     * that used them.
     */
    var strokePaint: P0.g_2 ?=null
    var fillPaint: P0.g_2 ?=null
    /**
     * Starts at 1; it multiplies each call's alpha and also seeds a cached paint's alpha when that
     * paint is first created.
     */
    var alpha: Float = 1f
    val drawContext = e4.D_2(this)

    override val density: Float
        get() = context.density.density

    override val layoutDirection: I1.m_2
        get() = context.layoutDirection

    override fun d0(): Float {
       return  context.density.d0()
    }

    override fun g0(): R0.d_2 {
       return drawContext
    }

    override fun A(
        brush: P0.r_2,
        topLeft: Long,
        size: Long,
        cornerRadius1: Long,
        alpha: Float,
        style: R0.g_2,
        colorFilter: P0.v_2?,
        blendMode: Int
    ) {
        // Example: topLeft (10, 20) and size (30, 40) become left 10, top 20, right 40, bottom 60,
        // while cornerRadius1 supplies the x and y radii from its two halves.
        context.canvas.drawRoundRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt())+intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt())+intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((cornerRadius1 shr 32).toInt()),
            intBitsToFloat((cornerRadius1 and 0xFFFFFFFFL).toInt()),
            createPaint(brush, style, alpha, colorFilter, blendMode, 1)
        )
    }

    override fun C(
        image: P0.I_2,
        topLeft: Long,
        alpha: Float,
        colorFilter: P0.v_2?,
        blendMode: Int
    ) {
        // Images use the fill paint with no brush and filter quality 1.
        context.canvas.drawImage_d_4ec7I(image, topLeft, createPaint(null, R0.j_2.a, alpha, colorFilter, blendMode, 1))
    }

    override fun D(
        color: Long,
        startAngle: Float,
        sweepAngle: Float,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: R0.k_2
    ) {
        context.canvas.drawArc(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt())+intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt())+intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            startAngle, sweepAngle, false,
            configurePaint(this, color, style, alpha, null, 3))
    }

    override fun J(
        path: P0.V_2, brush: P0.r_2, alpha: Float, style: R0.g_2, colorFilter: P0.v_2?, blendMode: Int
    ) {
        context.canvas.drawPath(path, createPaint(brush, style, alpha, colorFilter, blendMode, 1))
    }

    override fun K(path: P0.V_2, color: Long, alpha: Float, style: R0.g_2) {
        context.canvas.drawPath(path, configurePaint(this, color, style, alpha, null, 3))
    }

    override fun V(color: Long, radius: Float, center: Long, style: R0.g_2, blendMode: Int) {
        // Circles pass 1 instead of a per-call alpha, so only the scope alpha scales the color.
        context.canvas.drawCircle_9KIMszo(center, radius, configurePaint(this, color, style, 1.0f, null, blendMode))
    }

    fun createPaint(
        brush: P0.r_2?,
        style: R0.g_2,
        alpha: Float,
        colorFilter: P0.v_2?,
        blendMode: Int,
        filterQuality: Int
    ): P0.T_2 {
        val paint = obtainPaint(style)
        if (brush != null) {
            // With a brush, the brush writes its state into the paint for the current size and the
            // combined alpha; for example, 0.5 times a scope alpha of 0.8 gives 0.4.
            brush.applyTo_Pq9zytI(getSize_NH_jbRc(), paint, alpha*this.alpha)
        } else {
            // Without a brush, c and the color are reset only if they differ from null and
            // P0.u_2.b, and then the combined alpha is set directly.
            if ((paint as P0.g_2).c != null) {
                paint.i(null)
            }
            if (!P0.u_2.c(paint.a(), P0.u_2.b)) {
                paint.f(P0.u_2.b)
            }
            paint.d((alpha*this.alpha))
        }
        if ((paint as P0.g_2).d != colorFilter) {
            paint.g(colorFilter)
        }
        if (paint.b != blendMode) {
            paint.e(blendMode)
        }
        // Filter quality is compared as 1 when bitmap filtering is on and 0 when it is off, so any
        // other requested value always triggers h.
        if ((if (paint.a.isFilterBitmap) 1 else 0) != filterQuality) {
            paint.h(filterQuality)
        }
        return paint
    }

    fun obtainPaint(style: R0.g_2): P0.T_2 {
        // Fill style returns the cached fill paint; the first call creates it with n(0) and the
        // scope alpha at that moment, which is only set at creation.
        if (style == R0.j_2.a) {
            return fillPaint ?: P0.F_2.i().apply {
                n(0)
                fillPaint = this
                d(this@CanvasDrawScope.alpha)
            }
        }
        // Any style that is neither the fill constant nor an R0.k_2 throws Yd.k_2.
        if (style !is R0.k_2) {
            throw Yd.k_2()
        }

        val stroke = strokePaint ?: P0.F_2.i().apply {
            n(1)
            strokePaint = this
            d(this@CanvasDrawScope.alpha)
        }

        // Stroke settings are copied from the style on each request, so a stroke paint reused
        // after a different style picks up the new width, cap, miter and join.
        val strokeWidth = style.a
        if (stroke.a.strokeWidth != strokeWidth) {
            stroke.m(strokeWidth)
        }
        val cap = style.c
        if (stroke.b() != cap) {
            stroke.j(cap)
        }
        val strokeMiterLimit = style.b
        if (stroke.a.strokeMiter != strokeMiterLimit) {
            stroke.l(strokeMiterLimit)
        }
        val strokeJoin = style.d
        if (stroke.c() != strokeJoin) {
            stroke.k(strokeJoin)
        }
        return stroke
    }

    override fun j(
        brush: P0.r_2,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: R0.g_2,
        colorFilter: P0.v_2?,
        blendMode: Int
    ) {
        context.canvas.drawRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) +intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) +intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            createPaint(brush, style, alpha, colorFilter, blendMode, 1)
        )
    }

    override fun m(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        colorFilter: P0.v_2?,
        blendMode: Int
    ) {
        context.canvas.drawRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) +intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) +intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            configurePaint(this, color, R0.j_2.a, alpha, colorFilter, blendMode)
        )
    }

    override fun n0(
        image: P0.I_2,
        srcOffset: Long,
        srcSize: Long,
        dstSize: Long,
        alpha: Float,
        colorFilter: P0.v_2?,
        filterQuality: Int
    ) {
        // The destination offset is fixed at 0, so the image is drawn at the origin with size
        // dstSize, using blend mode 3.
        context.canvas.drawImageRect_HPBpro0(
            image, srcOffset, srcSize, 0L, dstSize,
            createPaint(null, R0.j_2.a, alpha, colorFilter, 3, filterQuality)
        )
    }

    override fun o0(
        color: Long,
        start: Long,
        end: Long,
        strokeWidth: Float,
        cap: Int,
        blendMode: Int,
    ) {
        // Color lines set up the stroke paint inline rather than through obtainPaint, fixing miter
        // at 4 and join at 0 while taking width, cap and blend mode from the call.
        context.canvas.drawLine_Wko1d7g(start, end, (strokePaint ?: P0.F_2.i().apply {
            n(1)
            strokePaint = this
            d(this@CanvasDrawScope.alpha)
        }).also {
            // Only the call's alpha scales the color here; the scope alpha is not multiplied in.
            val scaledAlpha = alpha * 1.0f
            val paintColor = if (scaledAlpha != 1.0f) P0.u_2.b(P0.u_2.d(color) * scaledAlpha, color) else color
            if (!P0.u_2.c(it.a(), paintColor)) {
                it.f(paintColor)
            }
            if (it.c != null) {
                it.i(null)
            }
            if (it.d != null) {
                it.g(null)
            }
            if (it.b != blendMode) {
                it.e(blendMode)
            }
            if (it.a.strokeWidth != strokeWidth) {
                it.m(strokeWidth)
            }
            if (it.a.strokeMiter != 4.0f) {
                it.l(4.0f)
            }
            if (it.b() != cap) {
                it.j(cap)
            }
            if (it.c() != 0) {
                it.k(0)
            }
            if (!it.a.isFilterBitmap) {
                it.h(1)
            }
        })
    }

    override fun p0() {
    }

    override fun x(color: Long, topLeft: Long, size: Long, cornerRadius1: Long, style: R0.g_2) {
        context.canvas.drawRoundRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt())+intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt())+intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((cornerRadius1 shr 32).toInt()),
            intBitsToFloat((cornerRadius1 and 0xFFFFFFFFL).toInt()),
            configurePaint(this, color, style, 1.0f, null, 3)
        )
    }

    override fun z(brush: P0.r_2, start: Long, end: Long, strokeWidth: Float, alpha: Float) {
        // Brush lines force blend mode 3, cap 0 and join 0 and clear the color filter, while the
        // brush applies the combined alpha.
        context.canvas.drawLine_Wko1d7g(start, end, (strokePaint ?: P0.F_2.i().apply {
            n(1)
            strokePaint = this
            d(this@CanvasDrawScope.alpha)
        }).also {
            brush.applyTo_Pq9zytI(getSize_NH_jbRc(), it, alpha * this.alpha)
            if (it.d != null) {
                it.g(null)
            }
            if (it.b != 3) {
                it.e(3)
            }
            if (it.a.strokeWidth != strokeWidth) {
                it.m(strokeWidth)
            }
            if (it.a.strokeMiter != 4.0f) {
                it.l(4.0f)
            }
            if (it.b() != 0) {
                it.j(0)
            }
            if (it.c() != 0) {
                it.k(0)
            }
            if (!it.a.isFilterBitmap) {
                it.h(1)
            }
        })
    }

    companion object {
        // Prepares the cached paint for a solid color, scaling the color's alpha by the scope alpha
        fun configurePaint(
            scope: CanvasDrawScope,
            color: Long,
            style: R0.g_2,
            alpha: Float,
            colorFilter: P0.v_2?,
            blendMode: Int
        ): P0.T_2 {
            val paint = scope.obtainPaint(style)
            val scaledAlpha = alpha * scope.alpha
            // Example: alpha 0.5 with scope alpha 0.8 gives 0.4, so the color's alpha component is
            // multiplied by 0.4; when the product is exactly 1, the color is used unchanged.
            val paintColor = if (scaledAlpha != 1.0f) P0.u_2.b(P0.u_2.d(color) * scaledAlpha, color) else color
            val androidPaint = paint as P0.g_2
            if (!P0.u_2.c(androidPaint.a(), paintColor)) {
                androidPaint.f(paintColor)
            }
            if (androidPaint.c != null) {
                androidPaint.i(null)
            }
            if (androidPaint.d != colorFilter) {
                androidPaint.g(colorFilter)
            }
            if (androidPaint.b != blendMode) {
                androidPaint.e(blendMode)
            }
            if (!androidPaint.a.isFilterBitmap) {
                androidPaint.h(1)
            }
            return paint
        }
    }
}
