/*
 * Adapts one stored delegate, kept in `target`, to many unrelated interfaces: a value writer that
 * builds nested maps and lists on a deque, a declaration renderer that writes into a
 * StringBuilder, a cookie bridge, a media picker contract, byte-rope balancing, text line metrics,
 * secure-store aliases and several list and menu callbacks. The constructor that runs decides what
 * `target` holds, and each method casts `target` to the one type it needs. A method called on an
 * adapter built for a different purpose fails at that cast. The writer methods need a strict call
 * order: open a map or list, push a key before each map value, then close it.
 */
package app.bridge2

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidComposeView
import androidx.fragment.app.e0_2
import androidx.recyclerview.widget.RecyclerView
import audio.AudioRendererImpl
import audio.DispatchRunnable
import bindings.BindingTarget
import builtins.BuiltinNames
import builtins.BuiltinTypes
import bytestring.RopeSegment
import bytestring.UnknownFieldSet
import callbacks.IndexedSupplier
import contracts.ActivityContract
import cropping.CropOutOfBoundsException
import dates.TimestampFormat
import deserialization.PackageFragmentEntry
import deserialized.ExpandedTypeAlias
import descriptorimpl.AccessorNode
import descriptorimpl.ClassNode
import descriptorimpl.ConstructorNode
import descriptorimpl.FunctionNode
import descriptorimpl.GetterNode
import descriptorimpl.ModuleNode
import descriptorimpl.NamedNode
import descriptorimpl.PackageFragmentNode
import descriptorimpl.PackageViewNode
import descriptorimpl.PropertyNode
import descriptorimpl.SetterNode
import descriptorimpl.TypeAliasNode
import descriptorimpl.ValueParameterNode
import descriptorimpl.VariableNode
import descriptors.ClassDeclaration
import descriptors.DeclarationKind
import descriptors.DeclarationVisitor
import descriptors.FunctionDeclaration
import descriptors.ModalityKind
import descriptors.TypeAliasDeclaration
import errors.ComposeChecks
import exceptions.MissingContextException
import exoutil.LogUtil
import expo.modules.imagemanipulator.CropRect
import expo.modules.imagepicker.MediaTypes
import expo.modules.securestore.SecureStoreOptions
import factories.StateFactory
import holders.ValueHolder
import host.HostContext
import host.ToolbarBar
import host.WindowDelegate
import http.CookieEntry
import http.CookiePersistence
import http.WebAddress
import httputil.HeaderScanner
import app.interop.TaggedAdapter
import io.sentry.I0_2
import io.sentry.ILogger
import io.sentry.T0_2
import io.sentry.j2_2
import io.sentry.k1_2
import iteration.IndexedIterable
import keys.KeyEntryFactory
import keystore.AuthenticationCallback
import keystore.EncryptorException
import layoutstate.LayoutSnapshot
import layoutstate.StateHolder
import list.ChildBoundsCallback
import list.ItemLayoutParams
import app.list.LayoutManager
import lookup.LookupOrigin
import managed.ManagedStore
import managed.ValuesStore
import app.media2.TranslationCalculator
import menus.MenuBuilderCallback
import menus.MenuModel
import menus.MenuPresenterCallback
import metrics.MetricSource
import modules.PickerModule
import names.RawQualifiedName
import names.SpecialNames
import picker.ImageAndVideo
import picker.ImageOnly
import picker.PickMultipleMedia
import picker.VideoOnly
import picker.VisualMediaType
import imagepicker.contract.ImageLibraryContractOptions
import pickercontract.PickerCancelled
import pickercontract.PickerFailed
import pickercontract.PickerResult
import pickercontract.PickerSuccess
import platform.PlatformLogger
import rendering.DescriptorPrinter
import rendering.ModifierKind
import rendering.PrinterLambdas
import rendering.TypePrintFunction
import request.VisualMediaRequest
import resolve.DescriptorChecks
import runtimecomponents.PackageFragmentSource
import segments.PathRenderer
import sizing.SizeCalculator
import sparse.LongMap
import support.CapacityTable
import textlayout.LayoutResult
import textlayout.ParagraphInfo
import textlayout.ParagraphLookup
import tracks.TrackFormat
import transforms.BitmapTransformation
import java.io.IOException
import java.io.Serializable
import java.net.CookieHandler
import java.net.InetAddress
import java.net.URI
import java.security.KeyStore
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.Stack
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Each member works on whatever the constructor put in `target`. Nothing checks which role an
 * instance was built for, so the caller must pair each constructor with the methods that expect
 * that delegate type.
 */
