/*
 * Implements many unrelated callback and adapter interfaces in one class, where the kind field
 * picks the role and the delegate field holds the object that role works on. Each method casts the
 * delegate to the type it needs, so calling a method that belongs to another role throws
 * ClassCastException. Most constructors fix both fields at creation; one leaves the delegate null
 * so isCompatible or getOrCreateData can fill it on first use. The companion object holds pure
 * helpers for parsing size and duration text and for classifying class names, and getStackFrames
 * relies on the last of these.
 */
package app.interop

import app.media.PayloadAdapter

import resource.Renderer

import text.StringReplacer

import config.SliderConfig

import descriptors.SignalsProvider

import visitor.EventTracker
import visitor.RequestHandler

import styling.InlineRange
import styling.InlineStyleType

import schema.SpanUtils

import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.text.Editable
import android.text.Layout
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.ContentInfo

import androidx.appcompat.widget.l_2
import androidx.appcompat.widget.o
import androidx.core.view.e_2

import images.CacheKey
import images.FilterResult
import images.ImageLoadListener

import http.HttpCall
import http.HttpResponse
import http.ResponseCallback

import expo.modules.imagemanipulator.ResizeOptions

import app.bridge3.ConstraintSet

import attributes.Attribute

import bitmap.ConfigUtils

import cache.CachedValue
import cache.EntryCache
import cache.EntryKey

import constant.DataField

import drawable.LazyDrawable

import editing.CollectionUtils

import factory.InstanceFactory

import header.Handler
import header.HeaderData
import header.HeaderKind

import loader.CacheRequest

import loading.LoadOptions

import naming.FieldKey
import naming.TypeKey

import editor.markdown.TypedRangeSet

import transform.ImageTransform

import io.sentry.IScopes
import io.sentry.OutboxSender
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetFactory
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.replay.util.j_2
import io.sentry.protocol.SentryStackFrame
import io.sentry.protocol.c_2
import io.sentry.util.Objects

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Provider

import menu.MenuCallback
import menu.MenuModel
import menu.SubMenuModel

import results.ResultSink

