/*
 * Downloads a gift image with Glide, saves it to the shared cache JPEG and opens a share with the
 * gift description and, when given, the gift type. doWork only queues the load and returns success
 * at once. Writing the file, logging gift_shared and sharing all happen later in onResourceReady.
 */
package ly.blissful.bliss.common.shareHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.shareAppWithImage

class GiftShareWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    companion object {
        /**
         * Input-data keys; GIFT_URL is the image address, and a missing GIFT_DESCRIPTION becomes
         * an empty string.
         */
        const val GIFT_URL = "gift_url"
        const val GIFT_TYPE = "gift_type"
        const val GIFT_DESCRIPTION = "gift_description"
        const val GIFT_TYPE_END_WRAPPER = "end_wrapper"
    }

    override fun doWork(): Result {
        val imageUrl = inputData.getString(GIFT_URL)
        val giftType = inputData.getString(GIFT_TYPE)

        Glide.with(applicationContext)
            .asBitmap()
            .load(imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                // Runs only when the bitmap has loaded; no failure callback is overridden here.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    try {
                        val cachePath = File(applicationContext.cacheDir, "images")
                        cachePath.mkdir() // don't forget to make the directory
                        val newFile = File(cachePath, temp_image_filename)
                        if (newFile.exists()) {
                            newFile.delete()
                        }
                        val stream =
                            FileOutputStream(newFile) // overwrites this image every time
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream.close()
                    } catch (e: IOException) {
                        // As in AppShareWorker, a write failure is logged and the share below
                        // still runs.
                        e.printStackTrace()
                    }
                    logEvent("gift_shared")
                    // The overload of shareAppWithImage that takes a type is used only when the
                    // input carries a gift type.
                    if (giftType != null) {
                        val extraText = inputData.getString(GIFT_DESCRIPTION) ?: ""
                        shareAppWithImage(
                            extraText,
                            giftType
                        )
                    } else {
                        shareAppWithImage(
                            inputData.getString(GIFT_DESCRIPTION) ?: ""
                        )
                    }
                }

                // Left empty; the bitmap is used only inside onResourceReady, so nothing is held
                // to release.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

        return Result.success()
    }
}
