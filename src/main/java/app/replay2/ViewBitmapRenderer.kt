/*
 * Captures one view when constructed and turns that capture into a base64 image on demand. The
 * constructor shrinks the view's size and sets viewType. For a view group background or a plain
 * view it records a Picture; for a TextureView or SurfaceView it asks PixelCopy to copy the
 * surface into a pooled bitmap. ScreenshotCache keeps each instance and judges whether it is stale
 * from createdAt, timeoutMs and viewType. resolve encodes once and returns the bitmap to the pool.
 */
package app.replay2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.graphics.PorterDuff
import android.os.Handler
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.encoding.BitmapEncoder
import app.logging.LogMessageCategory
import kotlin.math.max
import kotlin.time.TimeSource

internal class ViewBitmapRenderer(
    view: View,
    logger: GuardedLogger,
    mask: Boolean,
    viewSnapshotCache: ScreenshotCache,
) : ReplayStringResolver {

    /**
     * snapshotView subtracts this from the current time to decide whether this cached instance is
     * stale.
     */
    val createdAt: Long = System.currentTimeMillis()
    val scaledWidth: Int
    val scaledHeight: Int

    /**
     * Recorded draw commands, replayed into a bitmap when encoding
     */
    private var picture: Picture? = null
    internal var bitmap: Bitmap? = null

    // how long a cached view group snapshot stays valid, derived from its measured draw time
    var timeoutMs = 1000L
    /**
     * Kept after the first successful resolve, which then returns it without drawing again.
     */
    var base64: String? = null
    /**
     * Stays null when a scaled side is zero; snapshotView then always reuses this instance.
     */
    var viewType: CachedViewKind? = null

    init {
        val underlyingLogger = logger.underlying
        val renderThread = viewSnapshotCache.renderThread
        val width = view.width
        val height = view.height
        val isViewGroup = (view is ViewGroup)

        // Plain views keep half their size, while view groups, image, texture and surface views
        // keep a quarter: a 1080×1920 view group becomes 270×480, and a 200×100 plain view becomes
        // 100×50.
        val dilution: Float = when {
            !isViewGroup && view !is ImageView && view !is TextureView && view !is SurfaceView -> 0.5f
            else -> 0.25f
        }
        // Truncation makes a plain view 1 px wide, or a quarter-scaled view under 4 px, scale to
        // 0.
        scaledWidth = (width.toFloat() * dilution).toInt()
        scaledHeight = (height.toFloat() * dilution).toInt()

        // nothing is captured for views that scale down to an empty size
        if (scaledWidth > 0 && scaledHeight > 0) {
            if (isViewGroup) {
                viewType = CachedViewKind.VIEW_GROUP
                val background = (view as ViewGroup).background

                // Without a background, picture stays null and resolve returns null for this view
                // group.
                if (background != null) {
                    val time1 = TimeSource.Monotonic.markNow()

                    // Record only the background of the ViewGroup.
                    picture = Picture().apply {
                        val pictureCanvas = beginRecording(scaledWidth, scaledHeight)
                        pictureCanvas.scale(dilution, dilution)

                        background.draw(pictureCanvas)

                        endRecording()
                    }

                    val delta = time1.elapsedNow().inWholeMilliseconds
                    // This is the draw time in ms times 1000, with a 1000 ms floor: 0 ms gives
                    // 1000 and 3 ms gives 3000. The upper bound is at least delta×1000, so it
                    // never lowers the value.
                    timeoutMs = (delta * 1000).coerceIn(1000L, max(delta, 1000L) * 1000)
                }
            } else if (view is TextureView) {
                viewType = CachedViewKind.TEXTURE_VIEW

                // masked views are not copied
                if (!mask) {
                    // Unavailable or masked texture views leave both picture and bitmap null, so
                    // resolve returns null for them.
                    if (!view.isAvailable) {
                        underlyingLogger?.warn(
                            "AndroidViewBitmapRendering: TextureView is not available, skipping screenshot",
                        )
                    } else {
                        underlyingLogger?.debug("TextureView is available, proceeding with screenshot")

                        val surfaceTexture = view.surfaceTexture
                        val surface = Surface(surfaceTexture)
                        val bitmap = viewSnapshotCache.obtainBitmap(scaledWidth, scaledHeight)

                        // The copy is asynchronous and its callback is delivered on the render
                        // thread's looper, so the constructor returns before the bitmap holds
                        // pixels.
                        PixelCopy.request(
                            surface,
                            bitmap,
                            TextureViewCopyListener(
                                surface,
                                this,
                                bitmap,
                                logger,
                                viewSnapshotCache,
                            ),
                            Handler(renderThread.looper),
                        )
                    }
                }
            } else if (view is SurfaceView) {
                viewType = CachedViewKind.SURFACE_VIEW

                // masked views are not copied
                if (!mask) {
                    val surface = view.holder.surface

                    // An invalid surface likewise leaves this view with nothing to encode.
                    if (!surface.isValid) {
                        underlyingLogger?.warn(
                            "AndroidViewBitmapRendering: SurfaceView holder surface is not valid, skipping screenshot",
                        )
                    } else {
                        val bitmap = viewSnapshotCache.obtainBitmap(scaledWidth, scaledHeight)

                        PixelCopy.request(
                            surface,
                            bitmap,
                            SurfaceViewCopyListener(this, bitmap, logger, viewSnapshotCache),
                            Handler(renderThread.looper),
                        )
                    }
                }
            } else {
                viewType = CachedViewKind.BASIC_VIEW

                picture = Picture().apply {
                    // The bounds use the unscaled size, but the canvas scale places the drawing
                    // inside the scaled area that resolve's bitmap covers.
                    val pictureCanvas = beginRecording(width, height)

                    if (mask) {
                        // masked views draw through a wrapping canvas
                        val stylizedCanvas = NativeCanvas(pictureCanvas)
                        stylizedCanvas.wrapped.scale(dilution, dilution)
                        view.draw(stylizedCanvas)
                    } else {
                        pictureCanvas.scale(dilution, dilution)
                        view.draw(pictureCanvas)
                    }

                    endRecording()
                }
            }
        }
    }

    // Replays the recorded picture into a pooled bitmap, encodes it as base64
    // and returns the bitmap to the pool.
    override fun resolve(viewCache: ScreenshotCache, logger: GuardedLogger): String? {
        try {
            if (base64 == null) {
                if (bitmap != null || picture != null) {
                    logger.debug { "Bitmap.base64encodingRequested" }

                    // A bitmap already present is drawn over; otherwise a pooled bitmap of the
                    // scaled size is taken.
                    val drawableStringSnapshot = bitmap ?: viewCache.obtainBitmap(scaledWidth, scaledHeight)
                    val drawableStringCanvas = Canvas(drawableStringSnapshot)

                    picture?.let {
                        it.draw(drawableStringCanvas)
                    }

                    base64 = BitmapEncoder.encodeBase64(drawableStringSnapshot)

                    // clear the pixels before the bitmap is reused
                    drawableStringCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                    // Storing the bitmap here is what lets the finally block return it to the
                    // pool.
                    bitmap = drawableStringSnapshot
                }
            }
        } catch (e: Throwable) {
            val underlyingLogger = logger.underlying
            if (underlyingLogger != null) {
                // Errors are logged only when an underlying logger exists and ERROR is enabled;
                // otherwise the exception is swallowed and base64 stays null.
                if (logger.isEnabled(LogMessageCategory.ERROR)) {
                    underlyingLogger.error("AndroidViewBitmapRendering: Error getting base64 for bitmap rendering")
                    underlyingLogger.error(e.stackTraceToString())
                }
            }
        } finally {
            // This runs on success and on failure alike, so after a failure the picture is gone
            // and later calls return null unless bitmap is assigned again.
            bitmap?.let { viewCache.bitmapPool.addBitmap(it) }
            bitmap = null
            picture = null
        }

        return base64
    }
}
