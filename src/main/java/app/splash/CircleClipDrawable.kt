/*
 * Draws a wrapped drawable clipped to a circle of the given diameter, centered in this drawable's
 * bounds. The circle path is built once around the origin and moved on each bounds change, so draw
 * only clips and delegates; alpha and color filter go straight to the wrapped drawable.
 */
package app.splash

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable

class CircleClipDrawable(
    val drawable: Drawable,
    diameter: Float,
) : Drawable() {
    val clipPath = Path().apply {
        addCircle(0f, 0f, diameter / 2f, Path.Direction.CW)
    }
    private var pathOffsetX = 0f
    private var pathOffsetY = 0f

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        drawable.bounds = bounds
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // Path offsets add up, so the path moves by the change in center: bounds (0,0,100,100) and
        // then (0,0,200,100) move it by (50,50) and then by (50,0).
        clipPath.offset(centerX - pathOffsetX, centerY - pathOffsetY)
        pathOffsetX = centerX
        pathOffsetY = centerY
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) = drawable.setAlpha(alpha)
    override fun setColorFilter(colorFilter: ColorFilter?) = drawable.setColorFilter(colorFilter)

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = drawable.opacity
}
