/*
 * Builds a shareable session card as a bitmap in a background worker and passes it to a share
 * call. doWork reads the session id, name, duration, share URL and target package from the input
 * data. It loads the session image synchronously with Glide and hands it to createImage, which
 * draws the card on a canvas. The card then goes to shareAndCreateImage, which writes it as a JPEG
 * into the cache and posts the share to the main thread. The companion object names the input data
 * keys the caller sets.
 */
package ly.blissful.bliss.common.shareHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextPaint

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder

import ly.blissful.bliss.R
import ly.blissful.bliss.common.shareSessionImageWithPackageName

class SessionShareWorker(val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {
    override fun doWork(): Result {
        val path = "image/session/${inputData.getString(SESSION_ID)}"
        val packageName = inputData.getString(PACKAGE_NAME) ?: ""
        // The path is URL-encoded with UTF-8, so its slashes become %2F, and is put into a string
        // resource format to form the address Glide loads.
        val storageReference = context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$path", "UTF-8"))
        // submit().get() blocks until the bitmap is decoded, which Worker.doWork allows because it
        // runs off the main thread; any load or decode failure ends the work as failed, with no
        // share.
        val resource = try {
            Glide.with(applicationContext)
                .asBitmap()
                .load(storageReference)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        // A missing name or duration falls back to a fixed default text. The share is only posted,
        // so success is returned before the share itself runs.
        shareAndCreateImage(
            createImage(
                resource,
                inputData.getString(SESSION_NAME) ?: "Strength awaken",
                inputData.getString(SESSION_DURATION) ?: "10 min"
            ),
            inputData.getString(SESSION_ID) ?: "",
            inputData.getString(SESSION_SHARE_URL),
            packageName
        )
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    /**
     * Writes the card to one fixed file name under cacheDir/images and deletes any earlier file
     * first, so only the latest card is kept there.
     */
    private fun shareAndCreateImage(
        shareImage: Bitmap,
        sessionId: String,
        shareUrl: String?,
        packageName: String
    ) {
        try {
            val imagePath = File(applicationContext.cacheDir, "images")
            // mkdir returns false when the directory already exists; the result is ignored, so
            // later runs carry on.
            imagePath.mkdir()
            val newFile = File(imagePath, "legends_share_this.jpg")
            if (newFile.exists()) {
                newFile.delete()
            }
            val fileOutputStream = FileOutputStream(newFile)
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparency
            // in the card is not kept.
            shareImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Runs even when writing the file threw, because the IOException is caught above.
        // The share shows a toast when no app takes it, so it runs on the main thread.
        Handler(Looper.getMainLooper()).post { applicationContext.shareSessionImageWithPackageName(sessionId, shareUrl, packageName) }
    }

    /**
     * Draws on a canvas of 360 by 780 density-independent units times the screen density, e.g.
     * 1080 by 2340 pixels at density 3.0. Every position below uses the same units multiplied by
     * scale, so the layout keeps its proportions on any density.
     */
    private fun createImage(
        sessionBitmap: Bitmap,
        sessionName: String,
        duration: String
    ): Bitmap {
        val scale: Float = applicationContext.resources.displayMetrics.density
        val width = 360
        val height = 780
        var scaledWidth = (width * scale)
        var scaledHeight = (height * scale)
        val imageBitmap = Bitmap.createBitmap(
            scaledWidth.toInt(),
            scaledHeight.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val legendsBitmap = Canvas(imageBitmap)
        // If the background drawable can't be loaded, the canvas stays transparent and drawing
        // continues.
        AppCompatResources.getDrawable(applicationContext, R.drawable.bg_session_share)
            ?.apply {
                setBounds(0, 0, legendsBitmap.width, legendsBitmap.height)
                draw(legendsBitmap)
            }
        val bitmapPaint = Paint()
        // The two vars are reused here as shadow offsets: 0 horizontally and 4 units down, with a
        // 5 unit black blur.
        scaledHeight = (4 * scale)
        scaledWidth = 0 * scale
        bitmapPaint.setShadowLayer(5 * scale, scaledWidth, scaledHeight,
            Color.parseColor("#000000"))
        // A 264 by 264 unit square from (48, 248) to (312, 512); with a null source rect the whole
        // session image is scaled into it, so a non-square image is stretched.
        val imagePlaceHolder = Rect(
            (48 * scale).toInt(),
            (248 * scale).toInt(),
            (312 * scale).toInt(),
            (512 * scale).toInt()
        )
        legendsBitmap.drawBitmap(sessionBitmap, null, imagePlaceHolder, bitmapPaint)
        val textPaint =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#FFFFFF")
                textSize = 32 * scale
                typeface = ResourcesCompat.getFont(applicationContext, R.font.proximanova_bold)
            }
        // Under the default alignment, drawText takes x as the left edge and y as the text
        // baseline.
        var textHorizontalCentre = 75 * scale
        var textHeightCentre = 154 * scale
        legendsBitmap.drawText("Mindful living", textHorizontalCentre,
            textHeightCentre, textPaint)
        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.proximanova_regular)
        textPaint.textSize = 14 * scale
        // The session name sits at baseline 472 with x 110, right of the logo that spans 58 to
        // 104; the duration sits 14 units lower, at 486.
        textHeightCentre = 472 * scale
        textHorizontalCentre = 110 * scale
        legendsBitmap.drawText(
            sessionName,
            textHorizontalCentre,
            textHeightCentre,
            textPaint
        )
        textPaint.textSize = 12 * scale
        legendsBitmap.drawText(
            duration,
            textHorizontalCentre,
            textHeightCentre + 14 * scale,
            textPaint
        )
        // Logo
        val logoBitmap =
            BitmapFactory.decodeResource(
                applicationContext.resources,
                R.drawable.ic_logo
            )
        // A 46 by 46 unit square; the null paint draws the logo without the shadow used for the
        // session image.
        val logoPlaceHolder = Rect(
            (58 * scale).toInt(),
            (451 * scale).toInt(),
            (104 * scale).toInt(),
            (497 * scale).toInt()
        )
        legendsBitmap.drawBitmap(logoBitmap, null, logoPlaceHolder, null)

        // Brand name text, drawn in two fonts
        textPaint.textSize = 16 * scale
        // letterSpacing is measured in ems of the text size and is also multiplied by scale here,
        // e.g. 0.09 em at density 3.0.
        textPaint.letterSpacing = 0.03f * scale
        textHorizontalCentre = 225f * scale
        textHeightCentre = 530 * scale
        var floatWantedPosition = textHorizontalCentre

        val leftTextNew = "Urban"
        legendsBitmap.drawText(
            leftTextNew,
            textHorizontalCentre,
            textHeightCentre, textPaint
        )
        // measureText uses the current font and spacing, so the second word starts where the first
        // ends. The measuring has to happen before the typeface changes on the next line.
        floatWantedPosition += textPaint.measureText(leftTextNew)
        textPaint.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.avenir_next_demi_bold)
        val yogaRightText = "Yogi"
        legendsBitmap.drawText(
            yogaRightText,
            floatWantedPosition,
            textHeightCentre,
            textPaint
        )
        return imageBitmap
    }

    /**
     * Input data keys. The session id forms the image path; the name and duration fall back to
     * defaults, and the share URL is passed on even when null.
     */
    companion object {
        const val SESSION_NAME = "session_name"
        const val SESSION_DURATION = "session_duration"
        const val SESSION_ID = "session_id"
        const val PACKAGE_NAME = "package_name"
        const val SESSION_SHARE_URL = "session_share_url"
    }
}