@Suppress("UNCHECKED_CAST")
class MultiTypeAdapter : CookiePersistence, DeclarationVisitor, BitmapTransformation, KeyEntryFactory,
    io.sentry.android.replay.util.j_2, k1_2,
    MetricSource, ManagedStore, ActivityContract, MenuPresenterCallback,
    MenuBuilderCallback, BindingTarget, ChildBoundsCallback {

    /**
     * Holds the delegate shared by all members. Only the constructors assign it, so an instance
     * keeps one role for its whole life.
     */
    @JvmField
    var target: Any? = null

    /**
     * Wraps any ready-made delegate. The caller must pass the type that the methods it will call
     * cast to.
     */
    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Sets up the cookie bridge used by loadForRequest and saveFromResponse.
     */
    constructor(cookieHandler: CookieHandler) {
        target = cookieHandler
    }

    /**
     * Builds a fresh delegate chosen by kind. For example, kind 4 gives the Stack that
     * addByteString works on. Any kind not listed, such as 0, gives the empty LongMap that
     * convertPointers keeps its pointer history in.
     */
    constructor(kind: Int) {
        when (kind) {
            // An empty stack of pieces, filled by addByteString.
            4 -> target = Stack<UnknownFieldSet>()
            7 -> target = StateFactory.create()
            9 -> target = CapacityTable(5, 1.0f, false, 0)
            15 -> target = io.sentry.android.core.M_2(T0_2.a)
            17 -> target = io.sentry.util.f_2(IndexedSupplier(26))
            20 -> {
                // The store is entered right away unless it is already disposed. A store that is
                // already marked as entered first gets the double-install report, and enter()
                // still runs after it.
                val store = ValuesStore()
                target = store
                if (!store.disposed) {
                    if (store.entered) {
                        ComposeChecks.reportIllegalState("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.enter()
                    // The flag is set only after enter() returns, so a failing enter leaves the
                    // store unmarked.
                    store.entered = true
                }
            }
            else -> target = LongMap(null)
        }
    }

    /**
     * Leaves `target` null, so any method that casts `target` throws. Only members that never
     * touch it, such as the no-op and constant ones, can be called.
     */
    constructor()

    /**
     * Writer entry for a string. It goes through addValue, so it lands in the open list or under
     * the pending key, and returns this for chaining.
     */
    override fun A(value: String?): k1_2 {
        addValue(value)
        return this
    }

    /**
     * Always answers null.
     */
    override fun B(): String? {
        return null
    }

    /**
     * Turns picker options into a launch intent. Legacy mode uses the generic content chooser
     * filtered by MIME types. Otherwise a visual media request is built and its selection limit
     * picks between the single picker and the multi-item picker.
     */
    override fun createIntent(context: HostContext, input: Serializable): Intent {
        val options = (input as ImageLibraryContractOptions).options
        if (options.legacy) {
            // Openable content of any type, narrowed by the MIME list: videos only, images only,
            // or both when the option is anything else.
            return Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, when (options.nativeMediaTypes) {
                    MediaTypes.VIDEOS -> arrayOf("video/*")
                    MediaTypes.IMAGES -> arrayOf("image/*")
                    else -> arrayOf("image/*", "video/*")
                }).apply {
                    // Multiple selection is only requested here, with no count limit in legacy
                    // mode.
                    if (options.allowsMultipleSelection) {
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                }
        }
        val sdk = Build.VERSION.SDK_INT
        // The platform picker limit is asked for only on API 33 and up, or on API 30 and up when
        // the helper call returns at least 2. On any other device the ceiling is Int.MAX_VALUE.
        val maxSelectableMediaItemCount =
            if (sdk >= 33 || sdk >= 30 && com.revenuecat.purchases.ui.revenuecatui.customercenter.views.a_2.a() >= 2)
                MediaStore.getPickImagesMaxLimit() else Int.MAX_VALUE
        val nativeOrdinal = options.nativeMediaTypes.ordinal
        val defaultMediaType = ImageAndVideo
        // Maps by ordinal: 1 gives video only, 0 gives image only, and any other ordinal gives
        // images and videos.
        val visualMediaType: VisualMediaType = when (nativeOrdinal) {
            1 -> VideoOnly
            0 -> ImageOnly
            else -> defaultMediaType
        }
        val orderedSelection = options.orderedSelection
        val defaultTab = options.defaultTab.toDefaultTab()
        val request = VisualMediaRequest()
        request.mediaType = defaultMediaType
        if (sdk >= 33 || sdk >= 30 && com.revenuecat.purchases.ui.revenuecatui.customercenter.views.a_2.a() >= 2) {
            MediaStore.getPickImagesMaxLimit()
        }
        // Sets the final media type, maximum count, ordering and default tab before any branch
        // reads the request.
        request.mediaType = visualMediaType
        request.maxItems = maxSelectableMediaItemCount
        request.orderedSelection = orderedSelection
        request.defaultTab = defaultTab
        // Routes by selection limit. A limit of 1 uses the single picker. A limit of 5 builds the
        // multi picker capped at 5. A limit of 0 means no app cap, so the platform limit or
        // Int.MAX_VALUE is used. A negative limit falls through to the single picker below.
        if (options.allowsMultipleSelection) {
            val selectionLimit = options.selectionLimit
            if (selectionLimit == 1) {
                return e0_2(2).a(context, request)
            }
            if (selectionLimit > 1) {
                return PickMultipleMedia(selectionLimit).buildIntent(context, request)
            }
            if (selectionLimit == 0) {
                return PickMultipleMedia(
                    if (sdk >= 33 || sdk >= 30 && com.revenuecat.purchases.ui.revenuecatui.customercenter.views.a_2.a() >= 2)
                        MediaStore.getPickImagesMaxLimit()
                    else Int.MAX_VALUE
                ).buildIntent(context, request)
            }
        }
        // Reached when multiple selection is off or the limit is negative.
        return e0_2(2).a(context, request)
    }

    /**
     * Always throws. No key store entry is ever created through this path.
     */
    override fun createKeyStoreEntry(keyStore: KeyStore, options: SecureStoreOptions): KeyStore.Entry {
        throw EncryptorException("Tried to initialize HybridAESEncryptor key store entry on Android SDK >= 23. This shouldn't happen. If you see this message report an issue at https://github.com/expo/expo.")
    }

    /**
     * Top edge of the given line, rounded to the nearest integer.
     */
    override fun E(line: Int): Int {
        return (target as LayoutResult).paragraphs.lineTop(line).roundToInt()
    }

    /**
     * Visitor hook that renders a setter through renderAccessor. Unit is the visitor's return
     * value, and the text goes into the builder passed as data.
     */
    override fun renderPropertySetter(setter: SetterNode, builder: Any?): Any? {
        renderAccessor(setter, builder as StringBuilder, "setter")
        return Unit
    }

    /**
     * Does nothing with the indent.
     */
    override fun G(indent: String?) {
    }

    /**
     * Writes the package keyword, the escaped dotted name and, when the options ask for context,
     * the module name.
     */
    override fun renderPackageDirective(packageView: PackageViewNode, data: Any?): Any? {
        val builder = data as StringBuilder
        val printer = target as DescriptorPrinter
        val fqName = packageView.fqName
        builder.append(printer.renderKeyword("package"))
        val raw = fqName.raw
        val rendered = printer.escape(PathRenderer.render(RawQualifiedName.segments(raw)))
        // An empty escaped name, for example for a package with no segments, gets neither the
        // space nor a name.
        if (rendered.length > 0) {
            builder.append(" ")
            builder.append(rendered)
        }
        if (printer.options.renderContext()) {
            val contextBuilder = builder.append(" in context of ")
            printer.renderDeclarationName(packageView.module, contextBuilder, false)
        }
        return Unit
    }

    /**
     * Writer entry for a number, stored as given through addValue.
     */
    override fun I(value: Number?): k1_2 {
        addValue(value)
        return this
    }

    /**
     * Does nothing except return this for chaining.
     */
    override fun J(): k1_2 {
        return this
    }

    /**
     * The printer renders the receiver as a value parameter. Both flags are passed as true.
     */
    override fun renderReceiverParameter(parameter: ValueParameterNode, builder: Any?): Any? {
        (target as DescriptorPrinter).renderValueParameter(parameter, true, builder as StringBuilder, true)
        return Unit
    }

    /**
     * Visitor hook that renders a getter through renderAccessor, using the word "getter".
     */
    override fun renderGetter(getter: GetterNode, builder: Any?): Any? {
        renderAccessor(getter, builder as StringBuilder, "getter")
        return Unit
    }

    /**
     * Writes any object through writeValue, so collections, maps and self-serializing values
     * recurse into nested structures.
     */
    @Throws(IOException::class)
    override fun M(logger: ILogger, value: Any?): k1_2 {
        writeValue(logger, value)
        return this
    }

    /**
     * Writer entry for a nullable boolean. A null is stored as null.
     */
    override fun N(value: Boolean?): k1_2 {
        addValue(value)
        return this
    }

    /**
     * Builds a track label from the language's display name and the role descriptions. For
     * example, language "en" in an English display locale gives "English", joined with any role
     * strings through joinNonEmpty. If both parts are empty, the format's label is used, or ""
     * when that is empty too.
     */
    fun buildTrackName(format: TrackFormat): String {
        val language = format.language
        val label = format.label
        var displayName: String
        // "und", the BCP 47 tag for an undetermined language, is treated the same as a missing
        // language.
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val locale = Locale.forLanguageTag(language)
            val displayLocale = Locale.getDefault(Locale.Category.DISPLAY)
            displayName = locale.getDisplayName(displayLocale)
            // A locale with no display name gives an empty language part, and only the role
            // descriptions can then name the track.
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Capitalise the first code point of the language name
                    val offsetByCodePoints = displayName.offsetByCodePoints(0, 1)
                    displayName = displayName.substring(0, offsetByCodePoints).uppercase(displayLocale) +
                        displayName.substring(offsetByCodePoints)
                } catch (e: IndexOutOfBoundsException) {
                }
            } else {
                displayName = ""
            }
        } else {
            displayName = ""
        }
        val name = joinNonEmpty(displayName, getRoleFlagsDescription(format))
        // The label is only a fallback. Any language or role text takes priority over it.
        return if (TextUtils.isEmpty(name)) (if (TextUtils.isEmpty(label)) "" else label) else name
    }

    /**
     * Each role bit that is set adds one resource string, in a fixed order. A roleFlags value of 6
     * has bits 2 and 4 set, so it gives the first string joined with the second.
     */
    fun getRoleFlagsDescription(format: TrackFormat): String {
        val resources = target as Resources
        val roleFlags = format.roleFlags
        var string: String
        if ((roleFlags and 2) != 0) {
            string = resources.getString(2131951802)
        } else {
            string = ""
        }
        if ((roleFlags and 4) != 0) {
            string = joinNonEmpty(string, resources.getString(2131951805))
        }
        if ((roleFlags and 8) != 0) {
            string = joinNonEmpty(string, resources.getString(2131951804))
        }
        // Either of the two bits in 0x440 adds the same final string. The method returns directly
        // because nothing follows it.
        if ((roleFlags and 0x440) != 0) {
            return joinNonEmpty(string, resources.getString(2131951803))
        }
        return string
    }

    /**
     * Guards URI permission grants only on API 26 through 28 inclusive. On other versions it
     * returns without checking.
     */
    fun checkCallingPackage(provider: io.sentry.android.core.S_2) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 26 && sdk <= 28) {
            val callingPackage = provider.callingPackage
            val packageName = provider.context!!.packageName
            // A null calling package counts as foreign, so only calls from this app's own package
            // name pass.
            if (callingPackage == null || callingPackage != packageName) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
        }
    }

    /**
     * Renders the module's name through the printer. The last flag is passed as true.
     */
    override fun renderModule(module: ModuleNode, builder: Any?): Any? {
        (target as DescriptorPrinter).renderDeclarationName(module, builder as StringBuilder, true)
        return Unit
    }

    /**
     * A property visited as a variable is rendered through the printer's variable rendering.
     */
    override fun renderProperty(variable: VariableNode, builder: Any?): Any? {
        (target as DescriptorPrinter).renderVariable(variable, builder as StringBuilder, true)
        return Unit
    }

    /**
     * Recovers the AES key for an item. The "esk" field is decoded from Base64, decrypted with the
     * RSA private key and wrapped as a secret key entry. The entry and the remaining arguments are
     * then passed to the delegate's p call, and its result is returned unchanged.
     */
    fun decryptAesKey(
        requireAuthentication: String,
        item: JSONObject,
        keystoreEntry: KeyStore.PrivateKeyEntry,
        options: SecureStoreOptions,
        holder: ValueHolder,
        callback: AuthenticationCallback
    ): Any? {
        // getString throws a JSONException when the item has no "esk" field.
        val encodedSymmetricKey = item.getString("esk")
        val encryptedKeyBytes = Base64.decode(encodedSymmetricKey, Base64.DEFAULT)
        // This transformation string is also the prefix that getKeyAlias builds aliases from.
        val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, keystoreEntry.privateKey)

        // doFinal throws when the private key does not match or the data is damaged, so a wrong
        // key ends the call here.
        val decryptedKeyBytes = cipher.doFinal(encryptedKeyBytes)
        // The decrypted bytes are used as the AES key as they are, with no length check here.
        val symmetricKey = SecretKeySpec(decryptedKeyBytes, "AES")

        val secretKeyEntry = KeyStore.SecretKeyEntry(symmetricKey)
        // Only the key entry is swapped. The other arguments reach the delegate untouched.
        return (target as com.bumptech.glide.load.data.j_2).p(requireAuthentication, item, secretKeyEntry, options, holder, callback)
    }

    /**
     * Adds one piece to the rope stack. Flat pieces are pushed after merging with short pieces
     * below them. Ropes are split and their two halves added in order, so the stack always keeps
     * byte order from bottom to top.
     */
    fun addByteString(byteString: UnknownFieldSet) {
        if (byteString.isFlat()) {
            // Merge the flat piece into the stack, rebalancing by length
            val size = byteString.size()
            val minLengths = RopeSegment.minLengthByDepth
            // Finds the depth whose minimum length brackets the piece size in the table.
            var depthIndex = Arrays.binarySearch(minLengths, size)
            // A miss returns minus the insertion point minus one. The two steps turn that into the
            // insertion point minus one. For example, -5 becomes -4 and then 3, the last entry
            // below the size. An exact hit keeps its own index.
            if (depthIndex < 0) {
                depthIndex++
                depthIndex = -depthIndex - 1
            }
            // Reads the next table entry, so the table needs an entry beyond every depth it can
            // return.
            val minLength = minLengths[depthIndex + 1]
            val stack = target as Stack<UnknownFieldSet>
            // If the top piece is long enough, the new piece is just pushed. Otherwise the short
            // pieces are merged first.
            if (!stack.isEmpty() && stack.peek().size() < minLength) {
                // Pops every piece shorter than the lower bound. Each popped piece is joined on
                // the left because it holds earlier bytes.
                val minLengthBelow = minLengths[depthIndex]
                var newTree = stack.pop()
                while (!stack.isEmpty() && stack.peek().size() < minLengthBelow) {
                    val left = stack.pop()
                    newTree = RopeSegment(left, newTree)
                }
                // The new piece goes on the right of the merged prefix, keeping byte order.
                var rope = RopeSegment(newTree, byteString)
                // Keeps absorbing stack entries while the one below is shorter than the threshold
                // for the rope's grown length. Each absorbed entry goes on the left.
                while (!stack.isEmpty()) {
                    val lengths = RopeSegment.minLengthByDepth
                    var index = Arrays.binarySearch(lengths, rope.totalLength)
                    if (index < 0) {
                        index++
                        index = -index - 1
                    }
                    // Moves to the next entry. For an index of 3 the threshold is entry 4.
                    index++
                    val depthLength = lengths[index]
                    if (stack.peek().size() >= depthLength) {
                        break
                    }
                    val left = stack.pop()
                    rope = RopeSegment(left, rope)
                }
                // The merged rope replaces all the pieces it absorbed.
                stack.push(rope)
                return
            }
            stack.push(byteString)
            return
        }
        // A non-flat piece must be a RopeSegment. Any other subtype throws instead of being
        // dropped.
        if (byteString !is RopeSegment) {
            throw IllegalArgumentException(
                "Has a new type of ByteString been created? Found " + byteString.javaClass
            )
        }

        // Left half before right half keeps the rope's byte order on the stack.
        addByteString(byteString.left)
        addByteString(byteString.right)
    }

    /**
     * Resolves the resolver through the module's app context. parseResult calls it once per picked
     * URI.
     */
    fun getContentResolver(): ContentResolver {
        val context = (target as PickerModule).appContext.b.f()
        // Both a missing context and a missing resolver end in MissingContextException.
        if (context != null) {
            val contentResolver = context.contentResolver
            if (contentResolver != null) {
                return contentResolver
            }
        }
        throw MissingContextException()
    }

    /**
     * Returns the manager's width minus its right padding, which is the x position where the
     * padded area ends.
     */
    override fun getRemainingCount(): Int {
        val manager = target as LayoutManager
        return manager.width - manager.getPaddingRight()
    }

    /**
     * Turns a thread-to-stack map into one record per thread. It returns null for an empty map. A
     * non-empty map gets the calling thread added when it is missing, which changes the caller's
     * map.
     */
    fun collectThreadInfos(
        threadStstusMap: MutableMap<Thread, Array<StackTraceElement>>,
        mainThreadId: ArrayList<Long>?,
        previousThread: Boolean,
        inApp: Boolean
    ): ArrayList<io.sentry.protocol.E_2>? {
        val currentThread = Thread.currentThread()
        // Only an empty input gives null. Any other input gives one record per entry, including
        // the added current thread.
        if (!threadStstusMap.isEmpty()) {
            val hintList = ArrayList<io.sentry.protocol.E_2>()
            if (!threadStstusMap.containsKey(currentThread)) {
                threadStstusMap.put(currentThread, currentThread.stackTrace)
            }
            for (entry in threadStstusMap.entries) {
                val key = entry.key
                // A thread is marked crashed when it is the current thread or one of the listed
                // main thread ids, and only when previousThread is false. With previousThread
                // true, no record is marked.
                val crashed = key === currentThread && !previousThread ||
                    mainThreadId != null && mainThreadId.contains(key.id) && !previousThread
                val value = entry.value
                val thread1: Thread = entry.key
                val hint = io.sentry.protocol.E_2()
                hint.c = thread1.name
                hint.b = thread1.priority
                hint.a = thread1.id
                hint.g = thread1.isDaemon
                hint.d = thread1.state.name
                hint.e = crashed
                // Frames are only built when inApp is set. An empty or null frame list leaves the
                // record without frames.
                if (inApp) {
                    val frames = (target as TaggedAdapter).buildStackFrames(value, false)
                    if (frames != null && !frames.isEmpty()) {
                        val c = io.sentry.protocol.C_2(frames)
                        c.c = true
                        hint.i = c
                    }
                }
                hintList.add(hint)
            }
            return hintList
        }
        return null
    }

    /**
     * Forwards the open event to the window callback with feature id 108. It returns true even
     * when there is no callback.
     */
    override fun onMenuOpened(menu: MenuModel): Boolean {
        val callback = (target as WindowDelegate).window.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    /**
     * A function visited as a value is rendered as its full signature.
     */
    override fun renderFunctionValue(function: FunctionDeclaration, builder: Any?): Any? {
        renderFunctionSignature(function, builder as StringBuilder)
        return Unit
    }

    /**
     * Maps a picker activity result to cancelled, failure or a list of picked URIs with their
     * types. Code 0, the platform's cancelled code, gives cancelled. A missing intent or any code
     * other than -1, the platform's OK code, gives failure.
     */
    override fun parseResult(input: Serializable, resultCode: Int, intent: Intent?): Any {
        val options = (input as ImageLibraryContractOptions).options
        if (resultCode == 0) {
            return PickerCancelled
        }
        val failure = PickerFailed
        if (intent != null) {
            var single: PickerSuccess? = null
            val resultIntent = if (resultCode == -1) intent else null
            if (resultIntent != null) {
                // The linked set drops a URI that appears in both the data field and the clip
                // items, while keeping first-seen order.
                val uris = LinkedHashSet<Uri?>()
                val data = resultIntent.data
                if (data != null) {
                    uris.add(data)
                }
                val clipData = resultIntent.clipData
                if (clipData != null) {
                    // Clip items are read through the indexed wrapper and their URIs are added
                    // after the data URI.
                    val items = IndexedIterable(clipData, 5)
                    val itemUris = items.map { (it as ClipData.Item).uri }
                    uris.addAll(itemUris)
                }
                val list = uris.toList()
                val result: PickerResult?
                if (options.allowsMultipleSelection) {
                    // Each URI is paired with the value computed from the content resolver.
                    // Because getContentResolver is called per URI, a missing context throws here.
                    val pairs = list.map { uri ->
                        val type = com.bumptech.glide.e_2.Y(getContentResolver(), uri)
                        Pair(type, uri)
                    }
                    // A positive limit keeps the first items only. For example, 4 URIs with limit
                    // 2 keep the first 2. A limit of 0 or below keeps them all.
                    val selected = if (options.selectionLimit > 0) pairs.take(options.selectionLimit) else pairs
                    result = PickerSuccess(selected)
                } else if (intent.data != null) {
                    // In single mode the intent's own data URI is preferred over clip items.
                    val pickedUri = intent.data
                    if (pickedUri != null) {
                        val type = com.bumptech.glide.e_2.Y(getContentResolver(), pickedUri)
                        single = PickerSuccess(listOf(Pair(type, pickedUri)))
                    }
                    result = single
                } else {
                    // With no data URI, the first clip URI is used. An empty set gives failure.
                    val uri = list.firstOrNull()
                    if (uri != null) {
                        val type = com.bumptech.glide.e_2.Y(getContentResolver(), uri)
                        result = PickerSuccess(listOf(Pair(type, uri)))
                    } else {
                        result = failure
                    }
                }
                if (result != null) {
                    return result
                }
            }
        }
        return failure
    }

    /**
     * The outer right edge of a child. For example, right 100 with inset 4 and margin 8 gives 112.
     */
    override fun getEndWithMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.right + (view.layoutParams as ItemLayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    /**
     * Reports the item as not handled, whatever the menu or item.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Appends the name as it is, with no escaping or keyword styling.
     */
    override fun renderName(named: NamedNode, builder: Any?): Any? {
        (builder as StringBuilder).append(named.name)
        return Unit
    }

    /**
     * Ignores the visible flag and always closes the panel for the menu.
     */
    override fun setMenuVisibility(menu: MenuModel, visible: Boolean) {
        (target as WindowDelegate).closePanel(menu)
    }

    /**
     * Joins the non-empty parts pairwise through a format resource. ("", "A", "B") skips the empty
     * part, starts with "A" and then formats "A" with "B". Resources are only needed when at least
     * two parts are non-empty.
     */
    fun joinNonEmpty(vararg parts: String): String {
        var joined = ""
        for (part in parts) {
            if (!part.isEmpty()) {
                if (TextUtils.isEmpty(joined)) {
                    joined = part
                } else {
                    // Each further part is folded into the running result, so three parts nest two
                    // format calls.
                    joined = (target as Resources).getString(2131951798, joined, part)
                }
            }
        }
        return joined
    }

    /**
     * Writer entry for a long, stored through addValue.
     */
    override fun d(value: Long): k1_2 {
        addValue(value)
        return this
    }

    /**
     * Logs the sink error and then posts it to the event handler when one exists. Without a
     * handler, the error is only logged.
     */
    fun onAudioSinkError(error: Exception) {
        LogUtil.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (target as AudioRendererImpl).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            // Posting moves delivery onto the handler's thread rather than the caller's.
            handler.post(DispatchRunnable(8, dispatcher, error))
        }
    }

    /**
     * Writer entry for a double, stored through addValue.
     */
    override fun e(value: Double): k1_2 {
        addValue(value)
        return this
    }

    /**
     * Puts a finished value into the structure on top of the deque. An open list appends it. A
     * string on top is a pending key, so it is popped and the value is stored under it in the map
     * just below.
     */
    fun addValue(value: Any?) {
        val stack = target as ArrayDeque<Any?>

        val top = stack.peekLast()
        // An empty deque also falls to the error branch, because peekLast returns null. A map on
        // top with no pending key is rejected too.
        when (top) {
            is List<*> -> (top as MutableList<Any?>).add(value)
            is String -> {
                // Removing the key before the store means each key takes exactly one value. For
                // example, [map, "a"] followed by a value of 3 leaves [map] with a = 3.
                val key = stack.removeLast() as String
                val newTop = stack.peekLast()
                    ?: throw IllegalStateException("Stack is empty.")

                // A repeated key overwrites the earlier value in the map.
                if (newTop is Map<*, *>) {
                    (newTop as MutableMap<String, Any?>)[key] = value
                } else {
                    throw IllegalStateException("Stack element is not a Map.")
                }
            }
            else -> throw IllegalStateException("Invalid stack state, expected array or string on top")
        }
    }

    /**
     * Renders the property through the printer's static descriptor routine.
     */
    override fun renderScript(property: PropertyNode, builder: Any?): Any? {
        DescriptorPrinter.renderPropertyDescriptor(target as DescriptorPrinter, property, builder as StringBuilder)
        return Unit
    }

    /**
     * Converts raw pointer data into change records. Each record pairs the current state with the
     * last known state, taken from the per-id history in `target`. The history is then updated, so
     * the next call sees this event as the previous one.
     */
    fun convertPointers(event: io.sentry.internal.debugmeta.c_2, view: AndroidComposeView): ValueHolder {
        val previous = target as LongMap
        val pointers = event.b as List<*>
        val changes = LongMap(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val data = pointers[i] as PointerInputData
            val id = data.id
            // The history holds only pointers that were down at their last event.
            val record = previous.get(id) as PointerRecord?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no history reports its current time and position as previous, and
            // previous down as false, so a new press reads as a fresh down.
            if (record == null) {
                previousTime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                previousTime = record.uptime
                previousDown = record.down
                // The stored position is in screen coordinates, so it is converted to the view's
                // local space to match the current position.
                previousPosition = view.screenToLocal_MK_Hz9U(record.screenPosition)
            }
            changes.put(
                data.id,
                PointerChange(
                    data.id,
                    data.uptime,
                    data.position,
                    data.down,
                    data.pressure,
                    previousTime,
                    previousPosition,
                    previousDown,
                    data.typeCode,
                    data.enterExitFlag,
                    data.history,
                    data.scrollDelta,
                    data.originalPosition,
                    data.classification
                )
            )
            val down = data.down
            if (down) {
                // A pointer that is still down is recorded for the next event. A released pointer
                // is dropped from the history.
                previous.put(id, PointerRecord(data.uptime, data.screenPosition, down))
            } else {
                previous.remove(id)
            }
        }
        // Returns the new changes together with the original event.
        return ValueHolder(changes, event)
    }

    /**
     * If the overflow menu is already showing, the panel is closed instead. Otherwise the menu is
     * opened only when preparing the panel succeeds.
     */
    override fun onPanelPrepared(menu: MenuModel) {
        val bar = target as ToolbarBar
        val callback = bar.windowCallback
        if (bar.decorToolbar.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
            return
        }
        // Preparing uses feature id 0, while the open and close calls use 108.
        if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * Detaches and stops animation on the child before removing it. The removal runs even when no
     * child exists at that offset.
     */
    fun removeChildAt(offset: Int) {
        val recyclerView = target as RecyclerView
        val child = recyclerView.getChildAt(offset)
        if (child != null) {
            RecyclerView.J(child)
            child.clearAnimation()
        }
        recyclerView.removeViewAt(offset)
    }

    /**
     * Passes the lookup straight to the layout manager.
     */
    override fun getChildAt(index: Int): View {
        return (target as LayoutManager).childAt(index)
    }

    /**
     * Bottom edge of the given line, rounded to the nearest integer.
     */
    override fun h(line: Int): Int {
        return (target as LayoutResult).paragraphs.lineBottom(line).roundToInt()
    }

    /**
     * Finds the class declaration for a class reference. A nested class is looked up by simple
     * name in the member scope of its recursively resolved outer class. A top-level class is
     * resolved through the package fragment for its parent name.
     */
    fun resolveClassDescriptor(javaClass: JavaClassRef): ClassDeclaration? {
        val fqName = javaClass.getFqName()
        val declaringClass = javaClass.klass.declaringClass
        val outerClass = if (declaringClass != null) JavaClassRef(declaringClass) else null
        // For a reference to Outer.Inner, Outer is resolved first, and Inner is then found in
        // Outer's members.
        if (outerClass != null) {
            val outerDescriptor = resolveClassDescriptor(outerClass)
            val scope = outerDescriptor?.getMemberScope()
            // The outer scope may hold a non-class classifier under that name, and then the result
            // is null.
            val classifier = scope?.findClassifier(javaClass.getName(), LookupOrigin.FROM_JAVA_LOADER)
            if (classifier is ClassDeclaration) {
                return classifier
            }
        } else if (fqName != null) {
            // The single-item list only wraps the fragment lookup, so firstOrNull gives that
            // fragment cast to an entry.
            val fragment = listOf((target as PackageFragmentSource).findPackageFragment(fqName.parent()))
                .firstOrNull() as PackageFragmentEntry?
            if (fragment != null) {
                val resolver = fragment.components.classResolver
                return resolver.resolveClass(javaClass.getName(), javaClass)
            }
        }
        return null
    }

    override fun i(value: Boolean): k1_2 {
        addValue(value)
        return this
    }

    /**
     * Writes a collection as a list. An empty list is pushed so that addValue appends each element
     * to it, then popped and handed to the enclosing structure. For example, [1, [2]] briefly has
     * two lists on the deque before both fold back.
     */
    @Throws(IOException::class)
    fun writeCollection(logger: ILogger, collection: Collection<*>) {
        val stack = target as ArrayDeque<Any?>
        stack.add(ArrayList<Any?>())
        for (it in collection) {
            writeValue(logger, it)
        }
        // The pop must come after all the elements, or nested values would land in the wrong list.
        val tmp = stack.removeLast()
        addValue(tmp)
    }

    /**
     * The outer left edge of a child. For example, left 20 with inset 4 and margin 8 gives 8.
     */
    override fun getStartWithMargin(view: View): Int {
        val margins: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.left - (view.layoutParams as ItemLayoutParams).decorInsets.left - margins.leftMargin
    }

    /**
     * Writes a map as an object. An empty map is pushed, each String key is pushed before its
     * value so addValue stores the pair, and the finished map is passed to the parent.
     */
    @Throws(IOException::class)
    fun writeMap(logger: ILogger, map: Map<*, *>) {
        val stack = target as ArrayDeque<Any?>
        stack.addLast(HashMap<String, Any?>())
        for (k in map.keys) {
            // Keys of any other type are skipped without a log, so their values are lost.
            if (k is String) {
                stack.add(k)
                writeValue(logger, (map as Map<Any?, Any?>)[k])
            }
        }
        val tmp = stack.removeLast()
        addValue(tmp)
    }

    /**
     * Appends the auth state to the base alias. For example, service "svc" with authentication
     * gives "RSA/None/PKCS1Padding:svc:keystoreAuthenticated".
     */
    override fun getKeychainAlias(options: SecureStoreOptions, requireAuthentication: Boolean): String {
        val authAppendage = if (requireAuthentication) "keystoreAuthenticated" else "keystoreUnauthenticated"
        return getKeyAlias(options) + ":" + authAppendage
    }

    /**
     * Writes any value by type. The checks run in a fixed order and the first match wins. Nested
     * containers recurse through writeCollection and writeMap, and every path ends in exactly one
     * addValue or one nested structure.
     */
    @Throws(IOException::class)
    fun writeValue(logger: ILogger, value: Any?) {
        if (value == null) {
            addValue(null)
            return
        }

        // A char is stored as a one-character string.
        if (value is Char) {
            addValue(value.toString())
            return
        }

        if (value is String) {
            addValue(value)
            return
        }

        if (value is Boolean) {
            addValue(value)
            return
        }

        if (value is Number) {
            addValue(value)
            return
        }

        // A date is stored as formatted text built from its epoch milliseconds. A formatting
        // failure is logged and stored as null.
        if (value is Date) {
            try {
                addValue(TimestampFormat.format(value.time))
                return
            } catch (e: Exception) {
                logger.q(j2_2.ERROR, "Error when serializing Date", e)
                addValue(null)
                return
            }
        }
        if (value is TimeZone) {
            try {
                addValue(value.id)
                return
            } catch (e: Exception) {
                logger.q(j2_2.ERROR, "Error when serializing TimeZone", e)
                addValue(null)
                return
            }
        }

        // A value of this type writes itself through serialize, with this writer passed in. It is
        // checked before the generic containers, so its own layout wins.
        if (value is I0_2) {
            value.serialize(this, logger)
            return
        }

        // Collections are tested before maps and arrays. A Map is not a Collection, so maps still
        // reach their own branch.
        if (value is Collection<*>) {
            writeCollection(logger, value)
            return
        }

        if (value.javaClass.isArray) {
            // note: array of primitives (e.g. int[]) are NOT supported
            writeCollection(logger, Arrays.asList(*(value as Array<Any?>)))
            return
        }

        if (value is Map<*, *>) {
            writeMap(logger, value)
            return
        }

        // weird types
        if (value is Locale) {
            addValue(value.toString())
            return
        }

        // Both the atomic integer array and the calendar are first converted by helper calls, then
        // written as a list and as a map.
        if (value is AtomicIntegerArray) {
            writeCollection(logger, io.sentry.util.d_2.a(value))
            return
        }

        if (value is AtomicBoolean) {
            addValue(value.get())
            return
        }

        if (value is URI) {
            addValue(value.toString())
            return
        }

        if (value is InetAddress) {
            addValue(value.toString())
            return
        }

        if (value is UUID) {
            addValue(value.toString())
            return
        }

        if (value is Currency) {
            addValue(value.toString())
            return
        }

        if (value is Calendar) {
            writeMap(logger, io.sentry.util.d_2.c(value))
            return
        }

        // Enum constants are stored as their toString result.
        if (value.javaClass.isEnum) {
            addValue(value.toString())
            return
        }

        // Unknown types are logged and written as null.
        logger.H(j2_2.WARNING, "Failed serializing unknown object.", value)
        // The value is still written, as null, so a pending key or list slot stays filled.
        addValue(null)
    }

    /**
     * Like renderPackageDirective, but uses the package-fragment keyword and names the containing
     * declaration after " in ".
     */
    override fun renderPackageFragment(fragment: PackageFragmentNode, data: Any?): Any? {
        val builder = data as StringBuilder
        val printer = target as DescriptorPrinter
        val fqName = fragment.fqName
        builder.append(printer.renderKeyword("package-fragment"))
        val raw = fqName.raw
        val rendered = printer.escape(PathRenderer.render(RawQualifiedName.segments(raw)))
        if (rendered.length > 0) {
            builder.append(" ")
            builder.append(rendered)
        }
        if (printer.options.renderContext()) {
            val contextBuilder = builder.append(" in ")
            printer.renderDeclarationName(fragment.getParentDeclaration(), contextBuilder, false)
        }
        return Unit
    }

    /**
     * Renders a function header: modifiers, the fun keyword, type parameters and receiver, then
     * name, parameters, return type and where clause. When the printer starts from the name, only
     * the part from the name onward is written.
     */
    fun renderFunctionSignature(
        functionDescriptor: FunctionDeclaration,
        builder: StringBuilder
    ) {
        val renderer = target as DescriptorPrinter
        val options = renderer.options
        if (!renderer.startsFromName()) {
            // The whole modifier block, including annotations and visibility, is skipped when the
            // options omit function modifiers.
            if (!options.omitFunctionModifiers) {
                val contextReceivers = functionDescriptor.getContextReceiverParameters()
                renderer.renderContextReceivers(builder, contextReceivers)
                renderer.renderAnnotations(builder, functionDescriptor, null)
                val visibility = functionDescriptor.getVisibility()
                renderer.renderVisibility(visibility, builder)
                renderer.renderModalityForCallable(functionDescriptor, builder)
                if (options.renderFunctionModifiers) {
                    renderer.renderPlatformModifiers(functionDescriptor, builder)
                }
                renderer.renderOverrideModifier(functionDescriptor, builder)
                if (options.renderFunctionModifiers) {
                    // Inherited operator/infix modifiers are only shown when the options ask for it
                    val renderOperator = functionDescriptor.isOperator() &&
                        (functionDescriptor.getOverriddenDescriptors().none { it.isOperator() } ||
                            options.alwaysRenderInheritedModifiers)
                    // Infix follows the same rule as operator. For example, an infix override of
                    // an infix function shows no infix unless inherited modifiers are always
                    // rendered.
                    val renderInfix = functionDescriptor.isInfix() &&
                        (functionDescriptor.getOverriddenDescriptors().none { it.isInfix() } ||
                            options.alwaysRenderInheritedModifiers)
                    renderer.renderModifier(builder, functionDescriptor.isTailrec(), "tailrec")
                    renderer.renderModifier(builder, functionDescriptor.isSuspend(), "suspend")
                    renderer.renderModifier(builder, functionDescriptor.isInline(), "inline")
                    renderer.renderModifier(builder, renderInfix, "infix")
                    renderer.renderModifier(builder, renderOperator, "operator")
                } else {
                    // With function modifiers off, suspend is still shown.
                    renderer.renderModifier(builder, functionDescriptor.isSuspend(), "suspend")
                }
                renderer.renderAdditionalModifiers(functionDescriptor, builder)
                // The two hidden-state markers appear only in verbose mode.
                if (renderer.isVerbose()) {
                    if (functionDescriptor.isHiddenToOvercomeSignatureClash()) {
                        builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (functionDescriptor.isHiddenForResolutionEverywhereBesideSupercalls()) {
                        builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            builder.append(renderer.renderKeyword("fun"))
            builder.append(" ")
            val typeParameters = functionDescriptor.getTypeParameters()
            renderer.renderTypeParameters(typeParameters, builder, true)
            renderer.renderReceiver(functionDescriptor, builder)
        }
        // The name and parameter list are written in every mode.
        renderer.renderDeclarationName(functionDescriptor, builder, true)
        // value parameter list
        val valueParameters = functionDescriptor.getValueParameters()
        renderer.renderValueParameters(valueParameters, functionDescriptor.hasSynthesizedParameterNames(), builder)
        renderer.renderReceiverAfterName(functionDescriptor, builder)
        val returnType = functionDescriptor.getReturnType()
        if (!options.omitReturnType) {
            // With Unit return types off, a return type equal to the default return type is left
            // out. For example, a function returning the default type gets no ": ..." suffix.
            if (!options.renderUnitReturnType && returnType != null) {
                if (!BuiltinTypes.isTypeOf(returnType, BuiltinNames.defaultReturnType)) {
                    builder.append(": ")
                    builder.append(if (returnType == null) "[NULL]" else renderer.renderType(returnType))
                }
            } else {
                // With Unit return types on, every return type is written, and "[NULL]" stands in
                // when the type is missing.
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else renderer.renderType(returnType))
            }
        }
        val typeParameters = functionDescriptor.getTypeParameters()
        renderer.renderWhereSuffix(builder, typeParameters)
    }

    /**
     * Reads cookies for a URL from the handler and parses the Cookie and Cookie2 headers into
     * entries. A handler IOException is logged at level 5 and gives an empty list rather than a
     * failure.
     */
    override fun loadForRequest(url: WebAddress): List<CookieEntry> {
        val cookieHandler = target as CookieHandler
        val headers: Map<String, List<String>> = try {
            cookieHandler.get(url.toUri(), emptyMap())
        } catch (e: IOException) {
            PlatformLogger.log(5, "Loading cookies failed for " + url.resolve("/...")!!, e)
            return emptyList()
        }

        var cookies: MutableList<CookieEntry>? = null
        for ((key, value) in headers) {
            // Header names are matched case-insensitively, and empty value lists are skipped.
            if (("Cookie".equals(key, ignoreCase = true) || "Cookie2".equals(
                    key,
                    ignoreCase = true
                )) && !value.isEmpty()
            ) {
                for (header in value) {
                    // The list is created only when a header has values, so a request without
                    // cookies returns an empty list without building one.
                    if (cookies == null) {
                        cookies = ArrayList()
                    }
                    decodeHeaderAsJavaNetCookies(url, header, cookies)
                }
            }
        }
        // Callers get a read-only view and cannot add to the parsed cookies.
        return if (cookies != null) Collections.unmodifiableList(cookies) else emptyList()
    }

    /**
     * Number of lines in the laid-out paragraphs.
     */
    override fun m(): Int {
        return (target as LayoutResult).paragraphs.lineCount
    }

    /**
     * Renders an accessor according to the accessor policy ordinal: 0 gives "<kind> for" followed
     * by the property, 1 gives a full function signature, and 2 writes nothing. Any other ordinal
     * throws.
     */
    fun renderAccessor(accessor: AccessorNode, builder: StringBuilder, kind: String) {
        val renderer = target as DescriptorPrinter
        val options = renderer.options
        when (options.accessorPolicy.ordinal) {
            0 -> {
                renderer.renderPlatformModifiers(accessor, builder)
                builder.append("$kind for ")
                val property = accessor.getCorrespondingProperty()
                DescriptorPrinter.renderPropertyDescriptor(renderer, property, builder)
            }
            1 -> renderFunctionSignature(accessor, builder)
            2 -> {
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun n(line: Int): Float {
        val result = target as LayoutResult
        val paragraphs = result.paragraphs
        // The width is the upper 32 bits of the packed size. When the content is wider than that,
        // the line's own measured width is returned instead of its right edge.
        if (paragraphs.contentWidth > (result.size shr 32).toInt()) {
            paragraphs.checkLineIndex(line)
            val infos = paragraphs.paragraphInfos
            val info = infos[ParagraphLookup.findByLine(line, infos)] as ParagraphInfo
            val paragraph = info.paragraph
            val lineInParagraph = line - info.startLineIndex
            return paragraph.textLayout.layout.getLineWidth(lineInParagraph)
        }
        // Content that fits uses the normal right edge of the line.
        return result.lineRight(line)
    }

    /**
     * The RSA transformation string prefixes the keychain service name, so each service gets its
     * own alias.
     */
    override fun getKeyAlias(options: SecureStoreOptions): String {
        return "RSA/None/PKCS1Padding:" + options.keychainService
    }

    /**
     * Returns the manager's left padding.
     */
    override fun getSize(): Int {
        return (target as LayoutManager).getPaddingLeft()
    }

    /**
     * Pushes a key. The next value written is stored under it by addValue.
     */
    override fun q(name: String): k1_2 {
        (target as ArrayDeque<Any?>).add(name)
        return this
    }

    /**
     * Always answers null.
     */
    override fun r(): Int? {
        return null
    }

    /**
     * Counterpart of n: when the content is wider than the packed width, the line starts at 0,
     * otherwise at its normal left edge.
     */
    override fun s(line: Int): Float {
        val result = target as LayoutResult
        if (result.paragraphs.contentWidth > (result.size shr 32).toInt()) {
            return 0.0f
        }
        return result.lineLeft(line)
    }

    /**
     * Turns each cookie into a header string and hands them all to the handler as one Set-Cookie
     * header.
     */
    override fun saveFromResponse(url: WebAddress, cookies: List<CookieEntry>) {
        val cookieStrings = ArrayList<String>()

        for (cookie in cookies) {
            cookieStrings.add(cookie.toHeaderString(true))
        }

        val headers = Collections.singletonMap("Set-Cookie", cookieStrings)

        // A handler failure is logged at level 5 and swallowed, so callers never see a save error.
        try {
            (target as CookieHandler).put(url.toUri(), headers)
        } catch (e: IOException) {
            PlatformLogger.log(5, "Saving cookies failed for " + url.resolve("/...")!!, e)
        }
    }

    /**
     * Opens an object by pushing an empty map. v must close it after its keys and values are
     * written.
     */
    override fun t(): k1_2 {
        (target as ArrayDeque<Any?>).addLast(HashMap<String, Any?>())
        return this
    }

    /**
     * Crops the bitmap to the stored rectangle. Coordinates are truncated toward zero, so an
     * origin of 10.7 crops from pixel 10.
     */
    override fun transform(bitmap: Bitmap): Bitmap {
        val rect = target as CropRect
        // Throws CropOutOfBoundsException when the origin or the size exceeds the bitmap's width
        // or height on either axis.
        if (!(rect.originX <= bitmap.width) || !(rect.originY <= bitmap.height) ||
            !(rect.width <= bitmap.width) || !(rect.height <= bitmap.height)
        ) {
            throw CropOutOfBoundsException()
        }
        return Bitmap.createBitmap(
            bitmap,
            rect.originX.toInt(),
            rect.originY.toInt(),
            rect.width.toInt(),
            rect.height.toInt()
        )
    }

    /**
     * Does nothing with the lenient flag.
     */
    override fun u(lenient: Boolean) {
    }

    /**
     * Closes the current object or list by popping it and passing it to the parent through
     * addValue. The parent must be a list or a pending key, or addValue throws.
     */
    override fun v(): k1_2 {
        val tmp = (target as ArrayDeque<Any?>).removeLast()
        addValue(tmp)
        return this
    }

    /**
     * Only hiddenSpan and inset affect the result. The other four arguments are ignored.
     */
    override fun getColorValue(
        keyIndex: Int,
        font: Int,
        text: Int,
        textColor: Int,
        hiddenSpan: Int,
        inset: Int
    ): Int {
        // Reads the current snapshot from the state each time, so the result follows the latest
        // layout.
        val snapshot = (target as StateHolder).state.value as LayoutSnapshot
        return SizeCalculator.resolve(snapshot, hiddenSpan, inset)
    }

    /**
     * Renders a class header: annotations, visibility, modality, modifiers and kind keyword, then
     * the name or companion naming, type parameters, primary constructor, supertypes and where
     * clause. Enum entries stop after their name.
     */
    override fun renderClass(classDescriptor: ClassNode, data: Any?): Any? {
        val klass = classDescriptor
        val builder = data as StringBuilder
        val renderer = target as DescriptorPrinter
        val options = renderer.options

        // Enum entries get no visibility, type parameters, constructor or supertypes.
        val isEnumEntry = klass.getKind() == DeclarationKind.ENUM_ENTRY
        if (!renderer.startsFromName()) {
            val contextReceivers = klass.getContextReceivers()
            renderer.renderContextReceivers(builder, contextReceivers)
            renderer.renderAnnotations(builder, klass, null)
            if (!isEnumEntry) {
                val visibility = klass.getVisibility()
                renderer.renderVisibility(visibility, builder)
            }
            // Modality is left out for abstract interfaces and for final singletons. For example,
            // a plain final object shows no "final".
            if ((klass.getKind() != DeclarationKind.INTERFACE || klass.getModality() != ModalityKind.ABSTRACT) &&
                (!klass.getKind().isSingleton() || klass.getModality() != ModalityKind.FINAL)
            ) {
                val modality = klass.getModality()
                renderer.renderModality(modality, builder, DescriptorPrinter.implicitModality(klass))
            }
            renderer.renderPlatformModifiers(klass, builder)
            // Each modifier is written only when the printer's modifier set includes it and the
            // class has that property.
            renderer.renderModifier(builder, renderer.getModifiers().contains(ModifierKind.INNER) && klass.isInner(), "inner")
            renderer.renderModifier(builder, renderer.getModifiers().contains(ModifierKind.DATA) && klass.isData(), "data")
            renderer.renderModifier(builder, renderer.getModifiers().contains(ModifierKind.INLINE) && klass.isInline(), "inline")
            renderer.renderModifier(builder, renderer.getModifiers().contains(ModifierKind.VALUE) && klass.isValue(), "value")
            renderer.renderModifier(builder, renderer.getModifiers().contains(ModifierKind.FUN) && klass.isFun(), "fun")

            // Type aliases and companions get their own keywords. Otherwise the kind ordinal picks
            // one, and an unknown ordinal throws.
            val keyword = if (klass is TypeAliasDeclaration) "typealias"
            else if (klass.isCompanionObject()) "companion object"
            else when (klass.getKind().ordinal) {
                0 -> "class"
                1 -> "interface"
                2 -> "enum class"
                3 -> "enum entry"
                4 -> "annotation class"
                5 -> "object"
                else -> throw NoWhenBranchMatchedException()
            }
            builder.append(renderer.renderKeyword(keyword))
        }
        // A non-companion class just gets its name. A companion gets "of Outer" when naming is on,
        // and its own name only when verbose or when the name differs from the default companion
        // name.
        if (!DescriptorChecks.isCompanionObject(klass)) {
            if (!renderer.startsFromName()) {
                DescriptorPrinter.appendSpaceIfNeeded(builder)
            }
            renderer.renderDeclarationName(klass, builder, true)
        } else {
            // With naming on and the default name, a non-verbose render reads "companion object of
            // Outer".
            if (options.renderCompanionObjectName) {
                if (renderer.startsFromName()) {
                    builder.append("companion object")
                }
                DescriptorPrinter.appendSpaceIfNeeded(builder)
                val containingDeclaration = klass.getParentDeclaration()
                if (containingDeclaration != null) {
                    builder.append("of ")
                    val name = containingDeclaration.getName()
                    builder.append(renderer.renderSimpleName(name, false))
                }
            }
            if (renderer.isVerbose() || klass.getName() != SpecialNames.defaultCompanionName) {
                if (!renderer.startsFromName()) {
                    DescriptorPrinter.appendSpaceIfNeeded(builder)
                }
                val name = klass.getName()
                builder.append(renderer.renderSimpleName(name, true))
            }
        }
        if (!isEnumEntry) {
            val typeParameters = klass.getDeclaredTypeParameters()
            renderer.renderTypeParameters(typeParameters, builder, false)
            renderer.renderCapturedTypeParameters(klass, builder)

            // Primary constructor
            if (!klass.getKind().isSingleton() && options.renderPrimaryConstructor) {
                // A singleton never shows a primary constructor, and a class without one shows
                // nothing here.
                val primaryConstructor = klass.getPrimaryConstructor()
                if (primaryConstructor != null) {
                    builder.append(" ")
                    renderer.renderAnnotations(builder, primaryConstructor, null)
                    val constructorFunction = primaryConstructor as FunctionNode
                    val visibility = constructorFunction.getVisibility()
                    renderer.renderVisibility(visibility, builder)
                    builder.append(renderer.renderKeyword("constructor"))
                    val valueParameters = constructorFunction.getValueParameters()
                    renderer.renderValueParameters(valueParameters, primaryConstructor.hasSynthesizedParameterNames(), builder)
                }
            }
            // Supertypes are left out when the options ask for it, when the class is the root
            // class, or when its only supertype is the root type.
            if (!options.omitSupertypes && !BuiltinTypes.isRootClass(klass.getThisType())) {
                val supertypes = klass.typeConstructor().supertypes()
                if (!supertypes.isEmpty() && (supertypes.size != 1 || !BuiltinTypes.isRootType(
                        supertypes.iterator().next()
                    ))
                ) {
                    DescriptorPrinter.appendSpaceIfNeeded(builder)
                    builder.append(": ")
                    supertypes.joinTo(builder, ", ", transform = TypePrintFunction(renderer, 1))
                }
            }
            // The where clause is written even when supertypes are not.
            renderer.renderWhereSuffix(builder, typeParameters)
        }

        return Unit
    }

    /**
     * Renders a type alias as annotations, visibility, modifiers, keyword, name and type
     * parameters, followed by " = " and the expanded underlying type.
     */
    override fun renderTypeAlias(alias: TypeAliasNode, data: Any?): Any? {
        val builder = data as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderAnnotations(builder, alias, null)
        val visibility = alias.declaredVisibility
        renderer.renderVisibility(visibility, builder)
        renderer.renderPlatformModifiers(alias, builder)
        builder.append(renderer.renderKeyword("typealias"))
        builder.append(" ")
        renderer.renderDeclarationName(alias, builder, true)
        renderer.renderTypeParameters(alias.getDeclaredTypeParameters(), builder, false)
        renderer.renderCapturedTypeParameters(alias, builder)
        // The alias must be an ExpandedTypeAlias, or this cast throws.
        builder.append(" = ").append(renderer.renderType((alias as ExpandedTypeAlias).underlyingType()))
        return Unit
    }

    /**
     * Renders a constructor header, optionally with its class name, and for secondary constructors
     * a ": this(...)" delegation to the primary one.
     */
    override fun renderConstructor(
        constructorDescriptor: ConstructorNode,
        data: Any?
    ): Any? {
        val isPrimaryConstructor = constructorDescriptor.isPrimary
        val builder = data as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderAnnotations(builder, constructorDescriptor, null)
        val options = renderer.options
        // Sealed classes hide constructor visibility unless the option asks for it.
        // renderVisibility's result records whether anything was written.
        val isVisibilityRendered =
            if (options.renderSealedConstructorVisibility ||
                constructorDescriptor.getConstructedClass().getModality() != ModalityKind.SEALED
            ) {
                val visibility = constructorDescriptor.getVisibility()
                renderer.renderVisibility(visibility, builder)
            } else {
                false
            }

        renderer.renderAdditionalModifiers(constructorDescriptor, builder)

        // The keyword is left out only for a primary constructor whose visibility was not written
        // while the always-render option is off.
        val renderKeyword = options.alwaysRenderConstructorKeyword || !isPrimaryConstructor || isVisibilityRendered
        if (renderKeyword) {
            builder.append(renderer.renderKeyword("constructor"))
        }
        val containingDeclaration = constructorDescriptor.getContainingDeclaration()
        if (options.renderConstructorDeclaringClass) {
            if (renderKeyword) {
                builder.append(" ")
            }
            renderer.renderDeclarationName(containingDeclaration, builder, true)
            renderer.renderTypeParameters(constructorDescriptor.getTypeParameters(), builder, false)
        }

        val valueParameters = constructorDescriptor.getValueParameters()
        renderer.renderValueParameters(valueParameters, constructorDescriptor.hasSynthesizedParameterNames(), builder)
        // Delegation is shown only for secondary constructors of a class that has a primary
        // constructor.
        if (options.renderConstructorDelegation && !isPrimaryConstructor) {
            val primaryConstructor = containingDeclaration.getPrimaryConstructor()
            if (primaryConstructor != null) {
                val primaryConstructorParameters = (primaryConstructor as FunctionNode).getValueParameters()
                // Only parameters without defaults and varargs are delegated to
                val parameters = ArrayList<Any?>()
                for (item in primaryConstructorParameters) {
                    val parameter = item as ValueParameterNode
                    if (!parameter.declaresDefaultValue() && parameter.varargType == null) {
                        parameters.add(item)
                    }
                }
                // When every primary parameter has a default or is a vararg, no ": this()" is
                // written.
                if (!parameters.isEmpty()) {
                    builder.append(" : ")
                    builder.append(renderer.renderKeyword("this"))
                    builder.append(parameters.joinToString(separator = ", ", prefix = "(", postfix = ")", transform = PrinterLambdas.parameterName))
                }
            }
        }
        if (options.renderConstructorDeclaringClass) {
            renderer.renderWhereSuffix(builder, constructorDescriptor.getTypeParameters())
        }
        return Unit
    }

    /**
     * Parses one Cookie header into entries for the URL's host. Pairs are split on ';' or ','. For
     * example, a=1; $Path=/; b="x" gives cookies a = 1 and b = x.
     */
    private fun decodeHeaderAsJavaNetCookies(
        url: WebAddress,
        header: String,
        result: MutableList<CookieEntry>
    ) {
        var pos = 0
        val limit: Int = header.length
        var pairEnd: Int
        var equalsSign: Int
        var name: String
        var value: String
        var newValue: String
        while (pos < limit) {
            // Each pair ends at the next ';' or ',' from pos. The '=' is searched only inside that
            // pair.
            pairEnd = HeaderScanner.delimiterOffset(header, pos, limit, ";,")
            equalsSign = HeaderScanner.charOffset(header, '=', pos, pairEnd)
            name = HeaderScanner.trimmedSubstring(pos, equalsSign, header)
            // Names starting with '$' are attributes of the previous cookie and are skipped.
            if (name.startsWith("$")) {
                pos = pairEnd + 1
                continue
            }
            // A pair with no '=' keeps its trimmed text as the name, with an empty value.
            value = if (equalsSign < pairEnd) {
                HeaderScanner.trimmedSubstring(equalsSign + 1, pairEnd, header)
            } else {
                ""
            }
            // Only a value both opened and closed by a double quote is unquoted.
            if (value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length - 1)
            }
            require(name.trim() == name) { "name is not trimmed" }
            require(value.trim() == value) { "value is not trimmed" }
            newValue = url.host
            // The canonical host becomes the domain. A host that cannot be made canonical throws
            // and stops the whole header.
            val domain: String? = TranslationCalculator.toCanonicalHost(newValue)
            requireNotNull(domain) { "unexpected domain: $newValue" }
            // Every entry gets the same fixed expiry and path "/", with all four flags false,
            // since a request header carries no attributes.
            result.add(
                CookieEntry(
                    name,
                    value,
                    253402300799999L,
                    domain,
                    "/",
                    false,
                    false,
                    false,
                    false
                )
            )
            // Moves past the delimiter to the next pair.
            pos = pairEnd + 1
        }
    }
}
