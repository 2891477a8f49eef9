/*
 * An LruCache whose entry sizes depend on the kind given at construction, so maxSize must be
 * counted in the same unit that sizeOf returns.
 */
package ja

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import ud.DrawableEntry

class BitmapSizeLruCache(maxSize: Int, val kind: Int) : LruCache<String, Any>(maxSize) {
    // kind 0 sizes bitmaps in bytes; any other kind sizes drawable entries in KiB, at least 1
    override fun sizeOf(key: String, value: Any): Int {
        return when (kind) {
            // A kind-0 cache accepts only Bitmap values; anything else fails the cast.
            0 -> (value as Bitmap).getByteCount()
            else -> {
                // Entries that are not bitmap drawables, or hold no bitmap, count as 1; a 500-byte
                // bitmap rounds down to 0 KiB and is raised to 1.
                val entry = value as DrawableEntry
                val dr = entry.drawable
                var sizeKb = 1
                if (dr is BitmapDrawable) {
                    val bmp = dr.getBitmap()
                    if (bmp != null) {
                        val bytesKb = bmp.getAllocationByteCount() / 1024
                        sizeKb = if (bytesKb >= 1) bytesKb else 1
                    } else {
                        sizeKb = 1
                    }
                }
                sizeKb
            }
        }
    }
}
