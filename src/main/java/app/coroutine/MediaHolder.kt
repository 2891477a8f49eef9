/*
 * Bundles many unrelated small helpers into one class. Each constructor fixes kind and fills the
 * two untyped slots, value and extra, with the objects that helper needs. Each method casts those
 * slots back to the types its matching constructor stored, so a method is only meaningful on an
 * instance built for it. The roles include gradient colors and stops, a MediaCodec adapter,
 * pre/post layout bookkeeping for view holders with pooled records, keyed caches and id counters,
 * a capped flag store, Sentry envelope and debug-meta helpers, an image download callback, and an
 * annotation loader that reads annotation lists from proto extensions. A few methods
 * (flushHeading, A, clear, getInputMethodManager) replace a slot after construction, so the slots
 * are shared, mutable state.
 */
package app.coroutine

import android.content.Context
import android.graphics.Bitmap
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseIntArray
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.view.inputmethod.InputMethodManager
import animation.ItemHolderInfo
import api.ApiException
import availability.ApiAvailability
import capture.ContentCaptureHelper
import codec.CodecAdapter
import codec.FrameRenderedForwarder
import collection.ArrayMap
import collection.ContainerHelpers
import collection.LongSparseArray
import collection.ObjectList
import collection.ScatterMap
import com.capitalx.blissfully.MainActivity
import com.google.android.gms.common.api.Status
import compat.AutofillIdCompat
import container.ProtoContainer
import decoder.CryptoInfo
import defaults.HolderDefaults
import descriptors.AnnotationsList
import descriptors.KotlinType
import deserialization.AnnotationAndConstantLoader
import deserialization.AnnotationLoader
import deserialization.CallableKind
import deserialization.ClassProtoContainer
import deserializer.AnnotationDeserializer
import events.Event
import extension.ConstructorSupplier
import extractor.Extractor
import handler.HandlerCallback
import host.NodeHost
import image.BitmapCache
import image.ImageDownloader
import io.sentry.ILogger
import io.sentry.SentryEnvelopeHeader
import io.sentry.SentryEnvelopeItem
import io.sentry.SentryLevel
import media.CodecState
import metadata.AnnotationProto
import metadata.AnnotationValue
import metadata.ConstructorProto
import metadata.EnumEntryProto
import metadata.FunctionProto
import metadata.PropertyProto
import metadata.TypeParameterProto
import metadata.TypeProto
import metadata.ValueParameterProto
import model.AnnotationDescriptor
import module.ModuleDescriptor
import names.NameResolver
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import player.PlayerController
import protobuf.ProtoMessage
import protoutil.ProtoExtensions
import recycler.InfoRecord
import recycler.ViewHolder
import runtime.ContentKey
import serialization.SerializerProtocol
import session.RemoteUserInfo
import slots.SlotReader
import source.ImageSource
import state.Applicable
import state.ApplyResult
import state.ApplySource
import tasks.TaskCompletionSource
import text.ParseState
import trace.TraceProvider
import tracing.SlotTraces
import ui.LazyViewFactory
import util.Assertions
import video.FrameRenderedListener
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Constructor
import java.net.MalformedURLException
import java.net.URI
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Objects
import java.util.Properties
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// Holder shared by several small helpers; kind selects which one an instance is.
class MediaHolder : Applicable, io.sentry.internal.debugmeta.a_2, io.sentry.featureflags.c_2, Callback,
    CodecAdapter, AnnotationAndConstantLoader, AnnotationLoader, TraceProvider {

    /**
     * Primary slot whose type is fixed by the constructor that set kind. flushHeading, A and clear
     * also overwrite it later, so it can change over the holder's lifetime.
     */
    var value: Any? = null
    /**
     * Secondary slot paired with value. getInputMethodManager fills it lazily. For kind 10 it
     * holds the object on which A, clear and k call f and then run use.
     */
    var extra: Any? = null

    /**
     * Set once by every constructor and not read by any method here. Callers must keep each method
     * to instances of the matching kind, because the methods cast value and extra without
     * checking.
     */
    val kind: Int

    /**
     * JvmOverloads also generates a Java overload without extra, which then stays null.
     */
    @JvmOverloads
    constructor(
        value: Any?,
        kind: Int,
        extra: Any? = null
    ) {
        this.kind = kind
        this.value = value
        this.extra = extra
    }

    /**
     * Only kind is set; flag is not stored, and value and extra keep their null initial values.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    companion object {
        /**
         * Empty input returns the shared AnnotationsList.EMPTY instead of wrapping the list in a
         * new object.
         */
        @JvmStatic
        fun wrapOrEmpty(annotations: List<AnnotationDescriptor>): AnnotationsList =
            if (annotations.isEmpty()) AnnotationsList.EMPTY
            else AnnotationsList(annotations)

        // Number of lines needed for itemCount items with itemsPerLine items on each line.
        @JvmStatic
        fun computeLineCount(itemCount: Int, itemsPerLine: Int): Int {
            // Walks the items one by one: column counts items on the current line, lines counts
            // lines closed so far, and an unfinished last line adds one at the end. For 7 items
            // with 3 per line, lines reaches 2 after items 3 and 6 and column ends at 1, giving 3.
            // Six items give 2, and 0 items give 0.
            var column = 0
            var lines = 0
            for (i in 0 until itemCount) {
                column++
                if (column == itemsPerLine) {
                    lines++
                    column = 0
                } else if (column > itemsPerLine) {
                    // Reached only when itemsPerLine is below 1, because otherwise the equality
                    // branch resets column first. Each item then closes a line and restarts column
                    // at 1.
                    lines++
                    column = 1
                }
            }
            // column is above 0 only when the last line is unfinished; an exact multiple leaves it
            // at 0 and adds nothing.
            return if (column > 0) lines + 1 else lines
        }
    }

    // gradient from two lists
    constructor(colors: ArrayList<*>, stops: ArrayList<*>) {
        // Kind 2 stores colors in value and stops in extra at matching indexes. stops must have at
        // least as many entries as colors, each color must be an Int and each stop a Float, or the
        // loop throws.
        this.kind = 2
        val size = colors.size
        this.value = IntArray(size)
        this.extra = FloatArray(size)
        for (i in 0 until size) {
            (this.value as IntArray)[i] = colors[i] as Int
            (this.extra as FloatArray)[i] = stops[i] as Float
        }
    }

    // gradient of two colors
    constructor(startColor: Int, endColor: Int) {
        this.kind = 2

        // The two colors sit at offsets 0 and 1 of the gradient.
        this.value = intArrayOf(startColor, endColor)
        this.extra = floatArrayOf(0f, 1f)
    }

    // gradient of three colors
    constructor(p0: Int, p1: Int, p2: Int) {
        this.kind = 2

        // Three colors are spread evenly, with the middle one at 0.5.
        this.value = intArrayOf(p0, p1, p2)
        this.extra = floatArrayOf(0f, .5f, 1f)
    }

    constructor(controller: PlayerController, looper: Looper) {
        // Kind 5 keeps the controller in extra and a Handler on the given looper in value.
        // Messages sent to that Handler go to a HandlerCallback built from this holder.
        this.kind = 5
        this.extra = controller
        this.value = Handler(looper, HandlerCallback(this, 2))
    }

    constructor(url: String?, headers: HashMap<*, *>?) {
        // Kind 7 turns url into a URL during construction, so a bad address fails here rather than
        // at first use. A MalformedURLException is rethrown as IllegalArgumentException; headers
        // may be null.
        this.kind = 7
        io.sentry.util.Objects.requireNonNull(url, "url is required")
        try {
            this.value = URI.create(url).toURL()
        } catch (exc: MalformedURLException) {
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", exc)
        }
        this.extra = headers
    }

    constructor(header: SentryEnvelopeHeader?, items: List<*>?) {
        // Kind 8 keeps the envelope header in value and its item list in extra, and checks both
        // for null before storing them.
        this.kind = 8
        io.sentry.util.Objects.requireNonNull(header, "SentryEnvelopeHeader is required.")
        this.value = header
        io.sentry.util.Objects.requireNonNull(items, "SentryEnvelope items are required.")
        this.extra = items
    }

    constructor(eventId: io.sentry.protocol.w_2?, sdkVersion: io.sentry.protocol.u_2?, item: SentryEnvelopeItem?) {
        // Builds the header itself, with null as its third argument, and wraps the single item in
        // a one-element list. Unlike the other kind 8 constructor, nothing here is checked for
        // null.
        this.kind = 8

        this.value = SentryEnvelopeHeader(eventId, sdkVersion, null)
        val items = ArrayList<SentryEnvelopeItem?>(1)
        items.add(item)
        this.extra = items
    }

    constructor(context: Context, logger: ILogger?) {
        // Kind 9 is read by o and hasPermission, which cast value to Context.
        this.kind = 9
        val applicationContext = context.applicationContext
        // Prefers the application context and falls back to the given context when
        // applicationContext is null.
        this.value = applicationContext ?: context
        this.extra = logger
    }

    constructor(kind: Int) {
        // kind selects which empty containers are made. Any kind not listed, including the 10 used
        // by clone, gets a null value and a new io.sentry.util.a_2 in extra; A, clear and k rely
        // on that.
        this.kind = kind
        when (kind) {
            // Kind 13 buffers pending heading text for flushHeading. The level in value stays null
            // until assigned, and flushHeading does nothing while it is null.
            13 -> this.extra = StringBuilder()
            14 -> {
                // Kind 14 holds two SparseIntArrays; clearIndexes empties only the one in value.
                this.value = SparseIntArray()
                this.extra = SparseIntArray()
            }
            15 -> {
                // Kind 15 maps each view holder to its InfoRecord in value, used by addPostInfo,
                // popInfo, clearLowestFlag and removeViewHolder. extra holds holders by long key
                // and is searched by removeViewHolder.
                this.value = ArrayMap<ViewHolder, InfoRecord>(0)
                this.extra = LongSparseArray<ViewHolder>(null)
            }
            18 -> {
                // Kind 18 makes both maps synchronized with weakly held keys. failPending reads
                // value as results and extra as tasks, each with Boolean values.
                this.value = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                this.extra = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
            20 -> {
                // Kind 20 keeps a SparseIntArray beside the default ApiAvailability.
                val availability = ApiAvailability.DEFAULT
                this.value = SparseIntArray()
                this.extra = availability
            }
            22 -> {
                // Kind 22 holds two ScatterMaps; removeValue works on the one in extra.
                this.value = ScatterMap<Any, Any>()
                this.extra = ScatterMap<Any, Any>()
            }
            26 -> {
                // Kind 26 lets getOrAssignId keep ids in value and draw new ones from the counter
                // in extra, starting at 0.
                this.value = ConcurrentHashMap<String, Int>()
                this.extra = AtomicInteger(0)
            }
            28 -> {
                val template = HolderDefaults.template
                // Kind 28 starts from the shared HolderDefaults.template. copyOf(10) returns a new
                // array of exactly 10 longs, truncating a longer template array or padding a
                // shorter one with zeros, so writes here never reach the template's array.
                this.value = CodecState(template.value as CodecState)
                this.extra = (template.extra as LongArray).copyOf(10)
            }
            else -> {
                this.value = null
                this.extra = io.sentry.util.a_2()
            }
        }
    }

    constructor(codec: MediaCodec, codecState: CodecState?) {
        // Kind 12 adapts a MediaCodec. Every CodecAdapter method below casts value to MediaCodec,
        // and release reads extra as the optional CodecState.
        this.kind = 12
        this.value = codec
        this.extra = codecState

        // On API 35 and up, the codec is offered to the loudness controller when there is one. It
        // joins codecState.codecs if there is no controller or addMediaCodec returned true.
        // checkState receives false if the codec was already in that set.
        if (Build.VERSION.SDK_INT >= 35 && codecState != null) {
            val controller = codecState.controller as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                @Suppress("UNCHECKED_CAST")
                Assertions.checkState((codecState.codecs as HashSet<MediaCodec>).add(codec))
            }
        }
    }

    constructor(url: String, source: ImageSource, fetcher: com.bumptech.glide.load.data.j_2) {
        // Kind 16 stores url in extra and source in value; fetcher is not kept.
        this.kind = 16
        this.extra = url
        this.value = source
    }

    constructor(session: ContentCaptureSession, view: View) {
        // Kind 17 is read by newAutofillId, which needs the session and the view together.
        this.kind = 17
        this.extra = session
        this.value = view
    }

    constructor(activity: MainActivity) {
        // Kind 19 does not build the overlay here: lazy defers LazyViewFactory until
        // getOverlayView is first called. Kotlin's default lazy runs that initializer at most
        // once, under synchronization.
        this.kind = 19
        this.value = activity
        this.extra = lazy(LazyViewFactory(this, 8))
    }

    constructor(module: ModuleDescriptor, notFoundClasses: com.google.firebase.messaging.v_2, protocol: SerializerProtocol) {
        // Kind 23 backs the annotation loader methods. value supplies the extension keys, and
        // extra turns each AnnotationProto into a descriptor.
        this.kind = 23
        this.value = protocol
        this.extra = AnnotationDeserializer(module, notFoundClasses)
    }

    constructor(host: NodeHost) {
        // Kind 24 stores only the host, in extra; value stays null.
        this.kind = 24
        this.extra = host
    }

    constructor(supplier: ConstructorSupplier) {
        // Kind 27 starts extra at false and sets it once the supplier throws
        // ClassNotFoundException. After that, getExtractor returns null without asking the
        // supplier again.
        this.kind = 27

        this.value = supplier
        this.extra = AtomicBoolean(false)
    }

    constructor(factory: Function1<Class<*>, Any?>) {
        // Kind 29 lets getOrCreate fill extra with factory results keyed by class.
        this.kind = 29
        this.value = factory
        this.extra = ConcurrentHashMap<Class<*>, Any?>()
    }

    fun addPostInfo(holder: ViewHolder, info: ItemHolderInfo) {
        @Suppress("UNCHECKED_CAST")
        val layoutHolderMap = this.value as ArrayMap<ViewHolder, InfoRecord>
        // Reuses the holder's record, or takes one from InfoRecord.obtain and stores it, so each
        // holder has at most one record.
        var record = layoutHolderMap.get(holder)
        if (record == null) {
            record = InfoRecord.obtain()
            layoutHolderMap.put(holder, record)
        }
        record.postInfo = info
        // Bit 8 marks postInfo as present; popInfo with flag 8 reads it and clears the bit.
        record.flags = record.flags or 8
    }

    fun attachOverlay() {
        // Adds the overlay to the root of the activity's content view, and does nothing when that
        // root is not a ViewGroup. Android's addView throws if the overlay already has a parent,
        // so detachOverlay must run before attaching again.
        val rootView = (this.value as MainActivity).findViewById<ViewGroup>(android.R.id.content).rootView
        (rootView as? ViewGroup)?.addView(getOverlayView())
    }

    // Writes the pending heading text as a "#" heading line.
    fun flushHeading(builder: StringBuilder, state: ParseState) {
        // value holds the heading level. With no level, or with no pending text, the call returns
        // without touching builder and leaves the other part for a later call.
        val pending = this.extra as StringBuilder
        val level = this.value as Int? ?: return
        if (pending.isEmpty()) return
        // Separates the heading from earlier output by exactly one blank line: "abc" gets "\n\n",
        // "abc\n" gets "\n", and "abc\n\n" or an empty builder gets nothing.
        if (builder.isNotEmpty()) {
            if (!builder.endsWith("\n\n")) {
                builder.append(if (builder.endsWith("\n")) "\n" else "\n\n")
            }
        }
        // For level 2 and pending "  Title ", this appends "## Title" and a newline.
        builder.append("#".repeat(level))
        builder.append(" ")
        builder.append(pending.toString().trim())
        builder.append("\n")
        // Clears both the level and the pending text so the same heading is not written twice,
        // then marks the parse state as changed.
        this.value = null
        pending.setLength(0)
        state.changed = true
    }

    fun getOrCreate(key: Class<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        val cache = this.extra as ConcurrentHashMap<Class<*>, Any?>
        // Only a missing entry runs the factory, so concurrent first calls for one class may each
        // run it. putIfAbsent keeps the first stored result, and every caller gets that one.
        // ConcurrentHashMap rejects null values, so a factory that returns null makes putIfAbsent
        // throw NullPointerException.
        val cached = cache.get(key)
        if (cached == null) {
            @Suppress("UNCHECKED_CAST")
            val created = (this.value as Function1<Class<*>, Any?>).invoke(key)
            // If another thread stored a value first, use that one.
            val existing = cache.putIfAbsent(key, created)
            return existing ?: created
        }
        return cached
    }

    fun getExtractor(vararg args: Any?): Extractor? {
        // The flag also serves as the monitor, so only one thread at a time asks the supplier for
        // a constructor. Other exceptions are rethrown as RuntimeException without setting the
        // flag, so the next call tries again.
        val loadFailed = this.extra as AtomicBoolean
        val constructor: Constructor<*>? = synchronized(loadFailed) {
            if (loadFailed.get()) {
                null
            } else {
                try {
                    (this.value as ConstructorSupplier).getConstructor()
                } catch (e: ClassNotFoundException) {
                    // the extension is missing, don't try again
                    loadFailed.set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        // A null constructor means the lookup failed for a missing class, and callers must handle
        // the null. Otherwise the instance is created outside the lock with args passed straight
        // to newInstance, and any failure there becomes IllegalStateException.
        if (constructor == null) {
            return null
        }
        try {
            return constructor.newInstance(*args) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    fun getOrAssignId(key: String): Int {
        @Suppress("UNCHECKED_CAST")
        val ids = this.value as ConcurrentHashMap<String, Int>
        // Reads without the lock first, so keys that already have an id never wait.
        val id = ids.get(key)
        if (id != null) return id

        // Checking again under the lock stops two threads that both missed the same key from each
        // drawing a number. Ids follow the order of first request, so "a", "b", "a" yield 0, 1, 0.
        synchronized(ids) {
            val existing = ids.get(key)
            if (existing != null) return existing
            val assigned = (this.extra as AtomicInteger).getAndIncrement()
            ids.putIfAbsent(key, assigned)
            return assigned
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOverlayView(): ViewGroup {
        // The first call builds the view through the lazy set up by the kind 19 constructor; later
        // calls return the same view.
        return (this.extra as Lazy<ViewGroup>).value
    }

    /**
     * Empties only value; the second SparseIntArray in extra is kept.
     */
    fun clearIndexes() {
        (this.value as SparseIntArray).clear()
    }

    fun hasPermission(remoteUserInfo: RemoteUserInfo, permission: String): Boolean {
        val context = this.value as Context
        val pid = remoteUserInfo.pid
        // A negative pid leaves no process to check, so the package manager decides by package
        // name. Otherwise the permission is checked for the caller's pid and uid.
        return if (pid < 0 /* no pid: check by package name */) {
            context.packageManager.checkPermission(
                permission,
                remoteUserInfo.packageName
            ) == 0 // == PERMISSION_GRANTED
        } else {
            context.checkPermission(
                permission,
                pid,
                remoteUserInfo.uid
            ) == 0 // == PERMISSION_GRANTED
        }
    }

    fun deserializeAnnotation(proto: AnnotationProto, nameResolver: NameResolver): AnnotationDescriptor {
        // Every loader method passes its AnnotationProto entries through here, so all of them
        // share the AnnotationDeserializer in extra.
        return (this.extra as AnnotationDeserializer).deserializeAnnotation(proto, nameResolver)
    }

    fun newAutofillId(virtualId: Long): AutofillId? {
        // Below API 29 no id is made and null is returned. From API 29, the view's
        // AutofillIdCompat must be non-null or requireNonNull throws, and the new id combines the
        // session, the view's id and virtualId.
        if (Build.VERSION.SDK_INT >= 29) {
            val session = this.extra as ContentCaptureSession
            val autofillId: AutofillIdCompat = com.bumptech.glide.e_2.z(this.value as View)
            Objects.requireNonNull(autofillId)
            return ContentCaptureHelper.newAutofillId(session, autofillId.id as AutofillId, virtualId)
        }
        return null
    }

    fun popInfo(holder: ViewHolder, flag: Int): ItemHolderInfo? {
        @Suppress("UNCHECKED_CAST")
        val layoutHolderMap = this.value as ArrayMap<ViewHolder, InfoRecord>
        // Returns null, changing nothing, when the holder has no record or its flags lack the
        // requested bit.
        val index = layoutHolderMap.indexOfKey(holder)
        if (index < 0) return null
        val record = layoutHolderMap.valueAt(index) as InfoRecord? ?: return null
        val flags = record.flags
        if (flags and flag == 0) return null
        // The bit is cleared before the info is read, so each stored info is handed out once per
        // set bit; 4 selects preInfo and 8 selects postInfo.
        record.flags = flags and flag.inv()
        val info = when (flag) {
            4 -> record.preInfo
            8 -> record.postInfo
            else -> throw IllegalArgumentException("Must provide flag PRE or POST")
        }
        // 0xc covers bits 4 and 8; once neither is left, the record is removed, wiped and returned
        // to the pool. With flags 13, popping 4 leaves 9 and keeps the record. Popping 8 then
        // leaves 1, and the record is released even though bit 1 is still set.
        if (record.flags and 0xc == 0) {
            layoutHolderMap.removeAt(index)
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            InfoRecord.pool.release(record)
        }
        return info
    }

    fun detachOverlay() {
        // getOverlayView builds the view if needed, so detaching before any attach creates a view
        // with no parent and removes nothing.
        val parent = getOverlayView().parent
        (parent as? ViewGroup)?.removeView(getOverlayView())
    }

    fun clearLowestFlag(holder: ViewHolder) {
        @Suppress("UNCHECKED_CAST")
        val record = (this.value as ArrayMap<ViewHolder, InfoRecord>).get(holder) ?: return
        record.flags = record.flags and 1.inv()
    }

    fun removeViewHolder(holder: ViewHolder) {
        @Suppress("UNCHECKED_CAST")
        val oldChangedHolders = this.extra as LongSparseArray<ViewHolder>
        // Scans from the end, comparing by identity, and stops at the first match, so only the
        // highest-index entry for this holder is removed.
        var i = oldChangedHolders.size() - 1
        while (i >= 0) {
            if (holder !== oldChangedHolders.valueAt(i)) {
                i--
                continue
            }
            val values = oldChangedHolders.values
            val deleted = ContainerHelpers.DELETED
            // The slot is marked DELETED rather than shifted, and garbage records that the array
            // now holds deleted slots. A slot that is already marked leaves garbage unchanged.
            if (values[i] !== deleted) {
                values[i] = deleted
                oldChangedHolders.garbage = true
            }
            break
        }
        @Suppress("UNCHECKED_CAST")
        val record = (this.value as ArrayMap<ViewHolder, InfoRecord>).remove(holder)
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            InfoRecord.pool.release(record)
        }
    }

    fun getInputMethodManager(): InputMethodManager {
        // extra caches the manager, so the system service is looked up only on the first call,
        // using the context of the View in value. "input_method" is the value of
        // Context.INPUT_METHOD_SERVICE.
        var manager = this.extra as InputMethodManager?
        if (manager == null) {
            manager = (this.value as View).context.getSystemService("input_method") as InputMethodManager
            this.extra = manager
        }
        return manager
    }

    fun noOp() {}

    fun removeValue(key: ContentKey) {
        @Suppress("UNCHECKED_CAST")
        val removed = (this.extra as ScatterMap<Any, Any>).remove(key) ?: return
        if (removed !is ObjectList<*>) throw ClassCastException()
        if (removed.size > 0) {
            // a stored value never has the map's value type
            removed.content[0] as Any
            throw ClassCastException()
        }
    }

    fun failPending(force: Boolean, status: Status) {
        val results = this.value as Map<*, *>
        // Each synchronized map is copied while holding its own monitor, which iterating a
        // synchronizedMap requires. The loops below then run without the locks and do not see
        // later changes.
        val resultsCopy = synchronized(results) {
            HashMap(results)
        }
        val tasks = this.extra as Map<*, *>
        val tasksCopy = synchronized(tasks) {
            HashMap(tasks)
        }
        for (entry in resultsCopy.entries) {
            if (force || entry.value as Boolean) {
                throw ClassCastException()
            }
        }
        // When force is true, every task fails with an ApiException built from status; otherwise
        // only tasks whose map value is true fail.
        for (entry in tasksCopy.entries) {
            if (!force && !(entry.value as Boolean)) {
                continue
            }
            (entry.key as TaskCompletionSource).trySetException(ApiException(status))
        }
    }

    override fun A(flag: String?, result: Boolean?) {
        // A null flag name is ignored.
        if (flag == null) return
        val lock = this.extra as io.sentry.util.a_2
        lock.f()
        lock.use {
            // The map is created on first use and again after clear, and keeps entries in
            // insertion order.
            if (this.value == null) {
                this.value = LinkedHashMap<String, Boolean?>(10)
            }
            @Suppress("UNCHECKED_CAST")
            val flags = this.value as LinkedHashMap<String, Boolean?>
            // keeps at most 10 flags; known ones may still be updated
            if (flags.size < 10 || flags.containsKey(flag)) {
                // With ten names stored, a new eleventh name is dropped silently; result itself
                // may be stored as null.
                flags.put(flag, result)
            }
        }
    }

    override fun clear() {
        val lock = this.extra as io.sentry.util.a_2
        lock.f()
        lock.use {
            // Dropping the map forgets every flag, and the next A call starts a new one.
            this.value = null
        }
    }

    override fun clone(): io.sentry.featureflags.c_2 {
        // The clone is a fresh, empty kind 10 holder, so no flags carry over.
        return MediaHolder(10)
    }

    /**
     * Returns null when nothing is stored; otherwise one entry per flag, in insertion order.
     */
    override fun k(): io.sentry.protocol.j_2? {
        val lock = this.extra as io.sentry.util.a_2
        lock.f()
        lock.use {
            @Suppress("UNCHECKED_CAST")
            val flags = this.value as LinkedHashMap<String, Boolean?>?
            if (flags == null || flags.isEmpty()) {
                return null
            }
            val list = ArrayList<io.sentry.protocol.i_2>(flags.size)
            for (entry in flags.entries) {
                list.add(io.sentry.protocol.i_2(entry.key, entry.value as Boolean))
            }
            return io.sentry.protocol.j_2(list)
        }
    }

    override fun o(): List<Properties>? {
        val logger = this.extra as ILogger
        // Reads the properties file from the app's assets and returns it as a one-element list;
        // use closes the stream on every path.
        val assets = (this.value as Context).assets
        try {
            BufferedInputStream(assets.open("sentry-debug-meta.properties")).use { stream ->
                val properties = Properties()
                properties.load(stream)
                return Collections.singletonList(properties)
            }
        } catch (e: FileNotFoundException) {
            // Each failure is logged through the logger in extra and ends in null: a missing file
            // at INFO level, a read error at ERROR, and a RuntimeException from load as a
            // malformed file.
            logger.log(SentryLevel.INFO, "%s file was not found.", "sentry-debug-meta.properties")
        } catch (e: IOException) {
            logger.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", e)
        } catch (e: RuntimeException) {
            logger.log(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties")
        }
        return null
    }

    override fun onFailure(call: Call, e: IOException) {
        // Even on a network failure, the key in value is delivered, with a null bitmap.
        Log.e("ImageDownloader", "Failed to download image: " + (this.extra as String), e)
        ImageDownloader.deliver(this.value as String, null)
    }

    override fun onResponse(call: Call, response: Response) {
        val key = this.value as String
        val url = this.extra as String
        // use closes the response on every path. A missing body, an undecodable image or an
        // OutOfMemoryError during decoding all leave decoded as null.
        val bitmap = response.use {
            var decoded: Bitmap? = null
            try {
                response.body?.bytes()?.let { bytes ->
                    decoded = ImageDownloader.decodeBitmap(ImageDownloader.decodeOptions, bytes)
                }
            } catch (e: OutOfMemoryError) {
                Log.e("ImageDownloader", "OOM decoding image: $url")
            } catch (e: Exception) {
                Log.e("ImageDownloader", "Failed to decode image: $url", e)
            }
            decoded
        }
        // Only a decoded bitmap is cached under key, but deliver runs in every case, with null on
        // failure.
        if (bitmap != null) {
            BitmapCache.memoryCache.put(key, bitmap)
        }
        ImageDownloader.deliver(key, bitmap)
    }

    override fun apply(): ApplyResult {
        // Hands extra unchanged to the ApplySource in value.
        return (this.value as ApplySource).applyWith(this.extra)
    }

    /**
     * cancel does nothing and isComplete always reports true.
     */
    override fun cancel() {}

    override fun isComplete(): Boolean {
        return true
    }

    /**
     * Every event is accepted.
     */
    override fun accepts(event: Event): Boolean {
        return true
    }

    override fun traceFor(key: Int?): List<Any?> {
        // The wrapped provider is always asked with a null key; key is used only for the slot
        // traces.
        val list = (this.value as TraceProvider).traceFor(null)
        val reader = this.extra as SlotReader
        val group = reader.currentGroup
        // With a negative currentGroup, only the wrapped provider's list is returned. Otherwise
        // the traces collected for the current group, from its anchor, come first and the wrapped
        // list follows.
        if (group < 0) {
            return list
        }
        @Suppress("UNCHECKED_CAST")
        return (SlotTraces.collect(reader, key, group, reader.groupAnchor(group, reader.groups)) as Collection<Any?>) + list
    }

    override fun isTracing(): Boolean {
        return (this.value as TraceProvider).isTracing()
    }

    override fun loadExtensionReceiverParameterAnnotations(
        container: ProtoContainer,
        proto: ProtoMessage,
        kind: CallableKind
    ): List<AnnotationDescriptor> {
        // Function and constructor protos pass. A property proto passes only for the property,
        // getter or setter kinds, and any other message throws IllegalStateException.
        when (proto) {
            is FunctionProto -> {}
            is ConstructorProto -> {}
            is PropertyProto -> {
                if (kind != CallableKind.PROPERTY && kind != CallableKind.PROPERTY_GETTER &&
                    kind != CallableKind.PROPERTY_SETTER
                ) {
                    throw IllegalStateException(
                        "Unsupported callable kind with property proto for receiver annotations: $kind"
                    )
                }
            }
            else -> throw IllegalStateException("Unknown message: $proto")
        }
        // the protocol has no receiver annotations, so the list stays empty
        return emptyList<AnnotationProto>().map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    override fun loadCallableAnnotations(
        container: ProtoContainer,
        proto: ProtoMessage,
        kind: CallableKind
    ): List<AnnotationDescriptor> {
        // The proto type, and for properties the callable kind, selects which protocol extension
        // holds the annotations; a null extension value gives an empty list.
        val protocol = this.value as SerializerProtocol
        @Suppress("UNCHECKED_CAST")
        val annotations = when (proto) {
            is FunctionProto -> proto.getExtension(protocol.functionAnnotation)
            is ConstructorProto -> proto.getExtension(protocol.constructorAnnotation)
            is PropertyProto -> when (kind) {
                CallableKind.PROPERTY -> proto.getExtension(protocol.propertyAnnotation)
                CallableKind.PROPERTY_GETTER -> proto.getExtension(protocol.propertyGetterAnnotation)
                CallableKind.PROPERTY_SETTER -> proto.getExtension(protocol.propertySetterAnnotation)
                else -> throw IllegalStateException("Unsupported callable kind with property proto")
            }
            else -> throw IllegalStateException("Unknown message: $proto")
        } as List<AnnotationProto>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    /**
     * Annotations come only from the parameter's own proto; callableProto, kind and parameterIndex
     * do not affect the result.
     */
    override fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callableProto: ProtoMessage,
        kind: CallableKind,
        parameterIndex: Int,
        proto: ValueParameterProto
    ): List<AnnotationDescriptor> {
        @Suppress("UNCHECKED_CAST")
        val annotations = proto.getExtension((this.value as SerializerProtocol).parameterAnnotation) as List<AnnotationProto>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    /**
     * Reads the class annotation extension from the container's class proto; null gives an empty
     * list.
     */
    override fun loadClassAnnotations(container: ClassProtoContainer): List<AnnotationDescriptor> {
        @Suppress("UNCHECKED_CAST")
        val annotations =
            container.classProto.getExtension((this.value as SerializerProtocol).classAnnotation) as List<AnnotationProto>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    /**
     * Resolves names with the given resolver rather than a container's.
     */
    override fun loadTypeAnnotations(proto: TypeProto, nameResolver: NameResolver): List<AnnotationDescriptor> {
        @Suppress("UNCHECKED_CAST")
        val annotations = proto.getExtension((this.value as SerializerProtocol).typeAnnotation) as List<AnnotationProto>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, nameResolver) }
    }

    /**
     * Like loadTypeAnnotations, but reads the type parameter extension and uses the supplied
     * resolver.
     */
    override fun loadTypeParameterAnnotations(
        proto: TypeParameterProto,
        nameResolver: NameResolver
    ): List<AnnotationDescriptor> {
        @Suppress("UNCHECKED_CAST")
        val annotations =
            proto.getExtension((this.value as SerializerProtocol).typeParameterAnnotation) as List<AnnotationProto>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, nameResolver) }
    }

    /**
     * Reads the enum entry extension of proto and resolves names through the container.
     */
    override fun loadEnumEntryAnnotations(container: ProtoContainer, proto: EnumEntryProto): List<AnnotationDescriptor> {
        @Suppress("UNCHECKED_CAST")
        val annotations = proto.getExtension((this.value as SerializerProtocol).enumEntryAnnotation) as List<AnnotationProto>?
        return (annotations ?: emptyList()).map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    /**
     * Backing fields yield no annotations here: an empty list is returned without reading proto.
     */
    override fun loadPropertyBackingFieldAnnotations(
        container: ProtoContainer,
        proto: PropertyProto
    ): List<AnnotationDescriptor> {
        return emptyList<AnnotationProto>().map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    /**
     * Delegate fields likewise yield an empty list without reading proto.
     */
    override fun loadPropertyDelegateFieldAnnotations(
        container: ProtoContainer,
        proto: PropertyProto
    ): List<AnnotationDescriptor> {
        return emptyList<AnnotationProto>().map { deserializeAnnotation(it, container.nameResolver as NameResolver) }
    }

    override fun loadPropertyConstant(container: ProtoContainer, proto: PropertyProto, expectedType: KotlinType): Any? {
        // Returns null for a property without a compile-time value extension; otherwise extra
        // resolves the stored value against expectedType.
        val constant = ProtoExtensions.getExtensionOrNull(
            proto,
            (this.value as SerializerProtocol).compileTimeValue
        ) as AnnotationValue? ?: return null
        return (this.extra as AnnotationDeserializer).resolveValue(
            expectedType,
            constant,
            container.nameResolver as NameResolver
        )
    }

    override fun loadAnnotationDefaultValue(container: ProtoContainer, proto: PropertyProto, expectedType: KotlinType): Any? {
        // Default values are never loaded here; every property gives null.
        return null
    }

    /**
     * Reorders the arguments into MediaCodec's order and always uses offset 0, so size counts
     * bytes from the start of the buffer.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (this.value as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Also uses offset 0 and passes through the framework CryptoInfo held by cryptoInfo.
     */
    override fun queueSecureInputBuffer(index: Int, cryptoInfo: CryptoInfo, presentationTimeUs: Long, flags: Int) {
        (this.value as MediaCodec).queueSecureInputBuffer(
            index,
            0,
            cryptoInfo.frameworkCryptoInfo,
            presentationTimeUs,
            flags
        )
    }

    override fun dequeueInputBufferIndex(): Int {
        // A timeout of 0 makes this return at once, with INFO_TRY_AGAIN_LATER (-1) when no input
        // buffer is free.
        return (this.value as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * Repeats the non-blocking dequeue while MediaCodec reports INFO_OUTPUT_BUFFERS_CHANGED.
     * Callers therefore see only a buffer index or the other info codes, such as
     * INFO_TRY_AGAIN_LATER and INFO_OUTPUT_FORMAT_CHANGED.
     */
    override fun dequeueOutputBufferIndex(bufferInfo: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            index = (this.value as MediaCodec).dequeueOutputBuffer(bufferInfo, 0L)
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        return index
    }

    override fun subscribeToVendorParameters(names: ArrayList<String>) {
        (this.value as MediaCodec).subscribeToVendorParameters(names)
    }

    override fun unsubscribeFromVendorParameters(names: ArrayList<String>) {
        (this.value as MediaCodec).unsubscribeFromVendorParameters(names)
    }

    override fun setVideoScalingMode(scalingMode: Int) {
        (this.value as MediaCodec).setVideoScalingMode(scalingMode)
    }

    /**
     * Passing false returns the buffer to the codec without rendering it.
     */
    override fun releaseOutputBuffer(index: Int) {
        (this.value as MediaCodec).releaseOutputBuffer(index, false)
    }

    /**
     * The buffer is rendered to the output surface at renderTimeStampNs.
     */
    override fun releaseOutputBuffer(index: Int, renderTimeStampNs: Long) {
        (this.value as MediaCodec).releaseOutputBuffer(index, renderTimeStampNs)
    }

    /**
     * After flush, buffer indexes dequeued earlier are no longer owned by the caller.
     */
    override fun flush() {
        (this.value as MediaCodec).flush()
    }

    /**
     * MediaCodec returns null when index is not a dequeued input buffer, or when the codec takes
     * surface input.
     */
    override fun getInputBuffer(index: Int): ByteBuffer? {
        return (this.value as MediaCodec).getInputBuffer(index)
    }

    /**
     * Null when index is not a dequeued output buffer, or when the codec renders to a surface.
     */
    override fun getOutputBuffer(index: Int): ByteBuffer? {
        return (this.value as MediaCodec).getOutputBuffer(index)
    }

    override fun getOutputFormat(): MediaFormat {
        return (this.value as MediaCodec).outputFormat
    }

    override fun setOutputSurface(surface: Surface) {
        (this.value as MediaCodec).setOutputSurface(surface)
    }

    override fun detachOutputSurface() {
        (this.value as MediaCodec).detachOutputSurface()
    }

    override fun setParameters(params: Bundle) {
        (this.value as MediaCodec).setParameters(params)
    }

    /**
     * The listener is wrapped in a FrameRenderedForwarder built with this holder, and callbacks
     * arrive on handler.
     */
    override fun setOnFrameRenderedListener(listener: FrameRenderedListener, handler: Handler) {
        (this.value as MediaCodec).setOnFrameRenderedListener(FrameRenderedForwarder(this, listener, 1), handler)
    }

    /**
     * On API 30 to 32 the codec is stopped first. The finally block then unregisters the codec
     * from codecState on API 35 and up and releases it, even when stop throws.
     */
    override fun release() {
        val codecState = this.extra as CodecState?
        val codec = this.value as MediaCodec

        try {
            if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 33) {
                codec.stop()
            }
        } finally {
            if (Build.VERSION.SDK_INT >= 35 && codecState != null) {
                codecState.unregister(codec)
            }
            codec.release()
        }
    }
}
