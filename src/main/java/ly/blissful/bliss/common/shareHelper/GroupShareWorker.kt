/*
 * Builds a portrait image for a session in the background and hands it to the group share flow.
 * doWork reads the session id, user id, first name and package name from the input data and blocks
 * on a Glide load of the session image. It then passes that bitmap to createImage, which composes
 * the card. shareAndCreateImage writes the card as a JPEG into the app cache and only then posts
 * shareGroup to the main thread, so the file write always comes before the share call is queued.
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
import android.util.DisplayMetrics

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
import ly.blissful.bliss.common.getCDNUrl
import ly.blissful.bliss.common.shareGroup

class GroupShareWorker(
    val context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    /**
     * Keys under which the enqueuing code must put its values in this worker's input Data; a
     * missing user id, first name or package name falls back to an empty string.
     */
    companion object {
        const val SESSION_ID = "session_id"
        const val USER_ID = "user_id"
        const val FIRST_NAME = "first_name"
        const val PACKAGE_NAME = "package_name"
    }

    override fun doWork(): Result {
        val sessionImageUrl = "image/session/${inputData.getString(SESSION_ID)}"
        val packageName = inputData.getString(PACKAGE_NAME) ?: ""

        // The storage path is URL-encoded, which turns its slashes into %2F, before it is
        // formatted into the ref_storage_placeholder string and passed to getCDNUrl.
        val sessionCdnUrl = getCDNUrl(context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$sessionImageUrl", "UTF-8")))
        // The bitmap is loaded synchronously on the worker thread; a failed load fails the work.
        val resource = try {
            Glide.with(applicationContext)
                .asBitmap()
                .load(sessionCdnUrl)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        val finalBitmap = createImage(resource)
        shareAndCreateImage(finalBitmap, inputData.getString(USER_ID) ?: "", inputData.getString(FIRST_NAME) ?: "", packageName)
        // The result is returned only after composing and sharing have finished.
        return Result.success()
    }

    /**
     * Every run writes to the same cache path, so the previous image is deleted and replaced; an
     * IOException is only logged, and the share is still posted afterwards.
     */
    private fun shareAndCreateImage(finalBitmap: Bitmap, userId:String, firstName:String, packageName: String) {
        try {
            val file: File = File(applicationContext.cacheDir, "images")
            file.mkdir()
            val file1 = File(file, "legends_share_this.jpg")
            if (file1.exists()) {
                file1.delete()
            }
            val fileOutputStream = FileOutputStream(file1)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The share shows a toast when no app takes it, so it runs on the main thread.
        Handler(Looper.getMainLooper()).post { shareGroup(applicationContext, userId, firstName, packageName) }
    }


    /**
     * Draws on a 360 by 780 dp canvas scaled by screen density, so density 2.0 yields 720 by 1560
     * pixels; every coordinate below is likewise a dp value multiplied by density.
     */
    private fun createImage(sessionBitmap: Bitmap): Bitmap {
        val width = 360
        val height = 780
        val displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics
        val density = displayMetrics.density
        val finalHeight = (height * density).toInt()
        val finalWidth = (width * density).toInt()
        val bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val bgDrawable = AppCompatResources.getDrawable(applicationContext, R.drawable.bg_session_share)
        // The background is stretched over the whole canvas; if the drawable cannot be loaded, the
        // null-checked calls skip it and the canvas stays transparent.
        bgDrawable?.setBounds(0, 0, canvas.width, canvas.height)

        bgDrawable?.draw(canvas)

        // The shadow applies only to draws made with this paint, so the session image, scaled into
        // a 264 dp square, gets a 5 dp black blur offset 4 dp downward, while the logo, drawn with
        // a null paint, gets none.
        paint.setShadowLayer(5*density, 0*density, 4*density,  Color.parseColor("#000000"))

        //session image
        canvas.drawBitmap(sessionBitmap, null, Rect((48*density).toInt(), (248*density).toInt(), (312*density).toInt(), (512*density).toInt()), paint)
        val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.textSize = 32f*density
        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.proximanova_bold)


        canvas.drawText("Mindful living", 75*density, 154*density, textPaint)

        //draw app icon and text
        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.proximanova_regular)
        // Decodes the logo and scales it into a 46 dp square whose top-left corner is at (58, 451)
        // dp.
        canvas.drawBitmap(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_logo), null, Rect((58*density).toInt(), (451*density).toInt(), (104*density).toInt(), (497*density).toInt()), null)
        textPaint.textSize = 16f*density
        textPaint.letterSpacing = 0.03f*density
        canvas.drawText("Urban", 225*density, 530*density, textPaint)

        // Measured after the regular font and 16 dp size are set, so "Yogi" starts exactly where
        // the drawn "Urban" ends on the 530 dp baseline.
        val textWidth = textPaint.measureText("Urban")

        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.avenir_next_demi_bold)
        canvas.drawText("Yogi", 225*density + textWidth, 530*density, textPaint)
        return bitmap
    }
}
