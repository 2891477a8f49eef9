/*
 * Scales a bitmap into a fixed width×height box and centers it, optionally clipping to a rounded
 * or plain rectangle. After its first draw with a CacheKey and a non-empty box, it submits exactly
 * one BitmapCacheTask on the shared executor, passing the clip and image so the rendered result
 * can be stored.
 */
package app.image2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.min

class RoundedImageDrawable(
    imageDrawable: BitmapDrawable,
    val width: Int,
    val height: Int,
    borderRadius: Int,
    useResizeMode: Boolean,
    resizeMode: String,
    fitWidth: Boolean,
    private val listener: CacheKey?,
) : Drawable() {
    private val image: Drawable = imageDrawable
    private val clipPath: Path?
    var callbackSent: Boolean = false

    init {
        setBounds(0, 0, width, height)
        val intrinsicWidth = imageDrawable.intrinsicWidth
        val intrinsicHeight = imageDrawable.intrinsicHeight
        // Unknown image size fills the box. Without a resize mode the image fits inside at its own
        // ratio, and fitWidth spans the full width. Otherwise "stretch" fills the box, "contain"
        // fits, "center" fits without enlarging, "none" keeps the original size, and anything else
        // covers. For example, a 300×200 box and a 600×300 image give 300×150 with contain and
        // 400×200 with cover.
        val size = if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            Pair(width, height)
        } else if (!useResizeMode) {
            val scale = min(width / intrinsicWidth.toFloat(), height / intrinsicHeight.toFloat())
            Pair((intrinsicWidth * scale).toInt(), (intrinsicHeight * scale).toInt())
        } else if (fitWidth) {
            Pair(width, (intrinsicHeight * (width.toFloat() / intrinsicWidth)).toInt())
        } else if (resizeMode == "stretch") {
            Pair(width, height)
        } else {
            val scaleX = width.toFloat() / intrinsicWidth
            val scaleY = height.toFloat() / intrinsicHeight
            val scale = when (resizeMode) {
                "contain" -> min(scaleX, scaleY)
                "center" -> min(1f, min(scaleX, scaleY))
                "none" -> 1f
                else -> max(scaleX, scaleY)
            }
            Pair((intrinsicWidth * scale).toInt(), (intrinsicHeight * scale).toInt())
        }
        val dw = size.first
        val dh = size.second
        // Center the scaled image inside the target bounds.
        val left = (width - dw) / 2
        val top = (height - dh) / 2
        val right = left + dw
        val bottom = top + dh
        imageDrawable.setBounds(left, top, right, bottom)
        // The clip is the overlap of image and box, so any overflow is cut off.
        val l = max(0, left).toFloat()
        val t = max(0, top).toFloat()
        val r = min(width, right).toFloat()
        val b = min(height, bottom).toFloat()
        // A rounded clip is used when radius > 0, a plain rectangle for resize modes other than
        // fitWidth, and otherwise no clip.
        clipPath =
            if (borderRadius > 0) {
                Path().apply { addRoundRect(l, t, r, b, borderRadius.toFloat(), borderRadius.toFloat(), Path.Direction.CW) }
            } else if (useResizeMode) {
                if (fitWidth) {
                    null
                } else {
                    Path().apply { addRect(l, t, r, b, Path.Direction.CW) }
                }
            } else {
                null
            }
    }

    override fun draw(canvas: Canvas) {
        if (clipPath != null) {
            val save = canvas.save()
            try {
                canvas.clipPath(clipPath)
                image.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        } else {
            image.draw(canvas)
        }
        // After the first draw, render the result once in the background so it can be cached.
        if (!callbackSent && listener != null && width > 0 && height > 0) {
            // Set before submitting so later draws never queue a second task.
            callbackSent = true
            LocalImageSpan.executor.execute(BitmapCacheTask(width, height, clipPath, image, listener))
        }
    }

    override fun setAlpha(alpha: Int) {
        image.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        image.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = image.opacity

    /**
     * Reports the box size, not the image size.
     */
    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height
}
