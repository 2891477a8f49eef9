/*
 * Bundles many unrelated helpers in one class. Each constructor sets kind and loads position and
 * data with the state that one group of methods casts data back to. The groups are a JSON tree
 * reader over a lexer that switches to a deep-recursive path for heavily nested objects, and a
 * reflective serializer and JSON writer that turn arbitrary objects into maps, lists and scalars
 * within cycle and depth limits. There is also a 1-based min-heap of TimedTask ordered by time, a
 * size-ordered weak bitmap cache with periodic pruning, a growable char buffer and a
 * variable-length integer reader. The rest covers bitmap loading, compressing and transcoding, and
 * a paste handler that turns a pasted URI into file info sent as a PasteEvent. A method that casts
 * data throws ClassCastException if the instance was built for another role.
 */
package app.media

import accessibility.ViewCommand
import android.content.ClipboardManager
import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import bitmaptasks.WriteBitmapTask
import bytes.BytesResource
import checks.Preconditions
import client.ClientHandle
import collect.IntList
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.EventDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dates.DateFormatter
import engine.Resource
import events.PasteEvent
import extractor.ExtractorInput
import extractor.InputSniffer
import future.ListenableFuture
import futures.FutureTransforms
import imagetools.ImageToolkit
import imagetools.UriFileTask
import imaging.ImageSaver
import imaging.SavedImage
import io.sentry.ILogger
import io.sentry.JsonSerializable
import io.sentry.SentryLevel
import io.sentry.vendor.gson.stream.JsonWriter
import jsonlexer.JsonLexer
import jsonsupport.CharPools
import jsonsupport.JsonErrors
import jsonsupport.PoolLimits
import jsontree.JsonArray
import jsontree.JsonConfiguration
import jsontree.JsonElement
import jsontree.JsonLiteral
import jsontree.JsonNull
import jsontree.JsonObject
import jsontree.JsonPrimitive
import jsonwriting.JsonValueWriter
import kotlinx.coroutines.coroutineScope
import media.BitmapLoader
import media.MediaUtil
import media.ParsableByteArray
import memorycache.CacheKey
import memorycache.WeakValue
import metadata.MediaMetadata
import options.Options
import paste.RemotePasteTask
import pool.PoolEntry
import scheduling.TimedTask
import tasks.LoadBitmapTask
import textinput.PasteEditText
import textinput.PasteHandler
import textinput.UriPaths
import transcode.ResourceTranscoder

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.net.InetAddress
import java.net.URI
import java.util.Arrays
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.regex.Pattern

/**
 * Shared holder for several unrelated roles; [kind] tells which one an instance plays,
 * and [position] and [data] hold that role's state.
 */
class PayloadAdapter : ViewCommand, InputSniffer, ResourceTranscoder, BitmapLoader, PasteHandler, ImageSaver {
    /**
     * Set once by each constructor; only toString reads it, formatting kinds 6 and 9 specially.
     */
    val kind: Int
    /**
     * Integer state whose meaning depends on the role: nesting depth for the JSON reader, last
     * occupied heap slot, buffer length, put counter, compress quality, serializer depth limit or
     * byte offset.
     */
    var position = 0
    /**
     * Role state that methods cast back to the type they need, such as a lexer, cache map, char
     * array, heap array, edit text or delegate loader.
     */
    var data: Any? = null

        /**
         * Leaves data null; writeValue builds its serializing helper this way with kind 16,
         * passing its own position as the helper's depth limit.
         */
        constructor(position: Int, kind: Int) {
         this.position = position
         this.kind = kind
        }

        /**
         * Reads one JSON object from its opening token inside a DeepRecursiveFunction. Each member
         * value comes from callRecursive, which re-enters the function that readElement builds, so
         * objects nested directly in objects keep coming back here with their state on the heap
         * rather than on the thread stack.
         */
        suspend fun DeepRecursiveScope<Unit, JsonElement>.parseObject(): JsonElement {
            val lexer = data as JsonLexer
            // Consumes the opening token 6; lastToken keeps that value so an empty object can be
            // recognized after the loop.
            var lastToken = lexer.nextToken(6.toByte())
            // A comma (token 4) right after the opening token is rejected before any member is
            // read.
            if (lexer.peekToken() == 4.toByte()) {
                lexer.fail("Unexpected leading comma")
            }
            val content = LinkedHashMap<String, JsonElement>()
            while (lexer.canConsumeValue()) {
                // Each member is a string key, then the separator token 5, then its value.
                val key = lexer.consumeString()
                lexer.nextToken(5.toByte())
                content[key] = callRecursive(Unit)
                // After a value, a comma continues to the next member, token 7 ends the loop, and
                // anything else fails.
                lastToken = lexer.nextToken()
                if (lastToken == 4.toByte()) {
                    continue
                }
                if (lastToken != 7.toByte()) {
                    lexer.fail("Expected end of the object or comma")
                }
                break
            }
            // lastToken is still 6 only when the loop never ran, i.e. an empty object whose
            // closing token 7 is still unread. A comma followed by no value leaves 4 here and is
            // reported as a trailing comma.
            if (lastToken == 6.toByte()) {
                lexer.nextToken(7.toByte())
            } else if (lastToken == 4.toByte()) {
                JsonErrors.invalidTrailingComma(lexer, "object")
            }
            return JsonObject(content)
        }

