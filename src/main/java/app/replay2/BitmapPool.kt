package app.replay2

import android.graphics.Bitmap

/**
 * Indexes bitmaps by width and height. The LRU cache bounds their total bytes and removes evicted
 * bitmaps from the index.
 */
class BitmapPool(maxSize: Int) {
    val lruCache: BitmapLruCache = BitmapLruCache(this, maxSize)
    val sizeToBitmaps = mutableMapOf<String, MutableSet<Bitmap>>()

    companion object {
        // For example, a 100 by 200 bitmap gives "100-200".
        fun sizeKey(width: Int, height: Int): String {
            return "$width-$height"
        }
    }

    @Synchronized
    fun addBitmap(bitmap: Bitmap) {
        // Recycled bitmaps are never pooled.
        if (bitmap.isRecycled) return
        val sizeKey = sizeKey(bitmap.width, bitmap.height)
        lruCache.put(bitmap, bitmap)
        // A bitmap larger than the whole budget is evicted at once and is not indexed.
        if (lruCache.get(bitmap) == null) return
        val bitmapSet = sizeToBitmaps.getOrPut(sizeKey) { mutableSetOf() }
        bitmapSet.add(bitmap)
    }
}
