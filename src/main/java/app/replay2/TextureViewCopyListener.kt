/*
 * PixelCopy callback for a texture view. A success result hands the bitmap to the renderer, and a
 * failure returns it to the screenshot bitmap pool.
 */
package app.replay2

import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.Surface

class TextureViewCopyListener(
    val surface: Surface,
    val renderer: ViewBitmapRenderer,
    val bitmap: Bitmap,
    val logger: GuardedLogger,
    val cache: ScreenshotCache,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int): Unit {
        // The copy's surface is released before the result is checked, so it is freed on success
        // and failure alike.
        surface.release()
        if (copyResult == 0) {
            renderer.bitmap = bitmap
            logger.debug("AndroidViewBitmapRendering: Successfully copied texture view to bitmap $renderer")
        } else {
            cache.screenShotBitmapPool.addBitmap(bitmap)
            logger.error("AndroidViewBitmapRendering: Failed to copy texture view to bitmap: $copyResult")
        }
    }
}
