package app.image2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.Log
import ja.ImageCacheKeys

/**
 * Runnable that renders a drawable to a bitmap and caches it.
 *
 * @property width Target bitmap width in pixels.
 * @property height Target bitmap height in pixels.
 * @property clipPath Optional clipping path for rounded corners.
 * @property drawable The drawable to render into the bitmap.
 * @property key Cache key for storing the rendered bitmap.
 */
class BitmapCacheTask(private val width: Int, private val height: Int, private val clipPath: Path?, private val drawable: Drawable, private val key: CacheKey) : Runnable {

    /**
     * width and height must be positive, because createBitmap rejects zero or negative sizes.
     */
    override fun run() {
        try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            // Clipping before the draw leaves pixels outside clipPath transparent, e.g. rounded
            // corners.
            if (clipPath != null) {
                val saveCount = bitmapCanvas.save()
                bitmapCanvas.clipPath(clipPath)
                try {
                    drawable.draw(bitmapCanvas)
                } finally {
                    bitmapCanvas.restoreToCount(saveCount)
                }
            } else {
                drawable.draw(bitmapCanvas)
            }
            // Stored under the string built from the key's fields, not the CacheKey object itself.
            ImageCacheKeys.smallCache.put(
                ImageCacheKeys.buildKey(key.width, key.height, key.borderRadius, key.url, key.resizeMode),
                bitmap
            )
        } catch (_: OutOfMemoryError) {
            // On out-of-memory the bitmap is not cached and the failure is only logged.
            Log.e("ScaledImageDrawable", "OOM caching bitmap ${width}x${height}")
        }
    }
}
