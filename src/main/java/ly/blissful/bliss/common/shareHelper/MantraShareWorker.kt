/*
 * Renders a mantra card in the background and hands it to a share helper for the given package.
 * doWork loads the mantra image from Firebase Storage through Glide, which blocks the worker
 * thread. createBitmap then composes a 500 dp square holding the cropped image under a dark
 * overlay, the mantra centered over it in white, the user description in black below it, and the
 * logo with the app name. drawMultiLineText wraps and centers each text block, and
 * shareAndStoreImage writes the card to a fixed cache file before posting the share to the main
 * thread.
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
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import ly.blissful.bliss.R
import ly.blissful.bliss.common.shareMantraImageWithPackageName

class MantraShareWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    companion object {
        const val MANTRA = "mantra"
        const val USER_DESCRIPTION = "user_description"
        const val MANTRA_ID = "mantra_id"
        const val PACKAGE_NAME = "package_name"
    }

    override fun doWork(): Result {
        val mantraImageUrl = "mantra/${inputData.getString(MANTRA_ID)}"
        val user_description = inputData.getString(USER_DESCRIPTION) ?: ""
        val mantra = inputData.getString(MANTRA) ?: ""
        val packageName = inputData.getString(PACKAGE_NAME) ?: ""
        val mantraImageRef: StorageReference = FirebaseStorage.getInstance().reference.child(mantraImageUrl)
        val resource = try {
            // Asks for the image already center-cropped to 416 by 310 pixels, the same aspect
            // ratio as the 416 by 310 dp box it is drawn into later, so scaling it there does not
            // distort it.
            Glide.with(applicationContext)
                .asBitmap()
                .apply(RequestOptions().override(416,310).centerCrop())
                .load(mantraImageRef)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        val finalBitmap = createBitmap(resource, user_description, mantra)
        shareAndStoreImage(finalBitmap, packageName)
        // The Glide load blocks this background thread, so composing and sharing finish before
        // the result is returned.
        return Result.success()
    }

    /**
     * Writes to cacheDir/images/temporary_share_image.jpg and replaces any earlier file; an
     * IOException is only logged, and the share is still posted.
     */
    private fun shareAndStoreImage(finalBitmap: Bitmap, packageName: String) {
        try {
            val file: File = File(applicationContext.cacheDir, "images")
            file.mkdir()
            val file1 = File(file, "temporary_share_image.jpg")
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
        Handler(Looper.getMainLooper()).post { shareMantraImageWithPackageName(applicationContext,packageName) }
    }


    /**
     * Sizes are dp multiplied by density. The image box is inset 42 dp from the left and 43 dp
     * from the top, so it spans x 42 to 458 dp and y 43 to 353 dp and leaves 42 dp of margin on
     * each side.
     */
    private fun createBitmap(resource: Bitmap, userDescription: String, mantra: String): Bitmap {
        val displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics
        val density = displayMetrics.density
        val imageWidth = (416 * density)
        val imageHeight = (310 * density)
        val width = 500 * density
        val backgroundSquareWidth = 42 * density
        val backgroundSquareHeight = 43 * density
        val bitmap = Bitmap.createBitmap(width.toInt(), width.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        // The color resource loads as a drawable that fills the canvas with white, which gives the
        // JPEG an opaque background.
        val whiteDrawable = AppCompatResources.getDrawable(applicationContext, R.color.primaryColorWhite)
        whiteDrawable?.setBounds(0, 0, canvas.width, canvas.height)
        whiteDrawable?.draw(canvas)
        canvas.drawBitmap(resource, null, Rect(
            backgroundSquareWidth.toInt(),
            backgroundSquareHeight.toInt(),
            (imageWidth + backgroundSquareWidth).toInt(),
            (imageHeight + backgroundSquareHeight).toInt()
        ), paint)
        //darken the mantra image
        val sharpBlackDrawable = AppCompatResources.getDrawable(applicationContext, R.color.twentyPercentColorBlack)
        // The overlay uses the image's rectangle, so it darkens only the photo and leaves the
        // white margin as it is.
        sharpBlackDrawable?.setBounds(
            backgroundSquareWidth.toInt(),
            backgroundSquareHeight.toInt(),
            (imageWidth + backgroundSquareWidth).toInt(),
            (imageHeight + backgroundSquareHeight).toInt()
        )

        sharpBlackDrawable?.draw(canvas)

        canvas.drawBitmap(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_logo), null, Rect((168*density).toInt(), (415*density).toInt(), (210*density).toInt(), (457*density).toInt()), paint)
        val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)


        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.textSize = 28f*density
        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.proximanova_sbold)
        // The mantra is given 42 dp as both startXDummy and startX and a maxWidth of 416 dp, and
        // is centered in the 310 dp image height from 43 dp. Because backgroundSquareWidth is also
        // passed as startYDummy, a word fits only while 416 - x - 42 exceeds its width, with x
        // starting at 42 dp.
        drawMultiLineText(mantra, backgroundSquareWidth, backgroundSquareWidth, width - 84*density, backgroundSquareWidth, backgroundSquareHeight, canvas, textPaint, imageHeight)


        textPaint.color = Color.parseColor("#000000")
        textPaint.textSize = 25f*density
        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.proximanova_sbold)
        // The description has no insets, uses the full 500 dp width and is centered vertically in
        // a 36 dp band that starts at 392 dp, below the image bottom at 353 dp.
        drawMultiLineText(userDescription, 0f, 0f, width, 0f, 392*density, canvas, textPaint, 36*density)


        //draw app name text
        textPaint.textSize = 24f*density
        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.helvetica_neue_thin)

        canvas.drawText(applicationContext.getString(R.string.urban), 210*density, 442*density, textPaint)

        val textWidth = textPaint.measureText(applicationContext.getString(R.string.urban))

        textPaint.typeface = ResourcesCompat.getFont(applicationContext, R.font.helvetica_neue_medium)
        canvas.drawText(applicationContext.getString(R.string.yogi), 206*density + textWidth, 442*density, textPaint)
        return bitmap
    }

    /**
     * Greedily wraps the words of text, split on single spaces, in two passes. The first pass
     * counts lines so the block can be centered vertically, and the second draws each line
     * centered horizontally. Repeated spaces give empty words, which are skipped. Empty text draws
     * nothing.
     */
    private fun drawMultiLineText(
        text: String,
        startXDummy: Float,
        startYDummy: Float,
        maxWidth: Float,
        startX: Float,
        startY: Float,
        canvas: Canvas,
        textPaint: TextPaint,
        height: Float
    ): Float {
        var xPositionIncrement = startX
        var countLines = 0
        var lineString = ""
        var yPosition = startY
        // Ascent is negative, so this sum is the full height of one line, and it serves as the
        // step between baselines.
        val spaceWidth = textPaint.measureText(" ")
        val fontMetrics = textPaint.fontMetrics
        val lineHeightWidth = fontMetrics.descent - fontMetrics.ascent

        for (word in text.split(" ")) {
            if (word.isEmpty()) {
                continue
            }
            val wordWidth = textPaint.measureText(word)
            // A word joins the line only while it fits in what is left of maxWidth after x and
            // startYDummy. A word wider than the whole line still begins a new line and overflows
            // it.
            if (maxWidth - xPositionIncrement - startYDummy > wordWidth) {
                lineString += "$word "
                xPositionIncrement += wordWidth + spaceWidth
            } else {
                lineString = "$word "
                countLines += 1
                xPositionIncrement = startX + wordWidth + spaceWidth
            }
        }
        // The line count is countLines plus one for the unfinished last line. For example, a
        // height of 310 dp, a line height of 40 dp and 3 lines give startY + (310 - 120) / 2 =
        // startY + 95 dp, and that value is used as the first baseline.
        yPosition = (yPosition + (height - lineHeightWidth * (if (lineString.isNotEmpty()) countLines + 1 else countLines)) / 2.0).toFloat()
        // Resetting the state lets the drawing pass reproduce exactly the line breaks that were
        // counted.
        lineString = ""
        xPositionIncrement = startX
        for (word in text.split(" ")) {
            if (word.isEmpty()) {
                continue
            }
            val wordWidth = textPaint.measureText(word)
            if (maxWidth - xPositionIncrement - startYDummy > wordWidth) {
                lineString += "$word "
                xPositionIncrement += wordWidth + spaceWidth
            } else {
                // xPositionIncrement holds the end of the finished line including its trailing
                // space. With the mantra values, startX 42 dp and a 200 dp line, x is 42 + (416 +
                // 42 - 242) / 2 = 150 dp, which centers the line over 42 to 458 dp.
                canvas.drawText(lineString, startXDummy + (maxWidth + startXDummy - xPositionIncrement)/2, yPosition, textPaint)
                lineString = "$word "
                yPosition += lineHeightWidth
                xPositionIncrement = startX + wordWidth + spaceWidth
            }
        }
        // The last line never reaches the else branch, so it is drawn here with the same
        // centering.
        if (lineString.isNotEmpty()) {
            canvas.drawText(lineString, startXDummy + (maxWidth + startXDummy - xPositionIncrement)/2, yPosition, textPaint)
        }
        // Returns one line height below the last baseline, which is where a following block could
        // begin.
        return yPosition + lineHeightWidth
    }
}
