/*
 * Renders an invitation card as a bitmap, saves it as a JPEG in the app's cache, then shares the
 * app with that image, all inside a WorkManager worker. doWork reads the inviter's name from input
 * data, and createImage paints the card on a density-scaled canvas. drawMultiLineText wraps each
 * paragraph and hands back the y below it, so each next block is laid out beneath the last. The
 * saved file is overwritten on every run.
 */
package ly.blissful.bliss.common.shareHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.DisplayMetrics

import androidx.core.content.res.ResourcesCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import ly.blissful.bliss.R
import ly.blissful.bliss.common.shareAppWithImage

class AppShareWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    companion object {
        /**
         * Input-data key for the inviter's name; when it is absent, the card says "Your friend".
         */
        const val USER_NAME = "user_name"
    }


    override fun doWork(): Result {
        val userName = inputData.getString(USER_NAME) ?: "Your friend"
        val mBitmap = createImage(userName)
        try {
            val cachePath = File(applicationContext.cacheDir, "images")
            cachePath.mkdir() // don't forget to make the directory
            // Uses the same cache file name as GiftShareWorker, so each share replaces the
            // previous image.
            val newFile = File(cachePath, temp_image_filename)
            if (newFile.exists()) {
                newFile.delete()
            }
            val stream = FileOutputStream(newFile) // overwrites this image every time
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.close()
        } catch (e: IOException) {
            // A failed write is only logged; the share below still runs and the work still reports
            // success.
            e.printStackTrace()
        }

        applicationContext.shareAppWithImage()

        return Result.success()
    }

    private fun createImage(userName: String): Bitmap {
        // get density
        val displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics
        val displayDensity: Float = displayMetrics.density

        // Card size is set in dp and scaled by density; at density 2.0 the bitmap is 592 by 760
        // pixels with a 40-pixel margin.
        val widthInDP = 296f
        val heightInDP = 380f
        val margin = 20f * displayDensity
        val contentWidth: Float = widthInDP * displayDensity
        val contentHeight: Int = (heightInDP * displayDensity).toInt()

        // create bitmap
        val mBitmap: Bitmap = Bitmap.createBitmap(
            contentWidth.toInt(), contentHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(mBitmap)

        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // handle background
        canvas.drawColor(Color.parseColor("#ff6738"))


        // now starts the code text handling
        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.textSize = 18 * displayDensity
        textPaint.typeface = ResourcesCompat.getFont(
            applicationContext,
            R.font.avenir_next_demi_bold
        )
        canvas.drawText("Hello,", margin, 45 * displayDensity, textPaint)

        // Measured with a trailing space so the next sentence starts one space after the name, on
        // the same 80dp baseline.
        val nameWidth = textPaint.measureText("$userName ")
        canvas.drawText(userName, margin, 80 * displayDensity, textPaint)
        textPaint.textSize = 16 * displayDensity
        textPaint.typeface = ResourcesCompat.getFont(
            applicationContext, R.font.avenir_next_regular
        )
        // Each paragraph call returns the baseline for the line after its last, and the fixed gap
        // added afterwards separates the blocks.
        var bottom =
            drawMultiLineText(
                "has invited you to join the mindful meditation community",
                margin,
                margin,
                contentWidth,
                margin + nameWidth,
                80 * displayDensity,
                canvas,
                textPaint
            )
        bottom += margin

        textPaint.textSize = 14 * displayDensity
        bottom = drawMultiLineText(
            "Be a Calm Nest member and join thousands of people discovering the life-changing power of meditation techniques.",
            margin,
            margin,
            contentWidth,
            margin,
            bottom,
            canvas,
            textPaint
        )
        bottom += margin

        bottom =
            drawMultiLineText(
                "• Inhale positivity, exhale stress!",
                margin,
                margin,
                contentWidth,
                margin,
                bottom,
                canvas,
                textPaint
            )
        bottom += 16 * displayDensity

        bottom =
            drawMultiLineText(
                "• Relax, meditate, sleep and focus effortlessly.",
                margin,
                margin,
                contentWidth,
                margin,
                bottom,
                canvas,
                textPaint
            )


        // The logo is scaled into a 33dp square from x 207dp to 240dp, its top at the y returned
        // by the last paragraph.
        canvas.drawBitmap(
            BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_logo),
            null,
            Rect(
                (207 * displayDensity).toInt(),
                bottom.toInt(),
                (240 * displayDensity).toInt(),
                (bottom.toInt() + 33 * displayDensity).toInt()
            ),
            null
        )
        textPaint.textSize = 22 * displayDensity
        // The text size changes but the typeface is still the regular one set above, so "calm" is
        // regular and "Nest", drawn right after its measured width, is demi bold.
        canvas.drawText("calm", 174 * displayDensity, bottom + 50 * displayDensity, textPaint)
        val urbanWidth = textPaint.measureText("calm")
        textPaint.typeface = ResourcesCompat.getFont(
            applicationContext, R.font.avenir_next_demi_bold
        )
        canvas.drawText(
            "Nest",
            174 * displayDensity + urbanWidth,
            bottom + 50 * displayDensity,
            textPaint
        )
        return mBitmap
    }

    // Draws text word by word, wrapping to a new line when the width runs out; returns the y below the text
    private fun drawMultiLineText(
        str: String,
        xPos: Float,
        startMargin: Float,
        totalWidth: Float,
        xOffset: Float,
        yOffset: Float,
        canvas: Canvas,
        textPaint: TextPaint
    ): Float {
        var currentXOffset = xOffset
        var currentYOffset = yOffset
        val spaceLength = textPaint.measureText(" ")

        val words = str.split(" ")
        for (word in words) {
            // Skips the empty pieces that split gives for repeated spaces.
            if (word.isEmpty())
                continue
            val wordLength = textPaint.measureText(word)
            // The room left for the word is the full width minus the current x and a right margin
            // equal to startMargin. At density 2.0 with x at 400, 592 - 400 - 40 leaves 152, so a
            // 160-pixel word wraps. Even the first word wraps when the start x leaves too little
            // room, e.g. after a long name.
            if (totalWidth - currentXOffset - startMargin > wordLength) {
                canvas.drawText(
                    word,
                    currentXOffset,
                    currentYOffset,
                    textPaint
                )
                currentXOffset += (wordLength + spaceLength)
            } else {
                // Wrapping moves down one line height and restarts at xPos; a word wider than the
                // whole line is still drawn there and runs past the edge.
                currentYOffset += (textPaint.descent() - textPaint.ascent())
                canvas.drawText(
                    word,
                    xPos,
                    currentYOffset,
                    textPaint
                )
                currentXOffset = xPos + (wordLength + spaceLength)
            }
        }
        // Adds one more line height, so the returned y sits a line below the last drawn baseline.
        currentYOffset += (textPaint.descent() - textPaint.ascent())
        return currentYOffset
    }
}