        /**
         * Delegates to the BitmapLoader in data and passes its future through
         * FutureTransforms.transform with a transform built from this instance. decodeBitmap and
         * loadBitmapFromMetadata wrap their results the same way.
         */
        override fun loadBitmap(uri: Uri): ListenableFuture<Bitmap> {
            return FutureTransforms.transform((data as BitmapLoader).loadBitmap(uri), com.facebook.react.runtime.o(this, 18))
        }

        override fun decodeBitmap(bytes: ByteArray): ListenableFuture<Bitmap> {
            return FutureTransforms.transform((data as BitmapLoader).decodeBitmap(bytes), com.facebook.react.runtime.o(this, 18))
        }

        /**
         * Prunes the weak cache filled by putBitmap, removing entries whose bitmaps were collected
         * and dropping keys whose lists end up empty. It also resets the put counter in position
         * that triggers it.
         */
        fun trimCache() {
            position = 0
            val it = (data as LinkedHashMap<CacheKey, ArrayList<WeakValue>>).values.iterator()
            while (it.hasNext()) {
                val list = it.next()
                // A list of zero or one entry is removed whole when it is empty or its single
                // bitmap is gone.
                if (list.size <= 1) {
                    val value = list.firstOrNull()
                    val bitmap: Bitmap? = if (value != null && value.bitmap != null) value.bitmap.get() else null
                    if (bitmap == null) {
                        it.remove()
                    }
                } else {
                    // skipped counts removals so far, so j - skipped is the current index of the
                    // j-th original entry. Example: with three entries and the first cleared, j=0
                    // removes index 0, then j=1 and j=2 check indexes 0 and 1, the two survivors.
                    var skipped = 0
                    for (j in 0 until list.size) {
                        if (list[j - skipped].bitmap.get() == null) {
                            list.removeAt(j - skipped)
                            skipped++
                        }
                    }
                    if (list.isEmpty()) {
                        it.remove()
                    }
                }
            }
        }

        /**
         * Grows the char array in data so that length + extra chars fit, to at least double
         * length; growth also happens when size equals the requirement exactly. Example: size 16,
         * length 10, extra 8 gives required 18 and doubled 20, so a 20-char copy replaces it.
         */
        fun ensureCapacity(length: Int, extra: Int) {
            val required = extra + length
            if ((data as CharArray).size <= required) {
                val chars = data as CharArray
                val doubled: Int = length * 2
                data =
                     Arrays.copyOf(chars, if (required < doubled) doubled else required)
            }
        }

        /**
         * Passes position to the bottom sheet behavior in data and returns true so the click
         * counts as handled.
         */
        override fun onViewClicked(view: View): Boolean {
            (data as BottomSheetBehavior<*>).O(position)
            return true
        }

        /**
         * position is the next index to read from the list in data; the result turns false once
         * position reaches the list's size.
         */
        fun hasNext(): Boolean {
            return position < (data as ArrayList<*>).size
        }

        /**
         * Moves node up a 1-based binary heap held in the TimedTask array in data until its parent
         * is not later, then stores it and records its slot in node.index. Slot 0 is never used,
         * so a parent index of 0 means node reached the root.
         */
        fun siftUp(index: Int, node: TimedTask) {
            var current = index
            while (true) {
                val parent = current shr 1
                if (parent == 0) {
                    break
                }
                val parentNode: TimedTask = (data as Array<TimedTask?>)[parent]!!
                // Times are compared by the sign of their difference, and node stops under a
                // parent with an equal or earlier time. Example: time 5 at slot 6 with time 9 at
                // slot 3 moves to 3, then stops under time 2 at slot 1.
                if (0L.compareTo(node.time - parentNode.time) <= 0) {
                    break
                }
                // The parent moves down and its index is updated, keeping each node's index equal
                // to its array slot as removeFromHeap requires.
                parentNode.index = current
                (data as Array<TimedTask?>)[current] = parentNode
                current = parent
            }
            (data as Array<TimedTask?>)[current] = node
            node.index = current
        }
        /**
         * Copies a map into a String-keyed HashMap using each key's toString, converting non-null
         * values with toSerializable so the same cycle and depth limits apply. Null values stay
         * null, and keys with equal strings overwrite each other, the later one winning.
         */
        fun serializeMap(logger: ILogger, map: Map<*, *>): HashMap<String, Any?> {
            val hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
            for (next in map.keys) {
                val obj: Any? = map.get(next)
                if (obj != null) {
                    hashMap.put(next.toString(), toSerializable(logger, obj))
                } else {
                    hashMap.put(next.toString(), null)
                }
            }
            return hashMap
        }

