/*
 * Loads and decodes images for display. createHttpClient builds a client with an on-disk cache
 * under the app cache directory and 15-second connect and read timeouts, and the decode helpers
 * shrink images wider than a target width. Callbacks waiting on an image are grouped by tag in
 * pendingCallbacks, guarded by that map's own lock, and deliverBitmap hands a finished bitmap to
 * the whole group on the main thread.
 */
package ja

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import eg.CommonClient
import eg.DiskCache
import eg.HttpClientBuilder
import java.io.File
import java.util.concurrent.TimeUnit

object BitmapLoader {
    @Volatile
    var httpClient: CommonClient? =
        null
    var counter: Int = 0
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    val pendingCallbacks: HashMap<String, MutableList<Any>> =
        HashMap<String, MutableList<Any>>()

    /**
     * Removing the list under the lock means each group is delivered once; a second call for the
     * same tag finds nothing and returns. Posting happens outside the lock, and the runnable built
     * from the list and bitmap runs on the main looper.
     */
    fun deliverBitmap(tag: String, bitmap: Bitmap) {
        val pending: List<Any>?
        synchronized(pendingCallbacks) {
            pending = pendingCallbacks.remove(tag)
            Unit
        }
        if (pending == null) return
        mainHandler.post(io.sentry.android.replay.util.d_2(pending, 1, bitmap))
    }

    fun createHttpClient(context: Context): CommonClient {
        val cacheDir = File(context.getApplicationContext().getCacheDir(), "enrm_image_cache")
        val builder = HttpClientBuilder()
        builder.cache = DiskCache(cacheDir, 104857600L)
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        builder.readTimeout(15L, TimeUnit.SECONDS)
        return CommonClient(builder)
    }

    fun decodeBytesForScreen(context: Context, bytes: ByteArray?): Bitmap? {
        val widthPixels = context.getResources().getDisplayMetrics().widthPixels
        return decodeBytesScaled(widthPixels, bytes)
    }

    // samples the image down so its decoded width stays near widthPixels
    fun decodeBytesScaled(widthPixels: Int, bytes: ByteArray?): Bitmap? {
        val array = bytes
        val boundsOptions = BitmapFactory.Options()
        // A first pass with inJustDecodeBounds reads only the dimensions; data that cannot be read
        // leaves them at zero or below, and the method returns null.
        boundsOptions.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(array!!, 0, array.size, boundsOptions)
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) return null
        // The sample size is the largest power of two not above width divided by target. A
        // 3000-wide image on a 1080-pixel screen gives 3000/1080 = 2 and decodes at 1500, while
        // 5000 wide gives 4 and decodes at 1250. Widths at or below the target decode at full
        // size.
        boundsOptions.inSampleSize = if (boundsOptions.outWidth < 0 || boundsOptions.outWidth > widthPixels) {
            Integer.highestOneBit(boundsOptions.outWidth / widthPixels)
        } else {
            1
        }
        boundsOptions.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(array, 0, array.size, boundsOptions)
    }

    /**
     * Uses the same two-pass sampling as decodeBytesScaled, reading from a file path and measuring
     * against the display width.
     */
    fun decodeFileForScreen(context: Context, path: String): Bitmap? {
        val widthPixels = context.getResources().getDisplayMetrics().widthPixels
        val boundsOptions = BitmapFactory.Options()
        boundsOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, boundsOptions)
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) return null
        boundsOptions.inSampleSize = if (boundsOptions.outWidth < 0 || boundsOptions.outWidth > widthPixels) {
            Integer.highestOneBit(boundsOptions.outWidth / widthPixels)
        } else {
            1
        }
        boundsOptions.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, boundsOptions)
    }
}
