/*
 * Captures a composition as scaled-down pictures when constructed and later turns them into a
 * base64 string on demand. The constructor records each drawable entry into an android Picture at
 * 40% scale and keeps its offset. Entries without drawing only adjust the alpha used for the
 * drawable entries after them. resolve then composites those pictures onto one scaledWidth by
 * scaledHeight surface and stores the encoded result in base64. It does this in software through a
 * pooled bitmap from ScreenshotCache, or through renderWithHardware. The pictures are cleared
 * after the first resolve attempt, so later calls return the stored base64 without rendering
 * again.
 */
package app.replay2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.HardwareRenderer
import android.graphics.Picture
import android.graphics.PorterDuff
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import androidx.annotation.RequiresApi
import java.lang.Float.intBitsToFloat

class BitmapSnapshot(
    compositionData: CompositionData,
    logger: GuardedLogger
) : ReplayStringResolver {

    val width: Int = compositionData.width
    val height: Int = compositionData.height
    /**
     * Output size is 40% of the composition, truncated: a width of 1080 gives 432, and a width
     * under 3 gives 0, which skips recording entirely.
     */
    val scaledWidth: Int = (compositionData.width * 0.4f).toInt()
    val scaledHeight: Int = (compositionData.height * 0.4f).toInt()
    val offset: Long = compositionData.offset
    val pictures = ArrayList<PictureData>()
    val name: String = compositionData.nodeName
    var base64: String? = null

    init {
        if (scaledWidth > 0 && scaledHeight > 0) {
            // Alpha accumulates in entry order, so a layer only affects drawing nodes that come
            // after it: layer alphas 0.5 then 0.8 leave 0.4 for the next node.
            var alpha = compositionData.alpha
            for (entry in compositionData.entries) {
                val drawNode = entry.drawNode
                val layer = entry.layer
                if (drawNode != null) {
                    // Record each drawing node into its own picture at 40% scale
                    val bounds = app.collection.D_2.f(layer.node.coordinates)
                    // Picture size is the bounds extent at 40%; for example, bounds from 50 to 250
                    // give an 80 pixel wide picture.
                    val pictureWidth = ((bounds.c - bounds.a) * 0.4f).toInt()
                    val pictureHeight = ((bounds.d - bounds.b) * 0.4f).toInt()
                    val picture = Picture()
                    val canvas: Canvas = if (compositionData.useDelegatingCanvas) {
                        DelegatingCanvas(picture.beginRecording(pictureWidth, pictureHeight))
                    } else {
                        picture.beginRecording(pictureWidth, pictureHeight)
                    }
                    val composeCanvas = P0.b_2()
                    composeCanvas.a = canvas
                    val params = DrawParams()
                    params.density = compositionData.density
                    params.layoutDirection = compositionData.layoutDirection
                    params.canvas = composeCanvas
                    params.size = bounds.d()
                    val scope = CanvasDrawScope(params)
                    scope.alpha *= alpha
                    composeCanvas.scale(0.4f, 0.4f)
                    try {
                        // A failing node is logged under code 0, and its partial recording is
                        // still ended and kept.
                        drawNode.draw(scope)
                    } catch (e: Exception) {
                        logger.logError(ErrorMessage(e, 0))
                    }
                    picture.endRecording()
                    pictures.add(PictureData(picture, bounds.e()))
                } else {
                    // Entries without drawing only contribute their layer alpha
                    val graphicsLayer = layer.graphicsLayer
                    if (graphicsLayer != null) {
                        alpha *= (graphicsLayer as P0.X_2).d
                    }
                }
            }
        }
    }

    override fun resolve(
        cache: ScreenshotCache,
        logger: GuardedLogger
    ): String? {
        var bitmap: Bitmap? = null
        try {
            // Rendering happens at most once: a stored base64 or an empty picture list skips
            // straight to returning base64, which is null when nothing was ever rendered.
            if (base64 == null && pictures.isNotEmpty()) {
                // Hardware rendering is chosen on API 29 or newer when at least one picture needs
                // hardware acceleration; otherwise every picture is drawn in software.
                val isHardwareEnabled = Build.VERSION.SDK_INT >= 29 && pictures.any {
                    it.picture.requiresHardwareAcceleration()
                }

                if (isHardwareEnabled) {
                    renderWithHardware(logger)
                } else {
                    logger.logDebug { "Rendering bitmap to software: ${name}" }

                    bitmap = cache.obtainBitmap(scaledWidth, scaledHeight)
                    val canvas = Canvas(bitmap)

                    pictures.forEach { data ->
                        val state = canvas.save()
                        // Saving and restoring around each picture keeps one picture's translation
                        // from shifting the next.
                        try {
                            val pos = O0.b_2.g(0.4f, O0.b_2.e(data.offset, offset))
                            // The position comes back packed in a Long, with the x float's bits in
                            // the upper 32 bits and y's in the lower 32, so both halves are
                            // decoded before translating.
                            canvas.translate(
                                intBitsToFloat((pos shr 32).toInt()),
                                intBitsToFloat((pos and 0xFFFFFFFFL).toInt())
                            )
                            canvas.drawPicture(data.picture)
                        } finally {
                            canvas.restoreToCount(state)
                        }
                    }

                    base64 = ve.I_2.i(bitmap)
                    // Clear the pixels before the bitmap goes back to the cache
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                }
            }
        } catch (e: Throwable) {
            // Any failure, including the RuntimeExceptions thrown in renderWithHardware, is logged
            // only when a delegate exists and the error level is loggable, and the call returns
            // whatever base64 already holds.
            val delegate = logger.delegate
            if (delegate != null && logger.isLoggable(p5.a_2.ERROR)) {
                delegate.error("Error getting base64 for bitmap rendering")
                delegate.error(android.support.v4.media.session.b_2.I(e))
            }
            return base64
        } finally {
            pictures.clear()
        }
        // A bitmap is only assigned on the software path, so this returns the pooled bitmap to the
        // cache after its pixels were cleared.
        if (bitmap != null) {
            cache.bitmapPool.release(bitmap)
        }
        return base64
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun renderWithHardware(logger: GuardedLogger) {
        logger.logDebug { "Rendering bitmap to hardware: ${name}" }

        k3.n.z()
        val renderNode = k3.n.f(name)
        B.U0_2.i(renderNode, scaledWidth, scaledHeight)
        val canvas = renderNode.beginRecording()

        pictures.forEach { data ->
            val state = canvas.save()
            try {
                val pos = O0.b_2.g(0.4f, O0.b_2.e(data.offset, offset))
                canvas.translate(
                    intBitsToFloat((pos shr 32).toInt()),
                    intBitsToFloat((pos and 0xFFFFFFFFL).toInt())
                )
                canvas.drawPicture(data.picture)
            } finally {
                canvas.restoreToCount(state)
            }
        }
        renderNode.endRecording()

        var imageReader: ImageReader? = null
        var renderer: HardwareRenderer? = null
        var image: Image? = null
        var hardwareBuffer: HardwareBuffer? = null

        try {
            imageReader = k3.n.g(scaledWidth, scaledHeight)
            k3.n.B()
            renderer = k3.n.d()
            renderer.setSurface(imageReader.surface)
            renderer.setContentRoot(renderNode)
            k3.n.p(k3.n.b(renderer.createRenderRequest()))

            // Each missing resource throws, which unwinds through the finally below into the catch
            // in resolve and leaves base64 unchanged.
            image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
            hardwareBuffer = image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
            val bitmap = k3.n.a(hardwareBuffer) ?: throw RuntimeException("Create Bitmap Failed")

            base64 = ve.I_2.i(bitmap)
        } finally {
            // Resources are released in the reverse order they were obtained, and the node's
            // display list is discarded whether or not rendering succeeded.
            hardwareBuffer?.close()
            image?.close()
            renderer?.destroy()
            imageReader?.close()
            renderNode.discardDisplayList()
        }
    }
}