    /**
     * Resolves a pasted URI to a path, finds its MIME type, name and size, and dispatches a
     * PasteEvent for the edit text in data, using position as the event id. The event carries a
     * one-element data array or an error map.
     */
    fun dispatchFileInfo(uri: Uri, eventDispatcher: EventDispatcher?) {
        val id = position
        val editText = data as PasteEditText
        val reactContext = editText.context as ReactContext
        // Only URIs for which the content resolver reports a type are handled; for any other URI
        // nothing is dispatched.
        if (reactContext.contentResolver.getType(uri) != null) {
            val uriString = uri.toString()
            var path: String? = uriString

            // For this clipboard URI the path is the first web URL in the primary clip's HTML, cut
            // from the matcher's first group to the match end. No clip or item ends without an
            // event; no match keeps the URI string.
            if (uriString == "content://com.google.android.apps.docs.editors.kix.editors.clipboard") {
                val systemService = reactContext.getSystemService("clipboard")
                val clipboardManager = systemService as ClipboardManager
                val primaryClip = clipboardManager.primaryClip ?: return
                val item = primaryClip.getItemAt(0) ?: return
                val htmlText = item.htmlText
                val matcher = Patterns.WEB_URL.matcher(htmlText)
                if (matcher.find()) path = htmlText!!.substring(matcher.start(1), matcher.end())
            } else {
                // A URI starting with "http" goes to a RemotePasteTask on a new thread with the
                // same id and dispatcher, and this method returns without dispatching.
                if (uriString.startsWith("http")) {
                    val thread = Thread(RemotePasteTask(editText, uriString, id, eventDispatcher))
                    thread.start()
                    return
                }
                // Maps the URI to a path; a null result from this block ends the method with no
                // event.
                path = run resolve@{
                    if (DocumentsContract.isDocumentUri(reactContext, uri)) {
                        // For external storage documents, an id such as "primary:DCIM/a.jpg"
                        // becomes the external storage directory plus "/DCIM/a.jpg". Ids on other
                        // volumes fall through to the scheme checks below.
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            val documentId = DocumentsContract.getDocumentId(uri)
                            val parts = Regex(":").split(documentId!!, 0)
                                .dropLastWhile { it.isEmpty() }.toTypedArray()

                            if ("primary".equals(parts[0], ignoreCase = true)) {
                                return@resolve Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                            }
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val documentId2 = DocumentsContract.getDocumentId(uri)
                            // An empty download id falls through to the scheme checks; an id
                            // starting with "raw:" already holds the path after that prefix.
                            if (!TextUtils.isEmpty(documentId2)) {
                                if (documentId2!!.startsWith("raw:")) {
                                    return@resolve Pattern.compile(
                                        "raw:"
                                    ).matcher(documentId2).replaceFirst("")
                                }
                                // Other download ids go through UriPaths.getFilePath; a
                                // NumberFormatException from it is logged and gives null.
                                return@resolve try {
                                    UriPaths.getFilePath(
                                        reactContext,
                                        uri
                                    )
                                } catch (unused2: NumberFormatException) {
                                    Log.e("ReactNative", "DownloadsProvider unexpected uri $uri")
                                    null
                                }
                            }
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            val documentId3 = DocumentsContract.getDocumentId(uri)
                            // Media document ids are "type:id". The type picks the MediaStore
                            // audio, image or video table, and the id is matched against _id to
                            // read _data; for example, "image:42" queries images with _id=42. Any
                            // other type gives null.
                            val parts = Regex(":").split(documentId3!!, 0)
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                            val contentUri: Uri? = when (parts[0]) {
                                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                else -> null
                            }
                            val strArr = arrayOf<String>(parts[1])
                            if (contentUri != null) {
                                val projection = arrayOf("_data")
                                val query: Cursor? = reactContext.contentResolver.query(
                                    contentUri,
                                    projection,
                                    "_id=?",
                                    strArr,
                                    null
                                )
                                // The cursor is closed on both paths, in the catch before
                                // rethrowing and after a normal read; a query with no row gives
                                // null.
                                val found: String? = try {
                                    if (query == null || !query.moveToFirst()) {
                                        null
                                    } else {
                                        query.getString(query.getColumnIndexOrThrow("_data"))
                                    }
                                } catch (th: Throwable) {
                                    query?.close()
                                    throw th
                                }
                                query?.close()
                                return@resolve found
                            }
                            return@resolve null
                        }
                    }
                    // Content URIs from the Photos content authority yield their last path
                    // segment; other content URIs go through UriPaths.getFilePath.
                    if ("content".equals(uri.scheme, ignoreCase = true)) {
                        if ("com.google.android.apps.photos.content" == uri.authority) {
                            return@resolve uri.lastPathSegment
                        }
                        return@resolve UriPaths.getFilePath(reactContext, uri)
                    }
                    // File URIs use their own path; any other scheme gives null.
                    if ("file".equals(uri.scheme, ignoreCase = true)) {
                        return@resolve uri.path
                    }
                    null
                }
                if (path == null) return
            }
            // The MIME type comes only from the path's extension; with no extension or an unknown
            // type nothing is dispatched.
            val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path)
            if (fileExtensionFromUrl != null) {
                val mimeTypeFromExtension =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl)
                if (mimeTypeFromExtension != null) {
                    val fileName = URLUtil.guessFileName(
                        path,
                        null as String?,
                        mimeTypeFromExtension
                    )
                    var error: WritableMap? = null
                    var files: WritableArray? = null
                    try {
                        // The descriptor is opened to read the length and closed after the map is
                        // built; a null descriptor ends the method with no event.
                        val openAssetFileDescriptor =
                            reactContext.contentResolver.openAssetFileDescriptor(uri, "r")
                                ?: return
                        val createMap = Arguments.createMap()
                        val createArray = Arguments.createArray()
                        files = createArray
                        val length: Long = openAssetFileDescriptor.length
                        createMap.putString(
                            "type",
                            mimeTypeFromExtension
                        )
                        createMap.putDouble(
                            "fileSize",
                            length.toDouble()
                        )
                        createMap.putString(
                            "fileName",
                            fileName
                        )
                        createMap.putString(
                            "uri",
                            "file://$path"
                        )
                        createArray.pushMap(createMap)
                        openAssetFileDescriptor.close()
                    } catch (unused: FileNotFoundException) {
                        val message = Arguments.createMap()
                        message.putString(
                            "message",
                            unused.localizedMessage
                        )
                        error = message
                    }

                    val result = Arguments.createMap()
                    result.putArray(
                        "data",
                        files as ReadableArray?
                    )
                    result.putMap(
                        "error",
                        error
                    )
                    // Sent only when a dispatcher was given, carrying the caller's id and the edit
                    // text's view id.
                    eventDispatcher?.dispatchEvent(
                        PasteEvent(
                            result,
                            id,
                            editText.id,
                            1
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads the next JSON value from the lexer in data by the peeked token. Tokens 1 and 0 go to
     * readLiteral as quoted and unquoted content, 6 starts an object and 8 an array; any other
     * token fails. position counts the objects open on the current path.
     */
    fun readElement(): JsonElement {
        val lexer = data as JsonLexer
        val token = lexer.peekToken()
        if (token == 1.toByte()) {
            return readLiteral(true)
        }
        if (token == 0.toByte()) {
            return readLiteral(false)
        }
        if (token == 6.toByte()) {
            val element: JsonElement
            // Objects are read here by plain recursion until the counter reaches exactly 200. That
            // object is read through the deep-recursive function, and objects nested directly
            // inside it continue there. Example: in 250 nested objects, the outer 199 use this
            // branch and the rest use parseObject.
            if (++position != 200) {
                var nextToken = lexer.nextToken(6.toByte())
                if (lexer.peekToken() == 4.toByte()) {
                    lexer.fail("Unexpected leading comma")
                }
                val linkedHashMap: LinkedHashMap<String, JsonElement> = LinkedHashMap<String, JsonElement>()
                while (lexer.canConsumeValue()) {
                    val key = lexer.consumeString()
                    lexer.nextToken(5.toByte())
                    // Same member loop as parseObject, but each value is read by a direct
                    // recursive call.
                    linkedHashMap.put(key, readElement())
                    nextToken = lexer.nextToken()
                    if (nextToken == 4.toByte()) {
                        continue
                    }
                    if (nextToken != 7.toByte()) {
                        lexer.fail("Expected end of the object or comma")
                    }
                    break
                }
                if (nextToken == 6.toByte()) {
                    lexer.nextToken(7.toByte())
                } else if (nextToken == 4.toByte()) {
                    JsonErrors.invalidTrailingComma(lexer, "object")
                }
                element = JsonObject(linkedHashMap)
            } else {
                // Deeply nested objects are read without growing the call stack.
                element = DeepRecursiveFunction<Unit, JsonElement> {
                    if (lexer.peekToken() == 6.toByte()) parseObject() else readElement()
                }.invoke(Unit)
            }
            // The counter drops after either path, so the next sibling value starts at the same
            // depth.
            position--
            return element
        }
        if (token != 8.toByte()) {
            lexer.fail("Cannot read Json element because of unexpected ".plus(JsonErrors.tokenDescription(token)))
        }
        return readArray()
    }

    /**
     * Reads a JSON array. The first nextToken consumes the opening token, then elements are read
     * with readElement while the lexer can consume a value.
     */
    fun readArray(): JsonArray {
        val lexer = data as JsonLexer
        var i = lexer.nextToken()
        if (lexer.peekToken() == 4.toByte()) {
            lexer.fail("Unexpected leading comma")
        }
        val arrayList: ArrayList<JsonElement> = ArrayList()
        while (lexer.canConsumeValue()) {
            arrayList.add(readElement())
            i = lexer.nextToken()
            // After each element only a comma or the closing token 9 is accepted; anything else
            // fails at the lexer's current position.
            if (i != 4.toByte()) {
                val isEnd: Boolean = i == 9.toByte()
                val currentPosition = lexer.position
                if (!isEnd) {
                    lexer.fail("Expected end of the array or comma", currentPosition)
                }
            }
        }
        // i is still the opening token 8 only for an empty array, whose closing token is then
        // consumed. A trailing comma leaves 4 and is reported.
        if (i == 8.toByte()) {
            lexer.nextToken(9.toByte())
        } else if (i == 4.toByte()) {
            JsonErrors.invalidTrailingComma(lexer, "array")
        }
        return JsonArray(arrayList)
    }

    /**
     * Runs a LoadBitmapTask for uri in a coroutine scope and returns its non-null result, which
     * compressToFile casts to Bitmap.
     */
    suspend fun loadThumbnail(uri: Uri): Any {
        return coroutineScope(LoadBitmapTask(this, 8, uri))!!
    }

    /**
     * Peeks an unsigned integer whose byte count is given by the leading zero bits of its
     * first byte, and adds that byte count to [position].
     */
    fun readVarInt(input: ExtractorInput): Long {
        // The leading byte lands at index 0 and the rest after it, so the scratch array needs
        // length + 1 bytes; the kind 4 constructor allocates 8.
        val scratch = data as ParsableByteArray
        input.peekFully(scratch.data, 0, 1, false)
        val first = 255 and scratch.data[0].toInt()
        // A zero first byte has no marker bit; it returns Long.MIN_VALUE without changing
        // position.
        if (first == 0) {
            return Long.MIN_VALUE
        }
        // Example: a first byte of 0x41 has one zero bit above its marker, so length is 1 and the
        // marker-cleared value is 1. A next byte of 0x02 then gives (1 shl 8) + 2 = 258, and
        // position grows by 2.
        var mask = 128
        var length = 0
        while ((first and mask) == 0) {
            mask = mask shr 1
            length++
        }
        var value = mask.inv() and first
        input.peekFully(scratch.data, 1, length, false)
        for (index in 0 until length) {
            val bytes = scratch.data
            value = (bytes[index + 1].toInt() and 255) + (value shl 8)
        }
        this.position = length + 1 + this.position
        return value.toLong()
    }

    /**
     * Unquoted content is read leniently, and only there does the text null become JsonNull; a
     * quoted "null" stays a string literal.
     */
    fun readLiteral(isString: Boolean): JsonPrimitive {
        val lexer = data as JsonLexer
        val content = if (!isString) lexer.consumeStringLenient() else lexer.consumeString()
        return if (!isString && content == "null") JsonNull else JsonLiteral(content, isString, null)
    }

    /**
     * Returns the char array in data to the shared pool under the pool's lock and adds its size to
     * the pool total. If adding it would reach or pass PoolLimits.MAX_CHARS, the array is not
     * kept.
     */
    fun releaseCharArray() {
        val pool = CharPools.pool
        val array = data as CharArray
        synchronized(pool) {
            val total = pool.totalChars
            if (array.size + total < PoolLimits.MAX_CHARS) {
                pool.totalChars = total + array.size
                (pool.arrays as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }

    /**
     * Stores entry in the next free slot of the fixed array in data; once position reaches the
     * array length, further entries are dropped. Example: with the 256-slot array from the kind 3
     * constructor, the 257th push does nothing.
     */
    fun push(entry: PoolEntry) {
        val i = position
        val array = data as Array<Any?>
        if (i < array.size) {
            array[i] = entry
            position = i + 1
        }
    }

    /**
     * Removes node from the heap by moving the last node into the freed slot. That node is sifted
     * down if it is later than node, up if earlier, or placed as is when times are equal.
     * node.index becomes -1, so removing the same node again fails the require.
     */
    fun removeFromHeap(node: TimedTask) {
        var index = node.index
        require(index != -1)
        val last = position
        // The last slot is read and cleared and the size shrinks first; if node was itself the
        // last one, nothing else moves.
        val lastNode: TimedTask = (data as Array<TimedTask?>)[last]!!
        node.index = -1
        (data as Array<TimedTask?>)[last] = null
        position = last - 1
        if (node === lastNode) {
            return
        }
        val comparison = 0L.compareTo(lastNode.time - node.time)
        if (comparison == 0) {
            (data as Array<TimedTask?>)[index] = lastNode
            lastNode.index = index
            return
        }
        // Sift down picks the earlier child, with ties going to the right child. It stops when
        // that child is not earlier than lastNode or index has no children.
        if (comparison < 0) {
            while (true) {
                val left = index shl 1
                val right = left + 1
                val size = position
                var child: TimedTask
                if (right <= size) {
                    child = (data as Array<TimedTask?>)[left]!!
                    val rightChild: TimedTask = (data as Array<TimedTask?>)[right]!!
                    if (0L.compareTo(rightChild.time - child.time) >= 0) {
                        child = rightChild
                    }
                } else {
                    if (left > size) {
                        break
                    }
                    child = (data as Array<TimedTask?>)[left]!!
                }
                if (0L.compareTo(child.time - lastNode.time) <= 0) {
                    break
                }
                // The child moves up into index, and the walk continues from the child's old slot,
                // read from its stored index.
                val childIndex = child.index
                child.index = index
                (data as Array<TimedTask?>)[index] = child
                index = childIndex
            }
            (data as Array<TimedTask?>)[index] = lastNode
            lastNode.index = index
            return
        }
        // Example: removing time 4 at slot 2 when the last node has time 1 sends that node up from
        // slot 2 past parents with later times.
        siftUp(index, lastNode)
    }

    /**
     * Turns obj into values a JSON writer can emit. Scalars and a few well-known types become
     * themselves or strings, arrays and collections become lists, maps become String-keyed maps,
     * and other objects become maps of their fields. The HashSet in data holds the objects on the
     * current path, and position bounds its size.
     */
    fun toSerializable(logger: ILogger, obj: Any?): Any? {
        if (obj == null) return null
        if (obj is Char) {
            return obj.toString()
        } else if (obj is Number) {
            return obj
        } else if (obj is Boolean) {
            return obj
        } else if (obj is String) {
            return obj
        } else if (obj is Locale) {
            return obj.toString()
        } else if (obj is AtomicIntegerArray) {
            return io.sentry.util.d_2.a(obj)
        } else if (obj is AtomicBoolean) {
            return obj.get()
        } else if (obj is URI) {
            return obj.toString()
        } else if (obj is InetAddress) {
            return obj.toString()
        } else if (obj is UUID) {
            return obj.toString()
        } else if (obj is Currency) {
            return obj.toString()
        } else if (obj is Calendar) {
            return io.sentry.util.d_2.c(obj)
        } else if (obj.javaClass.isEnum) {
            return obj.toString()
        }
        // The path set is created lazily, on the first value that is not a scalar.
        if (data as HashSet<Any>? == null) {
            data = HashSet<Any>()
        }
        val visiting = data as HashSet<Any>
        val contains: Boolean = visiting.contains(obj)
        // An object already on the path is a cycle and is replaced by its toString.
        if (contains) {
            logger.log(SentryLevel.INFO, "Cyclic reference detected. Calling toString() on object.")
            return obj.toString()
        }
        visiting.add(obj)
        // The set's size is the nesting depth. Example: with position 2, a third nested container
        // makes the size 3 and is replaced by its toString.
        if (visiting.size > position) {
            visiting.remove(obj)
            logger.log(SentryLevel.INFO, "Max depth exceeded. Calling toString() on object.")
            return obj.toString()
        }
        try {
            // An exception below this object turns it into null. The finally removes obj from the
            // path on every exit, so a sibling holding the same reference is not taken for a
            // cycle.
            if (obj.javaClass.isArray) {
                val objArr: Array<Any?> = obj as Array<Any?>
                val list = ArrayList<Any?>()
                for (obj2 in objArr) {
                    list.add(toSerializable(logger, obj2))
                }
                return list
            } else if (obj is Collection<*>) {
                val list = ArrayList<Any?>()
                for (item in obj) {
                    list.add(toSerializable(logger, item))
                }
                return list
            } else if (obj is Map<*, *>) {
                return serializeMap(logger, obj)
            } else {
                val fields = reflectFields(logger, obj)
                // An object with no readable instance fields falls back to its toString.
                return if (fields.isEmpty()) obj.toString() else fields
            }
        } catch (e: java.lang.Exception) {
            logger.log(SentryLevel.INFO, "Not serializing object due to throwing sub-path.", e)
            return null
        } finally {
            visiting.remove(obj)
        }
    }

    /**
     * Loads the bitmap for uri and writes it to file as PNG when the extension is png in any case,
     * otherwise as JPEG. It then runs a UriFileTask for the file and uri and returns both with the
     * bitmap's size. Each coroutineScope call suspends until its task completes, so the file is
     * fully written before UriFileTask starts.
     */
    override suspend fun compressToFile(uri: Uri, file: File, contentResolver: ContentResolver): SavedImage {
        val exist: Bitmap = loadThumbnail(uri) as Bitmap
        val format = if (file.extension.equals("png", ignoreCase = true)) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }
        coroutineScope(WriteBitmapTask(file, exist, format, this, 3))
        coroutineScope(UriFileTask(file, uri, contentResolver, 1))
        val width = exist.width
        val height = exist.height
        return SavedImage(file, exist, this, width, height)
    }

    @Throws(IOException::class)
    fun writeValue(writer: JsonValueWriter, logger: ILogger, obj: Any?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        when {
            obj is Char -> {
                 writer.value(obj.toString())
                 return
            }
            obj is String -> {
                 writer.value(obj)
                 return
             }
             obj is Boolean -> {
                 writer.value(obj)
                 return
             }
             obj is Number -> {
                 writer.value(obj)
                 return
             }
             // Date and TimeZone failures are logged and written as null rather than propagated.
             obj is Date -> try {
                 writer.value(DateFormatter.format(obj.time))
             } catch (e: java.lang.Exception) {
                 logger.log(SentryLevel.ERROR, "Error when serializing Date", e)
                 writer.nullValue()
             }
             obj is TimeZone -> try {
                 writer.value(obj.id)
             } catch (e: java.lang.Exception) {
                 logger.log(SentryLevel.ERROR, "Error when serializing TimeZone", e)
                 writer.nullValue()
             }
             obj is JsonSerializable -> {
                 obj.serialize(writer, logger)
                 return
             }
             obj is Collection<*> -> {
                 writeCollection(writer, logger, obj)
                 return
             }
             obj is BooleanArray -> {
                 val arrayList = ArrayList<Boolean>(
                     obj.size
                 )
                 for (z in obj) arrayList.add(z)
                 writeCollection(writer, logger, arrayList)
                 return
             }
             obj is ByteArray -> {
                 val arrayList2 = ArrayList<Byte>(
                     obj.size
                 )
                 for (b in obj) arrayList2.add(b)
                 writeCollection(writer, logger, arrayList2)
                 return
             }
             obj is ShortArray -> {
                 val arrayList3 = ArrayList<Short>(
                     obj.size
                 )
                 for (s in obj) arrayList3.add(s)
                 writeCollection(writer, logger, arrayList3)
                 return
             }
             obj is CharArray -> {
                 val arrayList4 = ArrayList<Char>(
                     obj.size
                 )
                 for (c2 in obj) arrayList4.add(c2)
                 writeCollection(writer, logger, arrayList4)
                 return
             }
             obj is IntArray -> {
                 val arrayList5 = ArrayList<Int>(
                     obj.size
                 )
                 for (i in obj) arrayList5.add(i)
                 writeCollection(writer, logger, arrayList5)
                 return
             }
             obj is LongArray -> {
                 val arrayList6 = ArrayList<Long>(
                     obj.size
                 )
                 for (j in obj) arrayList6.add(j)
                 writeCollection(writer, logger, arrayList6)
                 return
             }
             obj is FloatArray -> {
                 val arrayList7 = ArrayList<Float>(
                     obj.size
                 )
                 for (f in obj) arrayList7.add(f)
                 writeCollection(writer, logger, arrayList7)
                 return
             }
             obj is DoubleArray -> {
                 val arrayList8 = ArrayList<Double>(
                     obj.size
                 )
                 for (d in obj) arrayList8.add(d)
                 writeCollection(writer, logger, arrayList8)
                 return
             }
             // Other arrays are wrapped as a list view and written like collections.
             obj.javaClass.isArray -> {
                 writeCollection(
                     writer,
                     logger,
                     Arrays.asList<Any?>(*(obj as Array<Any?>))
                 )
                 return
             }
             obj is Map<*, *> -> {
                 writeMap(writer, logger, obj)
                 return
             }
             obj is Locale -> {
                 writer.value(obj.toString())
                 return
             }
             obj is AtomicIntegerArray -> {
                 writeCollection(writer, logger, io.sentry.util.d_2.a(obj))
                 return
             }
             obj is AtomicBoolean -> {
                 writer.value(obj.get())
                 return
             }
             obj is URI || obj is InetAddress || obj is UUID || obj is Currency -> {
                 writer.value(obj.toString())
                 return
             }
             obj is Calendar -> {
                 writeMap(writer, logger, io.sentry.util.d_2.c(obj))
                 return
             }
             obj.javaClass.isEnum -> {
                 writer.value(obj.toString())
                 return
             }
             else -> try {
                 // Any other object goes through a helper built once and kept in data, with this
                 // instance's position as its depth limit. That helper's toSerializable result is
                 // then written by this same method, and any exception writes the placeholder
                 // "[OBJECT]".
                 if (data as PayloadAdapter? == null) {
                     data = PayloadAdapter(position, 16)
                 }
                 writeValue(writer, logger, (data as PayloadAdapter).toSerializable(logger, obj))
             } catch (e: java.lang.Exception) {
                 logger.log(SentryLevel.ERROR, "Failed serializing unknown object.", e)
                 writer.value("[OBJECT]")
             }
        }
    }

    /**
     * Compresses the bitmap in resource into bytes using the format in data and the quality in
     * position, recycles the source, and wraps the bytes. The kind 7 constructor sets JPEG at
     * quality 100.
     */
    override fun transcode(resource: Resource, options: Options): Resource {
            val outputStream = ByteArrayOutputStream()
            ((resource.get() as Bitmap)).compress(data as Bitmap.CompressFormat, position, outputStream)
            resource.recycle()
        return BytesResource(
                outputStream.toByteArray()
        )
    }

    /**
     * Kind 6 shows the major brand and the compatible brands as fourcc strings, kind 9 shows the
     * first position chars of the char array in data, and other kinds use the default.
     */
    override fun toString(): String {
        return when(this.kind){
            6 -> {
                val brands = this.data as IntList
                val list = ArrayList<String>(brands.size)
                for (index in 0 until brands.size) {
                    list.add(MediaUtil.fourccToString(brands.get(index)))
                }
                "UnsupportedBrands{major=" + MediaUtil.fourccToString(position) + ", compatible=" + list + "}"
            }
            9 ->  String(this.data as CharArray,0, position)
            else -> super.toString()
        }
    }

    @Throws(IOException::class)
    fun writeCollection(writer: JsonValueWriter, logger: ILogger, collection: Collection<*>) {
        // Writes the collection as a JSON array through the JsonWriter inside writer. Before
        // storing at index c of the int array in b and incrementing c, b is doubled if c has
        // reached its length. Each element goes through writeValue, so nested values get the same
        // type dispatch.
        val jsonWriter = writer.jsonWriter as JsonWriter
        jsonWriter.N()
        jsonWriter.f()
        val stackSize = jsonWriter.c
        val stack = jsonWriter.b
        if (stackSize == stack.size) {
            jsonWriter.b = stack.copyOf(stackSize * 2)
        }
        jsonWriter.b[jsonWriter.c++] = 1
        jsonWriter.a.write(91)
        for (obj in collection) writeValue(writer, logger, obj)
        jsonWriter.i(']', 1, 2)
    }

    @Throws(IOException::class)
    fun writeMap(writer: JsonValueWriter, logger: ILogger, map: Map<*, *>) {
        // Only String keys are written; entries with other keys are skipped, and each value goes
        // through writeValue.
        writer.beginObject()
        val iterator: Iterator<*> = map.keys.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is String) {
                val str = next
                writer.name(str)
                writeValue(writer, logger, map[str])
            }
        }
        writer.endObject()
    }

    /**
     * Collects the object's own declared fields, without superclass fields, skipping static and
     * transient ones. Each value passes through toSerializable, so cycle and depth limits apply. A
     * field that throws on access is logged and left out.
     */
    fun reflectFields(logger: ILogger, obj: Any): HashMap<String, Any?> {
        val declaredFields: Array<Field> = obj.javaClass.declaredFields
        val hashMap: HashMap<String, Any?> = HashMap()
        val restoredAccess = false
        for (field in declaredFields) {
            if (!Modifier.isTransient(field.modifiers) && !Modifier.isStatic(
                    field.modifiers
                )
            ) {
                val name: String = field.name
                try {
                    field.isAccessible = true
                    hashMap[name] = toSerializable(logger, field[obj])
                    field.isAccessible = restoredAccess
                } catch (unused: java.lang.Exception) {
                    logger.log(SentryLevel.INFO, "Cannot access field $name.")
                }
            }
        }
        return hashMap
    }

    /**
     * A null future from the delegate is returned as null, without a transform.
     */
    override fun loadBitmapFromMetadata(metadata: MediaMetadata): ListenableFuture<Bitmap>? {
        val future = (data as BitmapLoader).loadBitmapFromMetadata(metadata) ?: return null
        return FutureTransforms.transform(future, com.facebook.react.runtime.o(this, 18))
    }

    /**
     * Adds bitmap under key, keeping each key's list in descending size order. The new value goes
     * before the first entry whose size is not larger, or replaces that entry when it holds the
     * same bitmap, checked by identity hash and then by reference. Example: sizes [8, 4, 2] plus a
     * new size 4 lands at index 1.
     */
    @Synchronized
    fun putBitmap(key: CacheKey, bitmap: Bitmap, map: Map<*, *>, size: Int) {
        val cache = data as LinkedHashMap<CacheKey, ArrayList<WeakValue>>
        var entries = cache[key]
        if (entries == null) {
            entries = ArrayList()
            cache[key] = entries
        }
        val list = entries
        val identityHashCode = System.identityHashCode(bitmap)
        val value = WeakValue(identityHashCode, WeakReference(bitmap), map, size)
        val count = list.size
        var i2 = 0
        while (true) {
            if (i2 >= count) {
                list.add(value)
                break
            }
            val existing = list[i2]
            if (size < existing.size) {
                i2++
                continue
            }
            if (existing.identityHashCode == identityHashCode && existing.bitmap.get() === bitmap) {
                list[i2] = value
            } else {
                list.add(i2, value)
            }
            break
        }
        // position counts puts since the last trim. When it was already 10 or more, trimCache runs
        // and resets it to 0, so the first trim comes on the 11th put.
        if (position++ >= 10) {
            trimCache()
        }
    }

    /**
     * Appends text at position in the char array in data after ensureCapacity makes room; empty
     * text changes nothing. toString for kind 9 reads these chars back.
     */
    fun append(text: String) {
        val textLength = text.length
        if (textLength == 0)
            return
        ensureCapacity(position, textLength)
        val charArray = data as CharArray
        val i = position
        text.toCharArray(charArray, i, 0, text.length)
        position += textLength
    }

    /**
     * Sets only kind; show is not stored, data stays null and position 0.
     */
    constructor(kind: Int, show: Boolean){
        this.kind = kind
    }
    constructor(data: Any?, position: Int, kind: Int){
        this.kind = kind
        this.data = data
        this.position = position
    }

    /**
     * Kind 21; Preconditions.checkNotNull rejects a null client before it is stored.
     */
    constructor(client: ClientHandle, position: Int) {
        kind = 21
        Preconditions.checkNotNull(client)
        data = client
        this.position = position
    }

    /**
     * Gives some kinds default state: 11 an empty LinkedHashMap, 4 an 8-byte ParsableByteArray, 3
     * a 256-slot array, and 7 JPEG at quality 100. Every other kind gets an empty StringBuilder
     * and position 0.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> data = LinkedHashMap<Any?, Any?>()
            4 -> data = ParsableByteArray(8)
            3 -> data = arrayOfNulls<Any>(256)
            7 -> {
                data = Bitmap.CompressFormat.JPEG
                position = 100
            }
            else ->{
                position = 0
                data = StringBuilder()
            }
        }
    }

    /**
     * Kind 10 keeps only the lexer; configuration is not stored, and position starts at 0 as
     * readElement's nesting depth.
     */
    constructor(configuration: JsonConfiguration, lexer: JsonLexer) {
        kind = 10
        data = lexer
    }

    /**
     * Kind 19, used by dispatchFileInfo, where position becomes the event id.
     */
    constructor(editText: PasteEditText, position: Int) {
        this.kind = 19
        this.data = editText
        this.position = position
    }

    /**
     * Kind 20; the quality fraction is scaled by 100 and truncated to Int, so 0.5 becomes 50.
     */
    constructor(toolkit: ImageToolkit, quality: Double) {
        kind = 20
        data = toolkit
        position = (quality * 100).toInt()
    }

    /**
     * Kind 6; brands is copied so later changes to the caller's array do not show, and null or
     * empty brands give IntList.EMPTY.
     */
    constructor(majorBrand: Int, brands: IntArray?) {
        kind = 6
        position = majorBrand
        data = if (brands != null) {
            if (brands.isEmpty()) IntList.EMPTY else IntList(Arrays.copyOf(brands, brands.size))
        } else {
            IntList.EMPTY
        }
    }
    /**
     * Kind 14; hasNext walks this list starting from position 0.
     */
    constructor(stringList: ArrayList<*>){
        kind = 14
        data = stringList
    }
    /**
     * Kind 18; position is 1 when any flag is true, otherwise 0, and data stays null.
     */
    constructor(z: Boolean, x: Boolean, y: Boolean) {
        kind = 18
        position = (if ((z) || (x) || y) 1 else 0)
    }
}
