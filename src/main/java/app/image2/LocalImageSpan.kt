/*
 * Provides an inline image span for styled text. Remote http/https images are downloaded, and
 * concurrent spans with the same cache key share one download; other URLs are decoded at
 * construction from a file path, resource, data, asset or content URI and stored in the small
 * cache. Once a bitmap is present, updateDrawable sizes it to the available text width and a
 * height from calculateHeight, then reuses a rendered bitmap from the large cache or wraps it in
 * RoundedImageDrawable. The span measures and draws itself as an ImageSpan and, unless
 * fixedHeight, enlarges its line as a LineHeightSpan. attachView supplies the view, updateWidth
 * feeds width changes, and invalidateView pushes size changes into the text layout and, for
 * width-dependent heights, the enclosing container.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.util.Log
import android.widget.TextView
import app.bitmap.BitmapDecoders
import app.collections.ListUtils
import app.core.ViewConfig
import app.coroutine.MediaHolder
import app.http.HttpClient
import app.http.HttpRequest
import app.http.HttpRequestBuilder
import ja.BitmapLoader
import ja.ImageCacheKeys
import app.io.StreamUtils
import app.table.OverflowStyle
import app.table.TableConfig
import app.text.StringSplitter
import app.ui.widget.AccessibleTextView
import enriched.markdown.async.ContainerView
import enriched.markdown.async.LinkTextView
import enriched.markdown.async.MeasurementCache
import com.facebook.react.bridge.Arguments
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The vertical alignment argument is ALIGN_CENTER (2) on API 29 and later and ALIGN_BASELINE (1)
 * before it, though draw positions the image itself.
 */
