/*
 * Caches bitmaps keyed by themselves, sizing each by its byte count, and keeps BitmapPool's
 * width-height index in step with what the cache still holds.
 */
package app.replay2

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(private val pool: BitmapPool, maxSize: Int) : LruCache<Bitmap, Bitmap>(maxSize) {
    override fun sizeOf(key: Bitmap, value: Bitmap): Int {
        return value.byteCount
    }

    override fun entryRemoved(evicted: Boolean, key: Bitmap, oldValue: Bitmap, newValue: Bitmap?) {
        // A null newValue means the entry was evicted or removed rather than replaced, so the
        // bitmap leaves the pool's index too.
        if (newValue == null) {
            val sizeKey = BitmapPool.sizeKey(key.width, key.height)
            pool.sizeToBitmaps[sizeKey]?.remove(key)
        }
    }
}
