package app.replay2

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.list.SizedCache
import app.privacy.CharUtils
import app.view.SimpleViewStateObserver
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import io.sentry.cache.g_2

/**
 * Caches view snapshots by view hash and hands out pooled bitmaps for rendering.
 */
internal class ScreenshotCache(
    var privacyConfig: PrivacyConfig,
    private val logger: GuardedLogger,
) {
    /**
     * Snapshots are keyed by view hash, and the cache holds at most SNAPSHOT_CACHE_SIZE entries.
     */
    private val snapshotCache = SizedCache<Int, Any>(maxCacheSize = SNAPSHOT_CACHE_SIZE)
    /**
     * The pool also serves as the lock in obtainBitmap, so every caller takes bitmaps under the
     * same monitor.
     */
    val bitmapPool by lazy {
        BitmapPool()
    }

    /**
     * key = view tree observer hash
     * value = DirtyViewTracker
     */
    private val listenerCache = g_2(10)

    /**
     * Single thread that processes all PixelCopy requests sequentially.
     */
    val renderThread = HandlerThread("PixelCopyThread").apply {
        // The thread must be started before use, because renderers build a Handler from its
        // looper.
        start()
    }

    private val sharedLazy by lazy {
        AndroidViewTreeHandler()
    }

    /**
     * Returns a bitmap of exactly w x h, taken from the pool when one of that size is free, else a
     * new ARGB_8888 one.
     */
    fun obtainBitmap(w: Int, h: Int): Bitmap {
        val pool = bitmapPool
        synchronized(pool) {
            // reuse a pooled bitmap of the same size, else allocate a new one
            val sizedBitmaps = pool.bitmapsBySize.getOrPut(BitmapPool.keyOf(w, h)) { LinkedHashSet() }
            // Taking the bitmap out of the set ensures two callers never receive the same pooled
            // bitmap.
            val bitmap = sizedBitmaps.firstOrNull()
            if (bitmap != null) {
                sizedBitmaps.remove(bitmap)
            }
            if (bitmap != null) {
                return bitmap
            }
            return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }
    }

    /**
     * Returns the cached renderer for viewHash while it is still valid, otherwise builds a new one
     * and caches it.
     */
    fun snapshotView(
        view: View,
        viewHash: Int,
        tag: String?,
    ): ViewBitmapRenderer {
        // A cached value of any other type counts as no cache entry.
        val cacheValue = snapshotCache.get(viewHash) as? ViewBitmapRenderer

        // check that the view is unchanged since last snapshot
        val viewObserverHash = view.viewTreeObserver.hashCode()
        @Suppress("UNCHECKED_CAST")
        val listeners = listenerCache.a as LinkedHashMap<Int, DirtyViewTracker>
        // One tracker is kept per view tree observer hash, so views sharing an observer share a
        // tracker.
        val tracker = listeners[viewObserverHash] ?: run {
            val callback = DirtyViewTracker(view)
            if (view.isAttachedToWindow) {
                view.viewTreeObserver.addOnPreDrawListener(callback)
            } else {
                view.addOnAttachStateChangeListener(SimpleViewStateObserver(view, callback, 4))
            }

            // a detached view drops its pre-draw callback
            if (view.isAttachedToWindow) {
                view.addOnAttachStateChangeListener(
                    OnViewAttached(
                        view,
                        callback,
                        listenerCache,
                        viewObserverHash,
                        2,
                    ),
                )
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(callback)
                listeners.remove(viewObserverHash)
            }

            // The tracker is cached under the observer hash in both branches.
            listeners[viewObserverHash] = callback
            callback
        }

        // check if the view has changed and if so, do a snapshot regardless of timestamp
        var viewChanged = tracker.dirtyViewHashes.remove(view.hashCode())

        // validate snapshot via timestamp
        if (cacheValue != null) {
            val timestamp = System.currentTimeMillis() - cacheValue.createdAt
            // For example, a view group with timeoutMs 5000 that changed 3000 ms after capture
            // keeps its snapshot.
            when (cacheValue.viewType) {
                // if the view changed and the view group timeout has passed, re-create it
                CachedViewKind.VIEW_GROUP -> viewChanged = (viewChanged && timestamp > cacheValue.timeoutMs)
                // only a change of the view re-creates it
                CachedViewKind.TEXTURE_VIEW -> {}
                // if the time is within the interval, re-use it
                CachedViewKind.SURFACE_VIEW,
                CachedViewKind.BASIC_VIEW,
                -> viewChanged = timestamp > SNAPSHOT_CACHE_INTERVAL_MS

                // A renderer without a kind scaled to an empty size, so it is always reused.
                null -> viewChanged = false
            }

            // else re-create below
            if (!viewChanged) {
                return cacheValue
            }
        }

        // An explicit tag wins over the configured mask level.
        val shouldMask = when (tag) {
            "amp-unmask" -> false
            "amp-mask" -> true
            else -> when (privacyConfig.maskLevel) {
                // Each level adds more masking: LIGHT uses only CharUtils, MEDIUM adds
                // EditText, and CONSERVATIVE adds every TextView.
                MaskLevel.LIGHT -> CharUtils.shouldMask(view)
                MaskLevel.MEDIUM -> CharUtils.shouldMask(view) || view is EditText

                MaskLevel.CONSERVATIVE ->
                    CharUtils.shouldMask(view) or
                            (view is EditText) or
                            (view is TextView)

                // Without a mask level nothing is masked.
                null -> false
            }
        }

        // replaces any existing entry for this hash
        return ViewBitmapRenderer(view, logger, shouldMask, this).also {
            snapshotCache.put(viewHash, it)
        }
    }

    companion object {
        /**
         * Time after which a cached surface or basic view snapshot is re-created.
         */
        internal const val SNAPSHOT_CACHE_INTERVAL_MS = 1000L

        /**
         * Maximum number of cached snapshots.
         */
        internal const val SNAPSHOT_CACHE_SIZE = 1000
    }
}