class LocalImageSpan(
    private val context: Context,
    private val url: String,
    styleConfig: TableConfig,
    private val fixedHeight: Boolean,
    private val label: String?,
) : ImageSpan(ColorDrawable(Color.TRANSPARENT), url, if (Build.VERSION.SDK_INT >= 29) 2 else 1),
    LineHeightSpan {
    private var viewWidth = 0
    private var view: WeakReference<TextView>? = null
    /**
     * In fixedHeight mode this is the constant drawn width and height. Otherwise it is the
     * fallback height when neither aspectRatio nor maxHeight applies.
     */
    private val baseWidth: Int =
        if (fixedHeight) (styleConfig.overflowStyle.value as OverflowStyle).width.toInt() else styleConfig.textFormat.width.toInt()
    private val radius = styleConfig.textFormat.borderRadius.toInt()
    private val maxHeight = if (fixedHeight) 0 else styleConfig.textFormat.maxHeight.toInt()
    private val aspectRatio = if (fixedHeight) 0f else styleConfig.textFormat.aspectRatio
    private val resizeMode = if (fixedHeight) "" else styleConfig.textFormat.resizeMode
    /**
     * True whenever resizeMode is empty, which is always the case in fixedHeight mode.
     */
    private val fitWidth = resizeMode.isEmpty()
    /**
     * Only heights that depend on the width need a relayout when the width changes.
     */
    private val relayoutOnResize = !fixedHeight && (maxHeight > 0 || aspectRatio > 0f)
    /**
     * Height used before any image size is known: maxHeight if set, otherwise baseWidth.
     */
    private var currentHeight = if (!fixedHeight && maxHeight > 0) maxHeight else baseWidth
    private var bitmapDrawable: BitmapDrawable? = null
    private val cacheKey: String
    private var drawable: Drawable? = null

    init {
        val headers = styleConfig.attributes
        cacheKey = ImageCacheKeys.cacheKeyWithHeaders(url, headers)
        val scheme = Uri.parse(url).scheme?.lowercase(Locale.ROOT)
        if (scheme == "http" || scheme == "https") {
            // A null bitmap is ignored, so the span keeps the transparent placeholder.
            val onImageLoaded: (Bitmap?) -> Unit = { bitmap ->
                if (bitmap != null) {
                    bitmapDrawable = BitmapDrawable(context.resources, bitmap)
                    updateDrawable()
                }
            }
            val key = ImageCacheKeys.cacheKeyWithHeaders(url, headers)
            val cached = ImageCacheKeys.smallCache.get(key) as? Bitmap
            if (cached != null) {
                onImageLoaded(cached)
            } else {
                // Concurrent requests for the same key share a single download.
                val isFirstRequest =
                    synchronized(BitmapLoader.pendingCallbacks) {
                        // Holding the lock makes only one caller create the queue and start the
                        // request; later callers just append their callback.
                        val queue = BitmapLoader.pendingCallbacks[key]
                        if (queue != null) {
                            queue.add(onImageLoaded)
                            false
                        } else {
                            BitmapLoader.pendingCallbacks[key] = ListUtils.mutableListOf(onImageLoaded)
                            true
                        }
                    }
                if (isFirstRequest) {
                    val requestBuilder = HttpRequestBuilder()
                    requestBuilder.url(url)
                    for ((name, value) in headers) {
                        requestBuilder.addHeader(name, value)
                    }
                    val request: HttpRequest = requestBuilder.build()
                    // Creates the shared client lazily with a check before and after taking the
                    // lock, so it is built and pendingCount is set only once.
                    val client: HttpClient =
                        BitmapLoader.httpClient ?: synchronized(BitmapLoader) {
                            BitmapLoader.httpClient ?: run {
                                val builtClient = BitmapLoader.createHttpClient(this.context)
                                BitmapLoader.httpClient = builtClient
                                BitmapLoader.pendingCount = this.context.applicationContext.resources.displayMetrics.widthPixels
                                builtClient
                            }
                        }
                    client.newCall(request).enqueue(MediaHolder(key, 11, url))
                }
            }
        } else {
            // Local images are loaded synchronously here. The small cache is keyed by the raw url,
            // without the headers.
            val smallCache = ImageCacheKeys.smallCache
            val cachedBitmap = smallCache.get(url) as? Bitmap
            val bitmap = cachedBitmap ?: loadLocalBitmap(context, url)
            if (bitmap != null) {
                if (cachedBitmap == null) {
                    smallCache.put(url, bitmap)
                }
                bitmapDrawable = BitmapDrawable(context.resources, bitmap)
                updateDrawable()
            }
        }
    }

    /**
     * Returns null for an unsupported scheme, any exception or an OutOfMemoryError, logging each
     * case.
     */
    private fun loadLocalBitmap(
        context: Context,
        url: String,
    ): Bitmap? =
        try {
            val uri = Uri.parse(url)
            when (uri.scheme?.lowercase(Locale.ROOT)) {
                // With no scheme, a path starting with '/' is decoded as a file and anything else
                // as a resource name.
                null ->
                    if (StringSplitter.startsWith(url, '/')) {
                        BitmapLoader.decodeFile(context, url)
                    } else {
                        BitmapDecoders.fromResource(context, url)
                    }
                "res" ->
                    BitmapDecoders.fromResource(
                        context,
                        StringSplitter.trimStart((uri.host ?: "") + (uri.path ?: ""), '/'),
                    )
                "data" -> BitmapDecoders.fromDataUri(context, url)
                "file" -> BitmapDecoders.fromFile(context, uri)
                "asset" ->
                    context.assets.open(StringSplitter.trimStart((uri.host ?: "") + (uri.path ?: ""), '/')).use {
                        BitmapLoader.decodeBytes(context, StreamUtils.readBytes(it))
                    }
                "content" ->
                    (context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(url)).use {
                        // A null stream becomes a FileNotFoundException, which the catch below
                        // logs.
                        BitmapLoader.decodeBytes(context, StreamUtils.readBytes(it))
                    }
                else -> {
                    Log.w("LocalImageLoader", "Unsupported image URI scheme: $url")
                    null
                }
            }
        } catch (e: OutOfMemoryError) {
            Log.e("LocalImageLoader", "OOM loading local image: $url")
            null
        } catch (e: Exception) {
            Log.w("LocalImageLoader", "Failed to load local image: $url", e)
            null
        }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val d = getDrawable()
        val save = canvas.save()
        try {
            if (fixedHeight) {
                val height = d.bounds.height()
                // The image bottom sits on the baseline, shifted down by a tenth of its height.
                // For example, height 40 and y 100 give a top of 64.
                canvas.translate(x, (y - height) + (0.1f * height))
            } else {
                canvas.translate(x, top.toFloat())
            }
            d.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        val d = getDrawable()
        // Only the width is reported; fm is left alone and the line height comes from
        // chooseHeight.
        return d.bounds.right
    }

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt?,
    ) {
        if (fm == null || fixedHeight) return
        // Grow the line so the image fits.
        val existingHeight = fm.descent - fm.ascent
        // The line only ever grows. For example, currentHeight 200 with ascent -30 and descent 8
        // gives 38, so descent and bottom both grow by 162.
        val heightDiff = currentHeight - existingHeight
        if (heightDiff > 0) {
            fm.descent += heightDiff
            fm.bottom += heightDiff
        }
    }

    fun updateWidth(newWidth: Int) {
        // Zero, negative or unchanged widths are ignored to avoid redundant relayouts.
        if (newWidth <= 0 || viewWidth == newWidth) return
        viewWidth = newWidth
        if (bitmapDrawable != null) {
            updateDrawable()
        } else if (relayoutOnResize) {
            val newHeight = calculateHeight(newWidth)
            if (newHeight != currentHeight) {
                currentHeight = newHeight
                invalidateView()
            }
        }
    }

    fun attachView(view: AccessibleTextView) {
        // A weak reference keeps the span from holding the view alive.
        this.view = WeakReference(view)
        // In fixedHeight mode the size never depends on the view width, so nothing is measured.
        if (!fixedHeight) {
            val viewWidth = measureAvailableWidth(view)
            if (viewWidth > 0) {
                updateWidth(viewWidth)
            }
            // Measure again once the view has been laid out.
            view.post { updateWidth(measureAvailableWidth(view)) }
        }
    }

    private fun measureAvailableWidth(view: TextView): Int {
        // Prefers the laid-out text width and falls back to the view width before layout exists.
        val w = (view.layout?.width ?: view.width).coerceAtLeast(0)
        val text = view.text
        return if (text is Spanned) subtractLeadingMargin(text, w) else w
    }

    private fun subtractLeadingMargin(
        spanned: Spanned,
        width: Int,
    ): Int {
        // If the span is not in the text, the width is returned unchanged; an end before start is
        // clamped to start.
        val start = spanned.getSpanStart(this).takeIf { it >= 0 } ?: return width
        val end = spanned.getSpanEnd(this).let { if (it < start) start else it }
        var margin = 0
        val spans = spanned.getSpans(start, end, LeadingMarginSpan::class.java)
        for (span in spans) {
            // Adds each overlapping margin's first-line indent. For example, width 300 with
            // margins 20 and 16 gives 264, clamped at 0.
            margin += span.getLeadingMargin(true)
        }
        val adjusted = width - margin
        return if (adjusted < 0) 0 else adjusted
    }

    fun invalidateView() {
        // Without a live view there is nothing to refresh.
        val v = view?.get() ?: return
        // Re-setting the span makes the text layout pick up the new size.
        (v.text as? Spannable)?.let { localSpannable ->
            val start = localSpannable.getSpanStart(this)
            val end = localSpannable.getSpanEnd(this)
            if (start != -1 && end != -1) localSpannable.setSpan(this, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } ?: run {
            v.invalidate()
            v.requestLayout()
        }
        if (relayoutOnResize) {
            // A LinkTextView handles relayout through its own layout manager, so the container
            // walk is skipped.
            if (v is LinkTextView) {
                v.getLayoutManager().invalidateLayout()
                return
            }
            // Walks up to the nearest ContainerView ancestor, if there is one.
            var parent = v.parent
            while (parent != null && parent !is ContainerView) {
                parent = parent.parent
            }
            val layoutView = parent as? ContainerView
            if (layoutView != null) {
                // Only remeasures a container that has already been laid out.
                if (layoutView.getWidth() > 0) {
                    layoutView.remeasure()
                    layoutView.requestLayout()
                }
                // Drops the stale cached measurement so the next measure recomputes it.
                MeasurementCache.cache.remove(layoutView.getId())
                val dispatcher = layoutView.stateWrapper
                if (dispatcher != null) {
                    val map = Arguments.createMap()
                    // Bumping the counter changes the state, so a height recalculation is
                    // triggered even when nothing else differs.
                    map.putInt("forceHeightRecalculationCounter", ++layoutView.forceHeightRecalculationCounter)
                    dispatcher.updateState(map)
                }
            }
        }
    }

    /**
     * Rules apply in order: fixedHeight, then aspectRatio, then maxHeight, then baseWidth. Width
     * 300 with ratio 1.5 gives 200. With maxHeight 250, a 600×800 image at width 300 scales to 400
     * and is capped at 250. Results are at least 1.
     */
    fun calculateHeight(width: Int): Int {
        if (fixedHeight) return baseWidth
        if (aspectRatio > 0f && width > 0) {
            val derivedHeight = (width / aspectRatio).toInt()
            return if (derivedHeight >= 1) derivedHeight else 1
        }
        if (maxHeight > 0) {
            var iw = 0
            var ih = 0
            val local = bitmapDrawable
            if (local != null) {
                iw = local.intrinsicWidth
                ih = local.intrinsicHeight
            } else {
                val cached = ImageCacheKeys.smallCache.get(this.url) as? Bitmap
                if (cached != null) {
                    iw = cached.width
                    ih = cached.height
                }
            }
            // Unknown width or image size reserves the full maxHeight.
            if (width <= 0 || iw <= 0 || ih <= 0) return maxHeight
            val calculatedHeight = (minOf(maxHeight.toFloat(), width.toFloat() * ih / iw).toInt())
            return if (calculatedHeight >= 1) calculatedHeight else 1
        }
        return baseWidth
    }

    fun updateDrawable() {
        // Without a bitmap there is nothing to size.
        val local = bitmapDrawable ?: return
        val newWidth =
            if (fixedHeight) {
                baseWidth
            } else {
                val tv = view?.get()
                (tv?.let { measureAvailableWidth(it) } ?: viewWidth).coerceAtLeast(0)
            }
        // Also stores the height, so chooseHeight and getDrawable use the same value.
        val calculatedHeight = calculateHeight(newWidth).also { currentHeight = it }
        val key = ImageCacheKeys.buildKey(newWidth, calculatedHeight, radius, cacheKey, resizeMode)
        // The key covers width, height, radius, source and resizeMode, so any change picks a
        // different rendered bitmap.
        val cached = ImageCacheKeys.largeCache.get(key) as? Bitmap
        drawable =
            if (cached != null) {
                BitmapDrawable(context.resources, cached).also { it.setBounds(0, 0, newWidth, currentHeight) }
            } else {
                // The CacheKey lets the drawable render itself in the background after its first
                // draw so later calls hit the large cache.
                RoundedImageDrawable(
                    local,
                    newWidth,
                    currentHeight,
                    radius,
                    !fixedHeight,
                    resizeMode,
                    fitWidth,
                    CacheKey(newWidth, calculatedHeight, radius, cacheKey, resizeMode),
                )
            }
        invalidateView()
    }

    override fun getDrawable(): Drawable {
        // A transparent placeholder stands in until the image is available.
        val localDrawable = drawable ?: (placeholder.value as ColorDrawable)
        // RoundedImageDrawable fixes its own bounds when constructed, so it is returned untouched.
        if (localDrawable is RoundedImageDrawable) return localDrawable
        val useWidth =
            when {
                fixedHeight -> baseWidth
                viewWidth > 0 -> viewWidth
                else -> localDrawable.intrinsicWidth
            }.coerceAtLeast(0)
        // The shared placeholder has its bounds overwritten on every call by whichever span asks.
        localDrawable.setBounds(0, 0, useWidth, currentHeight.coerceAtLeast(0))
        return localDrawable
    }

    companion object {
        /**
         * The placeholder is shared by all spans. The single-thread executor runs background
         * renders one at a time.
         */
        val placeholder = ViewConfig.lazy { ColorDrawable(Color.TRANSPARENT) }
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
