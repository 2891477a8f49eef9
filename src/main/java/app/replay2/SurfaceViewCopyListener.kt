/*
 * PixelCopy callback for a surface view. A success result (0) hands the bitmap to the renderer,
 * and any other result returns it to the screenshot bitmap pool and logs the code.
 */
package app.replay2

import android.graphics.Bitmap
import android.view.PixelCopy

class SurfaceViewCopyListener(
    val renderer: ViewBitmapRenderer,
    val bitmap: Bitmap,
    val logger: GuardedLogger,
    val cache: ScreenshotCache,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int): Unit {
        if (copyResult == 0) {
            renderer.bitmap = bitmap
            // Debug logging goes through the delegate and is skipped when the delegate is null.
            logger.delegate?.debug("AndroidViewBitmapRendering: Successfully copied surface view to bitmap")
        } else {
            cache.screenShotBitmapPool.addBitmap(bitmap)
            logger.error("AndroidViewBitmapRendering: Failed to copy surface view to bitmap: $copyResult")
        }
    }
}