class TaggedAdapter : Transcoder, EventTracker, ResponseCallback, InstanceFactory, MenuCallback, o, e_2,
    ImageLoadListener, ImageTransform, SendFireAndForgetFactory, j_2 {

    // Selects which role this instance plays; it decides what the delegate holds.
    @JvmField
    val kind: Int

    /**
     * Holds the object for the role chosen by kind; its runtime type must match what the called
     * method casts to.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Sets only the kind and leaves the delegate null, the state that isCompatible and
     * getOrCreateData expect before filling it lazily.
     */
    public constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    public constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    public constructor(resizeOptions: ResizeOptions) {
        kind = 25
        delegate = resizeOptions
    }

    /**
     * Stores the range set so that addLinkSpan can add link ranges to it.
     */
    public constructor(rangeSet: TypedRangeSet, optionsView: CollectionUtils) {
        kind = 1
        delegate = rangeSet
    }

    /**
     * Kind 23 gets an empty SparseArray and every other kind an empty ConcurrentHashMap with
     * initial capacity 16, which lookup later reads.
     */
    public constructor(kind: Int) {
        this.kind = kind
        delegate = when (kind) {
            23 -> SparseArray<Any?>()
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    public constructor(sliderConfig: SliderConfig) {
        kind = 14
        // Copies the values into a new map, so later changes to the config do not show here, and
        // the wrapper rejects writes; values that are not a HashMap make the cast throw.
        delegate = Collections.unmodifiableMap(HashMap<Any?, Any?>(sliderConfig.values as HashMap<*, *>))
    }

    public constructor(info: ContentInfo) {
        kind = 10
        delegate = info
    }

    /**
     * Returns a new Handler bound to this instance for the names "d1" (index 0) and "d2" (index
     * 1), and null for any other name, so other arrays are skipped.
     */
    override fun visitArray(name: FieldKey): RequestHandler? {
        when (name.asString()) {
            "d1" -> return Handler(this, 0)
            "d2" -> return Handler(this, 1)
        }
        return null
    }

    override fun E(line: Int): Int {
        return (delegate as Layout).getLineBottom(line)
    }

    /**
     * Writes recognized keys into the header held as delegate; a value of the wrong type is
     * dropped without error and the field keeps its old value.
     */
    override fun visitValue(name: FieldKey, value: Any?) {
        val header = delegate as HeaderData
        val key = name.asString()
        if ("k" == key) {
            if (value is Int) {
                // An id missing from the table falls back to UNKNOWN, so kind is never set to
                // null.
                val headerKind = HeaderKind.byId[value]
                header.kind = headerKind ?: HeaderKind.UNKNOWN
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                header.version = value
            }
        } else if ("xs" == key) {
            // An empty string is not stored, so an earlier non-empty value survives.
            if (value is String && value.isNotEmpty()) {
                header.extraString = value
            }
        } else if ("xi" == key) {
            if (value is Int) {
                header.extraInt = value
            }
        } else if ("pn" == key) {
            // not stored
        }
    }

    override fun onContextItemSelected(item: MenuModel): Boolean {
        val menuHelper = this.delegate as l_2
        // When the item is the same object as the helper's c, returns false without recording
        // anything; otherwise the item must be a SubMenuModel or the cast throws.
        if (item === menuHelper.c) {
            return false
        } else {
            menuHelper.y = (item as SubMenuModel).item.itemId
            val callback = menuHelper.e
            // Returns false when no callback is set, so the selection counts as unhandled.
            return if (callback != null) callback.onContextItemSelected(item) else false
        }
    }

    override fun a(): ContentInfo {
        return delegate as ContentInfo
    }

    override fun onValueChanged(value: Int) {}

    override fun onMenuCalled(data: MenuModel, cb: Boolean) {
        // Closes the whole menu tree from its root before forwarding, so a submenu does not stay
        // open after the callback.
        if (data is SubMenuModel) {
            data.parentMenu.getRootMenu().close(false)
        }

        val callback = (this.delegate as l_2).e
        if (callback != null) {
            callback.onMenuCalled(data, cb)
        }
    }

    override fun d(): Int {
        return (delegate as ContentInfo).getSource()
    }

    override fun onCreateRequest(key: CacheKey?): FilterResult? {
        return null
    }

    override fun f(): ClipData {
        return (delegate as ContentInfo).getClip()
    }

    override fun g(): Int {
        return (delegate as ContentInfo).getFlags()
    }

    override fun get(): Any {
        val context = (delegate as Provider<*>).get() as Context
        // Builds a new instance on every call, taking the Context from the provider held as
        // delegate.
        return SpanUtils(context, "com.google.android.datatransport.events", SpanUtils.SCHEMA_VERSION)
    }

    override fun h(paragraph: Int): Int {
        return (delegate as Layout).getLineTop(paragraph)
    }

    override fun onImageResult(
        a: CacheKey?,
        bitmap: Bitmap,
        properties: MutableMap<Any?, Any?>?
    ) {
        (delegate as PayloadAdapter).deliver(a, bitmap, properties, ConfigUtils.describe(bitmap))
    }

    fun addLinkSpan(startIndex: Int, endIndex: Int, s: Editable, href: String) {
        // A range that is empty or reversed returns before applyRange, so the text is not touched
        // and no range is recorded.
        if (startIndex >= endIndex) {
            return  // Empty range — nothing to link
        }

        CollectionUtils.applyRange(startIndex, endIndex, s)

        (delegate as TypedRangeSet).addRange(
            InlineRange(
                InlineStyleType.LINK,
                startIndex,
                endIndex,
                StringReplacer.replace(StringReplacer.replace(href, "(", "%28"), ")", "%29")
            )
        )
    }

    // Binds to the first calling thread and rejects calls from any other thread.
    fun isCompatible() {
        if (delegate as Thread? == null) {
            delegate = Thread.currentThread()
        }
        if (Thread.currentThread() !== delegate as Thread?) {
            throw IllegalStateException("Wrong thread")
        }
    }

    fun readCached(): CachedValue? {
        val request = delegate as CacheRequest
        val cache = request.cache as EntryCache
        // Marks the request active and looks up the entry under the cache's lock, so both steps
        // happen together for any other code that locks the same cache; wrapping happens after the
        // lock is released.
        val entry = synchronized(cache) {
            request.setActive(true)
            cache.lookup((request.entryKey as EntryKey).id)
        }
        if (entry != null) {
            return CachedValue(entry)
        }
        return null
    }

    override fun m(): Int {
        return (delegate as Layout).getLineCount()
    }

    override fun n(line: Int): Float {
        val layout = delegate as Layout?
        if (layout!!.getEllipsizedWidth() in 1..<layout.getWidth()) {
            return layout.getEllipsizedWidth().toFloat()
        }
        return layout.getLineRight(line)
    }

    override fun onDismiss() {}

    /**
     * Both callbacks forward to the same sink, so each call ends in exactly one of fail or
     * complete.
     */
    override fun onFailure(call: HttpCall?, value: IOException?) {
        (delegate as ResultSink).fail(value)
    }

    override fun onResponse(call: HttpCall?, value: HttpResponse?) {
        (delegate as ResultSink).complete(value)
    }

    override fun onPropertyChanged(getting: FieldKey?, typeKey: TypeKey?, value: FieldKey?) {}

    override fun createChild(typeKey: TypeKey?, name: FieldKey?): EventTracker? {
        return null
    }

    // Color of the longest foreground color span, made fully opaque.
    override fun r(): Int? {
        val layout = (delegate as Layout?)!!
        if (layout.getText() !is Spanned) {
            return null
        }

        val spanned = layout.getText() as Spanned
        var bestColor: Int? = null
        // Starts below any real length, so the first span with valid bounds, even a zero-length
        // one, always becomes the first candidate.
        var maxSpanLength = Int.MIN_VALUE

        val spans = spanned
            .getSpans(0, layout.getText().length, ForegroundColorSpan::class.java)

        for (span in spans) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            // Spans whose start or end is -1 are skipped.
            if (start != -1 && end != -1) {
                val length = end - start
                // A strict comparison keeps the earliest of equally long spans.
                if (length > maxSpanLength) {
                    maxSpanLength = length
                    bestColor = span.foregroundColor
                }
            }
        }

        if (bestColor != null) {
            // Forces the alpha byte to 0xFF while keeping the color bits, so 0x00FF0000 becomes
            // 0xFFFF0000.
            bestColor = bestColor or -0x1000000
        }

        return bestColor
    }

    override fun s(line: Int): Float {
        val layout = delegate as Layout
        // Mirrors n(): in the same ellipsized case the left edge is reported as 0f instead of the
        // line's left position.
        if (layout.getEllipsizedWidth() in 1..<layout.getWidth()) {
            return 0f
        }
        return layout.getLineLeft(line)
    }

    override fun transcode(resource: Renderer?, options: LoadOptions?): Renderer? {
        val resources = delegate as Resources
        // A null resource gives null; otherwise the resource is wrapped together with the
        // Resources held as delegate.
        if (resource == null) {
            return null
        }
        return LazyDrawable(resources, resource)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 10 prints the held ContentInfo; every other kind uses the default text.
            10 -> "ContentInfoCompat{" + (delegate as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    // Scales to the requested size; a missing side follows the bitmap's aspect ratio.
    override fun transform(bitmap: Bitmap): Bitmap {
        // For a 200x100 bitmap the ratio is 2.0: a width of 50 alone gives a height of 25, a
        // height of 40 alone gives a width of 80, and both given are used as they stand.
        val ratio = bitmap.width.toDouble() / bitmap.height
        val options = delegate as ResizeOptions
        val requestedWidth = options.width
        val requestedHeight = options.height
        var width: Int
        var height: Int
        if (requestedWidth != null) {
            width = requestedWidth
            height = (requestedWidth / ratio).toInt()
        } else {
            width = 0
            height = 0
        }
        if (requestedHeight != null) {
            height = requestedHeight
            // The width is derived only when no width was requested, so a requested width always
            // wins over the ratio.
            if (width == 0) {
                width = (requestedHeight * ratio).toInt()
            }
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    fun lookup(descriptor: SignalsProvider, value: Attribute?): Any? {
        // The outer map is keyed by descriptor; a missing descriptor or attribute both give null.
        val map = (delegate as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return map?.get(value)
    }

    override fun onFieldChanged(gettingFieldKey: FieldKey?, value: DataField?) {}

    fun getOrCreateData(): c_2 {
        // Creates the value on first call and returns the same object afterwards.
        if (delegate as c_2? == null) {
            delegate = c_2()
        }
        return delegate as c_2
    }

    // Builds at most 100 frames, skipping the SDK's own frames unless asked to keep them.
    fun getStackFrames(elements: Array<StackTraceElement?>?, includeSentryFrames: Boolean): ArrayList<SentryStackFrame>? {
        // A null or empty array gives null rather than an empty list.
        if (elements != null && elements.isNotEmpty()) {
            val list = ArrayList<SentryStackFrame>()
            for (element in elements) {
                if (element != null) {
                    val className = element.className
                    // Frames from the samples and mobile packages are kept even when other SDK
                    // frames are dropped.
                    if (includeSentryFrames || !className.startsWith("io.sentry.") || className.startsWith("io.sentry.samples.")
                        || className.startsWith("io.sentry.mobile.")
                    ) {
                        val frame = SentryStackFrame()
                        val options = delegate as SentryOptions
                        frame.setInApp(isInApp(className, options.inAppIncludes, options.inAppExcludes))
                        frame.setModule(className)
                        frame.setFunction(element.methodName)
                        frame.setFilename(element.fileName)
                        // A negative line number is not set, so the frame keeps its default line
                        // number.
                        if (element.lineNumber >= 0) {
                            frame.setLineno(element.lineNumber)
                        }
                        frame.setNative(element.isNativeMethod)
                        list.add(frame)
                        // The cap counts kept frames only, and since it applies before reversal
                        // the kept frames are the first 100 kept from the start of the input.
                        if (list.size >= 100) {
                            break
                        }
                    }
                }
            }
            // Reverses the kept frames, so the last kept element of the input comes first in the
            // result.
            Collections.reverse(list)
            return list
        }
        return null
    }

    override fun create(scopes: IScopes, options: SentryOptions): ConstraintSet? {
        Objects.requireNonNull(scopes, "Scopes are required")
        Objects.requireNonNull(options, "SentryOptions is required")
        // Reads the outbox path from the delegate's b; the sender and file are built only when
        // that path is present and passes hasValidPath.
        val outboxPath = (delegate as io.sentry.android.core.o).b.outboxPath
        if (outboxPath != null && hasValidPath(outboxPath, options.logger)) {
            val sender = OutboxSender(
                scopes, options.envelopeReader, options.serializer, options.logger,
                options.flushTimeoutMillis, options.maxQueueSize
            )
            val logger = options.logger
            val file = File(outboxPath)
            return ConstraintSet(logger, outboxPath, sender, file)
        }
        // Logged and answered with null both when the path is missing and when it fails
        // validation.
        options.logger.log(SentryLevel.ERROR, "No outbox dir path is defined in options.")
        return null
    }

    companion object {
        // Parses sizes such as "10MB" into bytes; null when the text is not understood.
        @JvmStatic
        fun parseByteSize(value: String): Long? {
            // Trims spaces and control characters first, so " 2KB " is read as "2KB".
            val text = value.trim { it <= ' ' }
            try {
                // Multi-letter units are checked before the bare "B", which would also match them:
                // "10MB" gives 10 * 1048576 = 10485760.
                if (text.endsWith("GB")) {
                    return text.substring(0, text.length - 2).toLong() * 1073741824L
                }
                if (text.endsWith("MB")) {
                    return text.substring(0, text.length - 2).toLong() * 1048576L
                }
                if (text.endsWith("KB")) {
                    return text.substring(0, text.length - 2).toLong() * 1024L
                }
                // A number without any unit, or text that does not parse, falls through to null.
                if (text.endsWith("B")) {
                    return text.substring(0, text.length - 1).toLong()
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        // Parses durations such as "250us" into milliseconds; null when the text is not understood.
        @JvmStatic
        fun parseDurationMillis(value: String): Double? {
            val text = value.trim { it <= ' ' }
            try {
                // A bare "0" is accepted without a unit; any other number needs one.
                if (text == "0") {
                    return 0.0
                }
                // "ms", "ns" and "us" are tested before the single "s", which all of them end
                // with: "250us" gives 0.25 and "2s" gives 2000.0.
                if (text.endsWith("ms")) {
                    return text.substring(0, text.length - 2).toDouble()
                }
                if (text.endsWith("ns")) {
                    return text.substring(0, text.length - 2).toDouble() / 1E06
                }
                if (text.endsWith("us")) {
                    return text.substring(0, text.length - 2).toDouble() / 1000.0
                }
                if (text.endsWith("s")) {
                    return text.substring(0, text.length - 1).toDouble() * 1000.0
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        // Includes win over excludes; null when neither list matches.
        @JvmStatic
        fun isInApp(className: String?, includes: List<String>, excludes: List<String>): Boolean? {
            // A null or empty class name counts as in-app.
            if (className != null && className.isNotEmpty()) {
                // Includes are checked first, so a name matching both lists, such as "a.b.C" with
                // include "a." and exclude "a.b.", is in-app.
                for (prefix in includes) {
                    if (className.startsWith(prefix)) {
                        return true
                    }
                }
                for (prefix in excludes) {
                    if (className.startsWith(prefix)) {
                        return false
                    }
                }
                return null
            }
            return true
        }
    }
}
