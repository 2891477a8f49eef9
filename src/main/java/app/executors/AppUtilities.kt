/*
 * Collects static helpers that share almost nothing: choosing a type adapter for a class, caret
 * and selection-handle geometry, HTTP cache eligibility, document-provider queries, stream
 * copying, Compose date-range picker, switch and grid wrappers, and an ancestor-modifier search
 * that brings a node into view. Text positions are passed around as Longs holding two Float bit
 * patterns, x in the high 32 bits and y in the low 32. A fixed marker Long stands for "no
 * position". The provider helpers query through the content resolver and always close the cursor
 * through closeQuietly. readOuterCoordinatorFlag depends on the lazily filled reflectionFallback
 * and reflectionCache fields, so its first call settles which path every later call takes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.executors

import app.bridge.ClassDescriptor
import app.bridge.CursorUtils
import app.bridge.OverscrollEffect
import app.bridge.OverscrollEffects
import app.bridge.SlotsLambda
import app.cache.HttpRequest
import app.cache.HttpResponse
import app.cache.key.AnnotationClassIdProvider
import app.cache.key.AnnotationWrapper
import app.chars.CharUtils
import app.checks.InternalChecks
import compose.layout.modifier.AlignmentLines
import app.colors.ColorConversions
import app.common.ContentScope
import app.coroutines.ActionWrapper
import app.coroutines.Arrangement
import app.coroutines.ArrangementKt
import app.coroutines.ContentColorLocals
import app.coroutines.DatePickerDefaults
import app.coroutines.DateRangeState
import app.coroutines.HorizontalArrangement
import app.coroutines.PaddingValues
import app.coroutines.PaddingValuesImpl
import app.coroutines.PickerColorDefaults
import app.coroutines.PickerDialogs
import app.geometry.BoundsUtils
import app.geometry.RectHolder
import app.graphics.NodeVector
import app.grid.FixedGridColumns
import app.grid.GridColumns
import app.grid.GridScope
import app.grid.GridSlotCache
import app.grid.GridState
import app.grid.GridStates
import app.images.ImageUriResolver
import app.introspection.IntrospectableInterface
import app.kim.FqName
import app.replay.LambdaDispatcher
import app.scroll.DecaySpecs
import app.scroll.DefaultFlingBehavior
import app.scroll.FlingBehavior
import app.scrolling.ScrollIntoViewTarget
import app.serial.ParcelableType
import app.serial.TypeAdapter
import app.serial.TypeAdapterFactories
import app.slider.SwitchLambda
import app.slider.TextDirection
import app.animation.AnimationController
import app.text.SelectionMath
import app.coroutine.TextFieldStateHolder
import app.coroutine.TextLayoutHolder
import app.ui.bindings.ConfirmButton
import app.ui.bindings.DateRangeHelpers
import app.ui.bindings.DateRangePickerContent
import app.ui.bindings.DialogPickerContent
import app.ui.bindings.DismissButton
import app.ui.bindings.SwitchRecompose
import app.ui.dispatch.EditorHolder
import app.ui.models.ViewNode
import app.util.LayoutBuilder
import app.values.WrappedValue
import app.versioning.IntArrayHolder

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URI
import java.net.URL
import java.util.Date
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.Layout
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.ViewModel

import com.facebook.react.bridge.ReactApplicationContext

import expo.modules.ui.DateRangePickerDialogProps
import expo.modules.ui.DateRangePickerProps
import expo.modules.ui.SelectableDatesRecord
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.Variant
import expo.modules.ui.graphics.ImageSource

/**
 * Every helper lives in the companion and needs no instance. The abstract members at the end are
 * left for subclasses, and nothing in the companion calls them.
 */
abstract class AppUtilities {

    companion object {
        @JvmField
        var cacheRef: WeakReference<*>? = null

        /**
         * Tri-state switch for readOuterCoordinatorFlag. It is null until the first call decides.
         * It becomes false once direct access to outerCoordinator has worked, and true once that
         * access threw NoSuchMethodError and reflection must be used from then on.
         */
        @JvmField
        var reflectionFallback: Boolean? = null

        /**
         * Memo filled by the first getReflectionCache call and reused afterwards; nothing shown
         * resets it.
         */
        @JvmField
        var reflectionCache: ReflectionCache? = null

        @JvmStatic
        fun getAdapterForClass(type: Class<*>, introspectableData: ClassDescriptor?): TypeAdapter {
            // Branch order matters because every check uses isAssignableFrom: a type matching
            // several, such as one implementing both Map and Collection, gets the first, MAP.
            // Array<Any> is Object[], so reference arrays like String[] match ARRAY through array
            // covariance, while primitive arrays such as IntArray match no branch and get DEFAULT.
            return when {
                Map::class.java.isAssignableFrom(type) -> TypeAdapterFactories.MAP
                Enum::class.java.isAssignableFrom(type) -> TypeAdapterFactories.ENUM
                IntrospectableInterface::class.java.isAssignableFrom(type) -> {
                    // With a descriptor, each call builds a new EditorHolder carrying it; without
                    // one, the shared INTROSPECTABLE adapter is returned.
                    if (introspectableData != null) {
                        val holder = EditorHolder()
                        holder.introspectableData = introspectableData
                        holder
                    } else {
                        TypeAdapterFactories.INTROSPECTABLE
                    }
                }
                CharUtils::class.java.isAssignableFrom(type) -> TypeAdapterFactories.CHAR_UTILS
                ParcelableType::class.java.isAssignableFrom(type) -> TypeAdapterFactories.PARCELABLE
                Array<Any>::class.java.isAssignableFrom(type) -> TypeAdapterFactories.ARRAY
                Collection::class.java.isAssignableFrom(type) -> TypeAdapterFactories.COLLECTION
                else -> TypeAdapterFactories.DEFAULT
            }
        }

        // Returns the offset packed as two floats; 9205357640488583168L marks an unspecified offset.
        @JvmStatic
        fun getCaretOffset(state: LayoutBuilder, scaledPixel: Int, isRtl: Boolean, isEnd: Boolean): Long {
            // scaledPixel is used as a text offset and picks the line. x comes from the caret's
            // horizontal position and y from that line's bottom. Each is clamped to state.size,
            // which holds the width in its high 32 bits and the height in its low 32. The two
            // Float bit patterns are then packed, x high and y low.
            val layout = state.paragraphs
            val result = state.size
            val line = layout.getLineForOffset(scaledPixel)
            // An offset whose line lies past the last line gets the unspecified marker rather than
            // a clamped position.
            if (line >= layout.lineCount) {
                return 9205357640488583168L
            }
            // When exactly one of isRtl and isEnd is true, the character at the offset is
            // examined; otherwise the one before it is used, clamped so that offset 0 stays 0. For
            // example, offset 5 with both flags false looks at 4.
            val lowerIndex = isRtl xor isEnd
            val targetOffset = (
                if (lowerIndex) scaledPixel else max(scaledPixel - 1, 0)
            )
            // primaryIsAnchor is true when the bidi run at that character runs in the paragraph's
            // own direction, and it chooses which horizontal position getHorizontalPosition
            // reports.
            val primaryIsAnchor = state.getBidiRunDirection(targetOffset) == state.getParagraphDirection(scaledPixel)
            val x = SpanUtils.clamp(state.getHorizontalPosition(scaledPixel, primaryIsAnchor), 0.0f, (result shr 32).toInt().toFloat())
            val y = SpanUtils.clamp(layout.getLineBottom(line), 0.0f, (result and 0xFFFFFFFFL).toInt().toFloat())
            // The y bits are masked to 32 so that sign extension of a negative float pattern
            // cannot overwrite x in the high half.
            return x.toRawBits().toLong() shl 32 or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun isResponseCacheable(response: HttpResponse, request: HttpRequest): Boolean {
            // Codes in the first group go straight on to the no-store test. 302 and 307 go on only
            // with explicit freshness information. Every other code, such as 500, is not
            // cacheable.
            when (response.code) {
                200, 410, 414, 501, 203, 204, 300, 301, 308, 404, 405 -> {
                }
                302, 307 -> {
                    // Example: a 307 with no Expires header, max-age -1, and neither public nor
                    // private returns false. Adding any one of these lets it reach the final test.
                    if (response.headers.get("Expires") == null &&
                        response.cacheControl().maxAgeSeconds == -1 &&
                        !response.cacheControl().isPublic &&
                        !response.cacheControl().isPrivate) return false
                }
                else -> return false
            }
            // Even an eligible response is rejected when either the response or the request
            // carries no-store.
            return !response.cacheControl().noStore && !request.cacheControl().noStore
        }

        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun readOuterCoordinatorFlag(owner: LayoutNode): Boolean {
            // The first call settles the path and records it in reflectionFallback, so later calls
            // skip the try/catch.
            return when (reflectionFallback) {
                false -> owner.outerCoordinator.g1()
                true -> {
                    // Uses the Method held as second in the reflection cache. If that lookup found
                    // nothing, the !! throws NullPointerException; exceptions from invoke
                    // propagate as declared.
                    val method = getReflectionCache().second as Method?
                    val coordinator = method!!.invoke(owner) as NodeCoordinator
                    coordinator.g1()
                }
                null -> {
                    try {
                        val result = owner.outerCoordinator.g1()
                        reflectionFallback = false
                        result
                    } catch (e: NoSuchMethodError) {
                        reflectionFallback = true
                        val method = getReflectionCache().second as Method?
                        val coordinator = method!!.invoke(owner) as NodeCoordinator
                        coordinator.g1()
                    }
                }
            }
        }

        // Replaces each "%s" with the next argument; leftover arguments are appended in brackets.
        @JvmStatic
        fun formatTemplate(template: String?, vararg args: Any?): String {
            // The vararg array is reused to hold the string forms, so each argument is converted
            // exactly once before substitution.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // A null template becomes the text "null" through Kotlin's nullable toString.
            val text = template.toString()
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // When an argument's toString throws, the failure is logged at WARNING and
                        // the argument appears as "<ClassName@hexhash threw ExceptionClass>"
                        // instead of propagating.
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }
            // The capacity guesses 16 characters per argument plus the template length;
            // StringBuilder grows if that is too small.
            val builder = StringBuilder(values.size * 16 + text.length)
            var argIndex = 0
            var templateStart = 0
            // Placeholders are filled left to right until either the arguments or the "%s"
            // occurrences run out. For example, "a %s b %s" with the single argument 1 gives "a 1
            // b %s", keeping the unused placeholder verbatim.
            while (argIndex < values.size) {
                val placeholderStart = text.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(text, templateStart, placeholderStart)
                builder.append(values[argIndex])
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(text, templateStart, text.length)
            // Arguments without a placeholder are appended after the template, so "x %s" with 1,
            // 2, 3 gives "x 1 [2, 3]".
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (rest in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[rest])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun queryLongColumn(context: Context, uri: Uri, columnName: String, fallback: Long): Long {
            // Reads the first row of one column. A missing row, a null cell, a null cursor (the !!
            // throws inside the try) or any query failure all yield fallback, and failures are
            // logged. The cursor is closed in finally in every case.
            val resolver = context.contentResolver
            var cursor: Cursor? = null
            var result = fallback
            try {
                cursor = resolver.query(uri, arrayOf(columnName), null, null, null)
                if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                    result = cursor.getLong(0)
                }
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
            } finally {
                closeQuietly(cursor)
            }
            return result
        }

        @JvmStatic
        fun queryStringColumn(context: Context, uri: Uri, columnName: String): String? {
            // Follows the same pattern as queryLongColumn but returns null, rather than a
            // fallback, when nothing is read.
            val resolver = context.contentResolver
            var cursor: Cursor? = null
            var result: String? = null
            try {
                cursor = resolver.query(uri, arrayOf(columnName), null, null, null)
                if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                    result = cursor.getString(0)
                }
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
            } finally {
                closeQuietly(cursor)
            }
            return result
        }

        @JvmStatic
        fun InputStream.readAllBytes(): ByteArray {
            // available() only sizes the buffer, which starts at 8192 bytes or more. Reading
            // continues to end of stream, not just until the available bytes are used up. The
            // stream is not closed.
            val readable = available()
            val capacity = max(8192, readable)
            val buffer = ByteArrayOutputStream(capacity)
            copyStreamWithBuffer(buffer, 8192)
            return buffer.toByteArray()
        }

        // The stream holds a count followed by that many ints.
        @JvmStatic
        @Throws(IOException::class)
        fun readIntArray(input: InputStream): IntArrayHolder {
            // A count of zero or less gives an empty array because 1..count is then empty. A
            // stream ending early throws EOFException, which is an IOException.
            val stream = DataInputStream(input)
            val items = (1..stream.readInt()).map { stream.readInt() }.toIntArray()
            return IntArrayHolder(*items)
        }

        @JvmStatic
        @Composable
        fun rememberDateRangePickerState(
            initialStartDate: Long?,
            initialEndDate: Long?,
            variant: Variant,
            record: SelectableDatesRecord,
        ): DateRangeState {
            // Only the first locale of the configuration is used.
            val locale = LocalConfiguration.current.locales[0]
            val displayMode = variant.toDisplayMode()
            val selectableDates = ComposeDateUtils.rememberSelectableDates(record)
            // Remembered so that the fallback month does not move forward on each recomposition.
            val now = remember { Date().time }
            val initialDisplayedMonth = initialStartDate ?: now
            val yearRange = ComposeDateUtils.rememberYearRange(record, initialDisplayedMonth, initialEndDate)

            // The state is rebuilt whenever locale, display mode, selectable dates or year range
            // change. Any selection the user made in the old state is dropped, and the initial
            // dates are applied again.
            val state = remember(locale, displayMode, selectableDates, yearRange) {
                val created = DateRangeState(initialDisplayedMonth, yearRange, selectableDates, locale)
                created.startDateState = mutableStateOf(null)
                created.endDateState = mutableStateOf(null)
                created.setSelection(initialStartDate, initialEndDate)
                created.displayModeState = mutableStateOf(displayMode)
                created
            }
            // Keyed on the initial dates, so new values from props overwrite the current
            // selection. It also runs once on first composition, repeating the selection set
            // above.
            LaunchedEffect(state, initialStartDate, initialEndDate) {
                state.setSelection(initialStartDate, initialEndDate)
            }
            return state
        }

        @JvmStatic
        fun ImageSource.resolveImageUri(context: Context): String? {
            // A value with a scheme is returned unchanged. One without a scheme, or one that
            // Uri.parse rejects, goes through ImageUriResolver, and a null resolution returns
            // null.
            return try {
                val parsed = Uri.parse(uri)
                if (parsed.scheme == null) {
                    val resolved = ImageUriResolver.resolve(context, uri)
                    resolved?.toString()
                } else {
                    uri
                }
            } catch (error: Exception) {
                val resolved = ImageUriResolver.resolve(context, uri)
                resolved?.toString()
            }
        }

        @JvmStatic
        fun FqName.removeFqNamePrefix(prefix: FqName): FqName {
            // Examples: "a.b.c" minus "a.b" gives "c", and "a.b" minus "a.b" gives ROOT. "a.bc"
            // minus "a.b" is returned unchanged because the character after the prefix is not a
            // dot. A root prefix leaves the name unchanged.
            val unsafe = this.unsafe
            val prefixUnsafe = prefix.unsafe
            // This check runs only for a different, non-root prefix. It returns the name untouched
            // unless the name continues the prefix at a dot boundary.
            if (this != prefix && !prefixUnsafe.isRoot()) {
                val name = unsafe.value
                val prefixName = prefixUnsafe.value
                if (!name.startsWith(prefixName, false) || name[prefixName.length] != '.') {
                    return this
                }
            }
            if (!prefixUnsafe.isRoot()) {
                if (this == prefix) {
                    return FqName.ROOT
                }
                return FqName(unsafe.value.substring(prefixUnsafe.value.length + 1))
            }
            return this
        }

        @JvmStatic
        fun getResourceIdFromAttr(context: Context, attr: Int): Int {
            // The attribute is resolved against the platform style passed here, and getResourceId
            // yields -1 when the attribute has no resource value. The TypedArray is recycled
            // before returning.
            val typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resId = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            return resId
        }

        @JvmStatic
        fun isUtf8TrailingByte(bits: Byte): Boolean {
            // Compares the signed byte, giving true for -64 through 127 and false for -128 through
            // -65.
            return bits > -65
        }

        @JvmStatic
        fun createBlurMask(radius: Float): BlurMaskFilter {
            return BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
        }

        @JvmStatic
        @Composable
        fun ContentScope.DateRangePicker(props: DateRangePickerProps, onDateRangeSelected: (Pair<Long?, Long?>) -> Unit) {
            // Builds the modifier from the props modifiers together with the scope's view scope,
            // app context and event dispatcher; SyncSwitch uses the same helper.
            val modifier = DateRangeHelpers.buildModifier(
                props.modifiers,
                viewScope,
                appContext,
                eventDispatcher,
            )
            val state = rememberDateRangePickerState(
                props.initialStartDate,
                props.initialEndDate,
                props.variant,
                props.selectableDates,
            )
            // Reading the start and end dates here makes them the effect keys, so the callback
            // fires after each change of either date and once on first composition.
            val startDate = state.selectedStartDate()
            val endDate = state.selectedEndDate()
            LaunchedEffect(startDate, endDate) {
                // The dates are read from state again inside the effect rather than taken from the
                // captured values.
                onDateRangeSelected(Pair(state.selectedStartDate(), state.selectedEndDate()))
            }
            val colors = ComposeDateUtils.pickerColors(
                props.elementColors,
                ColorConversions.toComposeColor(props.color),
            )
            // Supplies the picker's content color to descendants through the composition local.
            CompositionLocalProvider(ContentColorLocals.localContentColor provides colors.contentColor) {
                DateRangePickerContent(props, state, modifier, colors)
            }
        }

        @JvmStatic
        @Composable
        fun DateRangePickerDialog(props: DateRangePickerDialogProps, onDateRangeSelected: (Pair<Long?, Long?>) -> Unit, onDismissRequest: () -> Unit) {
            val state = rememberDateRangePickerState(
                props.initialStartDate,
                props.initialEndDate,
                props.variant,
                props.selectableDates,
            )
            // Unlike DateRangePicker, this passes PickerColorDefaults.colors() as well.
            val colors = ComposeDateUtils.pickerColors(
                props.elementColors,
                ColorConversions.toComposeColor(props.color),
                PickerColorDefaults.colors(),
            )
            // A color from props becomes the button content color; without one, the default button
            // colors are used.
            val buttonColors = ColorConversions.toComposeColor(props.color)?.let {
                DatePickerDefaults.buttonColors(contentColor = it)
            } ?: DatePickerDefaults.defaultButtonColors()
            // Remembered with onDismissRequest as the key, so the wrapper is recreated only when
            // the callback instance changes.
            val dismissAction = remember(onDismissRequest) {
                ActionWrapper(onDismissRequest, 16)
            }
            // Both buttons share buttonColors. The confirm button gets the picker state and
            // onDateRangeSelected, and the dismiss button gets onDismissRequest.
            PickerDialogs.DatePickerDialog(
                dismissAction,
                { ConfirmButton(onDateRangeSelected, state, buttonColors, props) },
                null,
                { DismissButton(onDismissRequest, buttonColors, props) },
                null,
                0.0f,
                colors,
                null,
            ) {
                DialogPickerContent(state, colors, props)
            }
        }

        @JvmStatic
        @Composable
        fun VerticalGrid(
            columns: FixedGridColumns,
            modifier: Modifier = Modifier,
            state: GridState = GridStates.rememberGridState(),
            contentPadding: PaddingValues = PaddingValuesImpl(0f, 0f, 0f, 0f),
            verticalArrangement: Arrangement = ArrangementKt.TOP,
            horizontalArrangement: HorizontalArrangement = ArrangementKt.START,
            flingBehavior: FlingBehavior = DecaySpecs.rememberDecay().let { decay -> remember(decay) { DefaultFlingBehavior(decay) } },
            userScrollEnabled: Boolean = true,
            content: GridScope.() -> Unit,
        ) {
            // Forwards every argument unchanged and adds a remembered overscroll effect. Its
            // default fling behavior is built the same way as the one in
            // VerticalGridWithOverscroll.
            VerticalGridWithOverscroll(
                columns,
                modifier,
                state,
                contentPadding,
                verticalArrangement,
                horizontalArrangement,
                flingBehavior,
                userScrollEnabled,
                OverscrollEffects.rememberOverscrollEffect(),
                content,
            )
        }

        @JvmStatic
        @Composable
        fun VerticalGridWithOverscroll(
            columns: GridColumns,
            modifier: Modifier,
            state: GridState,
            contentPadding: PaddingValues = PaddingValuesImpl(0f, 0f, 0f, 0f),
            verticalArrangement: Arrangement,
            horizontalArrangement: HorizontalArrangement,
            flingBehavior: FlingBehavior = DecaySpecs.rememberDecay().let { decay -> remember(decay) { DefaultFlingBehavior(decay) } },
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect = OverscrollEffects.rememberOverscrollEffect(),
            content: GridScope.() -> Unit,
        ) {
            // Keyed on columns and horizontalArrangement, so the slot cache is rebuilt only when
            // one of these changes, not on every recomposition.
            val slotCache = remember(columns, horizontalArrangement) {
                GridSlotCache(SlotsLambda(columns, 7, horizontalArrangement))
            }
            SpanUtils.lazyGrid(
                modifier,
                state,
                slotCache,
                contentPadding,
                flingBehavior,
                userScrollEnabled,
                overscrollEffect,
                verticalArrangement,
                horizontalArrangement,
                content,
            )
        }

        @JvmStatic
        @Composable
        fun ContentScope.SyncSwitch(props: SyncSwitchProps) {
            // With no isOn value, nothing is composed.
            val isOn = props.isOn ?: return
            // A null current value counts as unchecked.
            val checked = (isOn.c.value ?: false) as Boolean
            // The change handler is remembered per isOn and props pair.
            val onCheckedChange = remember(isOn, props) {
                SwitchLambda(
                    isOn,
                    29,
                    props,
                )
            }
            val modifier = DateRangeHelpers.buildModifier(
                props.modifiers,
                viewScope,
                appContext,
                eventDispatcher,
            )
            SwitchRecompose.Switch(
                checked,
                onCheckedChange,
                modifier,
                null,
                props.enabled,
            )
        }

        @JvmStatic
        fun maskCharArray(chars: CharArray): CharArray {
            // Only the length of chars is used. The result is a new array of '*' of that size and
            // the input is left untouched, so "abc" gives "***".
            val maskedLength = chars.size
            val masked = CharArray(maskedLength)
            for (currentIndex in 0 until maskedLength) {
                masked[currentIndex] = '*'
            }
            return masked
        }

        @JvmStatic
        fun splitEvenly(totalSize: Int, count: Int, spacingPx: Int): ArrayList<Int> {
            // The spacing between items is removed first, then the leftover pixels go one each to
            // the first items. Example: total 101, count 3 and spacing 5 give available 91, base
            // 30 and extra 1, so [31, 30, 30]. A count of 0 throws ArithmeticException from the
            // division.
            val availableSize = totalSize - (count - 1) * spacingPx
            val baseItemSize = availableSize / count
            val extraPixels = availableSize % count
            val sizes = ArrayList<Int>(count)
            for (index in 0 until count) {
                val extra = if (index < extraPixels) 1 else 0
                sizes.add(baseItemSize + extra)
            }
            return sizes
        }

        // 0x80000 is the node kind searched for among the ancestors.
        @JvmStatic
        suspend fun visitAncestorModifiers(node: ViewNode, block: () -> Any?) {
            // On a detached node, the function returns without searching or calling block.
            if (node.node.isAttached) {
                if (!node.node.isAttached) {
                    InternalChecks.throwIllegalState("visitAncestors called on an unattached node")
                }
                // Starts at the node's parent modifier within its own layout node. After each
                // layout node it continues from the parent layout node's tail modifier, moving
                // toward the root.
                var current: Modifier.Node? = node.node.parent
                var layoutNode: LayoutNode? = AlignmentLines.requireLayoutNode(node)
                var found: ScrollIntoViewTarget? = null

                outerLoop@ while (layoutNode != null) {
                    // A layout node whose aggregate child kind set lacks the bit holds no matching
                    // modifier, so its chain is skipped.
                    if ((CursorUtils.aggregateChildKindSet(layoutNode) and 0x80000) != 0) {
                        while (current != null) {
                            if ((current.kindSet and 0x80000) != 0) {
                                var node2: Modifier.Node? = current
                                var batch: NodeVector? = null
                                // The first ScrollIntoViewTarget reached, at any depth of
                                // delegation, ends the whole search.
                                while (node2 != null) {
                                    if (node2 is ScrollIntoViewTarget) {
                                        found = node2
                                        break@outerLoop
                                    }
                                    // Descends into the delegates of a delegating node that carry
                                    // the bit. With exactly one match it continues with that
                                    // delegate directly. With several, every match goes onto the
                                    // batch stack, which is popped below, so each match is
                                    // examined.
                                    if ((node2.kindSet and 0x80000) != 0 && node2 is DelegatingNode) {
                                        var collectedCount = 0
                                        var next: Modifier.Node? = node2.delegate
                                        while (next != null) {
                                            if ((next.kindSet and 0x80000) != 0) {
                                                collectedCount++
                                                if (collectedCount == 1) {
                                                    node2 = next
                                                } else {
                                                    if (batch == null) {
                                                        batch = NodeVector(0, arrayOfNulls<Modifier.Node>(16))
                                                    }
                                                    if (node2 != null) {
                                                        batch.add(node2)
                                                        node2 = null
                                                    }
                                                    batch.add(next)
                                                }
                                            }
                                            next = next.child
                                        }
                                        // continue re-examines the single delegate without popping
                                        // the batch.
                                        if (collectedCount == 1) continue
                                    }
                                    // The scan of this modifier ends when popOrNull returns null.
                                    node2 = AlignmentLines.popOrNull(batch)
                                }
                            }
                            current = current.parent
                        }
                    }
                    layoutNode = layoutNode.parent
                    current = layoutNode?.nodes?.tail
                }

                // Without a target, block is never run.
                val owner = found ?: return
                val coordinator = AlignmentLines.requireCoordinator(node)
                // Asks the target to bring this node's coordinator into view, with block wrapped
                // in a LambdaDispatcher.
                owner.bringChildIntoView(coordinator, LambdaDispatcher(block, 19, coordinator))
            }
        }

        @JvmStatic
        fun computeSelectionHandleOffset(other: TextLayoutHolder, input: AnimationController, selection: TextFieldStateHolder, preferredOffset: Long): Long {
            // Returns the point for the dragged selection handle as packed floats, x high and y
            // low, or the unspecified marker.
            val captured = input.dragPosition()
            // The mask clears both sign bits, so the comparison with the marker ignores the signs
            // of x and y. An empty text also yields the marker.
            if ((captured and 0x7fffffff7fffffffL) != 9205357640488583168L && other.currentValue().text.length != 0) {
                val activeRange = other.currentValue().selection
                val handle = input.draggingHandle()
                if (handle != null) {
                    val offset = when (handle) {
                        // LTR and RTL handles take the selection's high 32 bits and UNKNOWN takes
                        // the low 32 bits; that offset picks the line.
                        TextDirection.LTR, TextDirection.RTL -> activeRange shr 32
                        TextDirection.UNKNOWN -> activeRange and 0xffffffffL
                    }.toInt()
                    val layoutResult = selection.layoutResult()
                    if (layoutResult != null) {
                        val paragraphs = layoutResult.paragraphs
                        val dragX = Float.fromBits((captured shr 32).toInt())
                        val line = paragraphs.getLineForOffset(offset)
                        val lineLeft = layoutResult.getLineLeft(line)
                        val lineRight = layoutResult.getLineRight(line)
                        // The drag x is clamped between the line's left and right edges, using min
                        // and max because either edge may be the larger.
                        val clampedX = SpanUtils.clamp(dragX, min(lineLeft, lineRight), max(lineLeft, lineRight))
                        // The high 32 bits of preferredOffset, read as an Int and halved by
                        // integer division, set how far the drag may lie outside the line; 0 turns
                        // the check off. Example: a high half of 40 gives a limit of 20. On a line
                        // spanning 0..100, a drag at x 130 clamps to 100, the distance is 30, and
                        // the marker is returned.
                        if (preferredOffset == 0L || !(abs(dragX - clampedX) > (preferredOffset shr 32).toInt() / 2)) {
                            val lineTop = paragraphs.getLineTop(line)
                            // y is the vertical middle of the line, so top 10 and bottom 30 give
                            // 20.
                            val centerY = (paragraphs.getLineBottom(line) - lineTop) / 2 + lineTop
                            var position = (centerY.toRawBits().toLong() and 0xffffffffL) or (clampedX.toRawBits().toLong() shl 32)
                            var inner = selection.innerCoordinates()
                            if (inner != null) {
                                if (!inner.isAttached) {
                                    inner = null
                                }
                                if (inner != null) {
                                    // When the inner coordinates are attached, the point is kept
                                    // within their visible bounds.
                                    position = SelectionMath.coerceIn(position, BoundsUtils.visibleBounds(inner))
                                }
                            }
                            var innerAgain = selection.innerCoordinates()
                            if (innerAgain != null) {
                                if (!innerAgain.isAttached) {
                                    innerAgain = null
                                }
                                if (innerAgain != null) {
                                    var localPosition: Long? = null
                                    var decoration = selection.decorationCoordinates.value
                                    if (decoration != null) {
                                        if (!decoration.isAttached) {
                                            decoration = null
                                        }
                                        if (decoration != null) {
                                            // Converts the point from inner coordinates into the
                                            // decoration's coordinates. If either is detached, the
                                            // point stays in inner space.
                                            localPosition = decoration.localPositionOf(innerAgain, position)
                                        }
                                    }
                                    if (localPosition != null) {
                                        position = localPosition
                                    }
                                }
                            }
                            return position
                        }
                    }
                }
            }
            return 9205357640488583168L
        }

        @JvmStatic
        fun isDocumentWritable(context: ReactApplicationContext, uri: Uri): Boolean {
            // Any result other than 0 from the permission check returns false before the provider
            // is queried.
            if (context.checkCallingOrSelfUriPermission(uri, 2) != 0) return false
            val mimeType = queryStringColumn(context, uri, "mime_type")
            // A missing flags value defaults to 0, which fails every bit test below.
            val flags = queryLongColumn(context, uri, "flags", 0L).toInt()
            // An empty or absent MIME type is never writable. Otherwise one of the flag bits must
            // be set, and the bit tested with 8 counts only for the directory MIME type.
            return !TextUtils.isEmpty(mimeType) &&
                ((flags and 4) != 0 ||
                    "vnd.android.document/directory" == mimeType && (flags and 8) != 0 ||
                    !TextUtils.isEmpty(mimeType) && (flags and 2) != 0)
        }

        @JvmStatic
        fun requireNonNegative(u: Long, floor: String) {
            // Zero passes. For example, ("count", -3) throws "count (-3) must be >= 0".
            if (u < 0L) {
                throw IllegalArgumentException("$floor ($u) must be >= 0")
            }
        }

        @JvmStatic
        fun checkRoundingNotRequired(input: Boolean) {
            // Throws when input is false and returns normally when it is true.
            if (!input) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        @JvmStatic
        fun closeQuietly(cursor: Cursor?) {
            // Null is a no-op. Runtime exceptions from closing propagate, and checked ones are
            // swallowed.
            if (cursor != null) {
                try {
                    CursorUtils.closeCursor(cursor)
                } catch (err: RuntimeException) {
                    throw err
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun containsPoint(rect: RectHolder, childRect: Float, rect2: Float): Boolean {
            val left = rect.left
            // Edges count as inside: childRect is tested against left and right, and rect2 against
            // top and bottom. For a 0,0,10,10 rect, the point (10, 10) returns true.
            if (childRect <= rect.right && left <= childRect) {
                val top = rect.top
                if (rect2 <= rect.bottom && top <= rect2) return true
            }
            return false
        }

        @JvmStatic
        fun InputStream.copyStreamWithBuffer(out: OutputStream, bufferSize: Int): Long {
            val buffer = ByteArray(bufferSize)
            // Copies until read returns a negative count. Neither stream is flushed or closed, and
            // the result is the total number of bytes written.
            var bytesWritten = read(buffer)
            var totalCopied: Long = 0
            while (bytesWritten >= 0) {
                out.write(buffer, 0, bytesWritten)
                totalCopied += bytesWritten.toLong()
                bytesWritten = read(buffer)
            }
            return totalCopied
        }

        @JvmStatic
        fun copyStream(input: InputStream, output: OutputStream): Long {
            // Uses an 8192-byte buffer.
            return input.copyStreamWithBuffer(output, 8192)
        }

        @JvmStatic
        fun instantiateViewModel(modelClass: Class<*>): ViewModel {
            // Requires a declared no-arg constructor that is also public; otherwise it throws
            // RuntimeException naming the class.
            val constructor = try {
                modelClass.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
            if (!java.lang.reflect.Modifier.isPublic(constructor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $modelClass")
            }
            try {
                // An exception thrown by the constructor itself arrives as
                // InvocationTargetException, which is not caught here and propagates. A class that
                // is not a ViewModel fails the cast with ClassCastException.
                return constructor.newInstance() as ViewModel
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        @JvmStatic
        fun documentExists(context: ReactApplicationContext, uri: Uri): Boolean {
            val resolver = context.contentResolver
            var cursor: Cursor? = null
            var found = false
            try {
                // Gives true only when the query returns at least one row. A null cursor or a
                // query failure is logged and gives false, and the cursor is always closed.
                cursor = resolver.query(uri, arrayOf("document_id"), null, null, null)
                if (cursor!!.count > 0) {
                    found = true
                }
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
            } finally {
                closeQuietly(cursor)
            }
            return found
        }

        @JvmStatic
        fun Array<Annotation>.findAnnotation(fqName: FqName): AnnotationWrapper? {
            var matched: Annotation? = null
            // Returns the first annotation whose class id, as a single FqName, equals fqName,
            // wrapped. It returns null when nothing matches or the array is empty.
            for (annotation in this) {
                val provider = AnnotationClassIdProvider.classIdOf(annotation.annotationClass.java)
                if (provider.asSingleFqName() == fqName) {
                    matched = annotation
                    break
                }
            }
            return matched?.let { AnnotationWrapper(it) }
        }

        @JvmStatic
        fun Array<Annotation>.wrapAnnotations(): ArrayList<AnnotationWrapper> {
            // Keeps the array order and creates one wrapper per annotation.
            val result = ArrayList<AnnotationWrapper>(size)
            for (annotation in this) {
                val wrapped = AnnotationWrapper(annotation)
                result.add(wrapped)
            }
            return result
        }

        @JvmStatic
        fun toColorStateList(drawable: Drawable?): ColorStateList? {
            return when {
                // A ColorDrawable becomes a single-color list, and a ColorStateListDrawable is
                // handled only on API 29 or later. Null and any other drawable give null.
                drawable is ColorDrawable -> ColorStateList.valueOf(drawable.color)
                Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable -> drawable.colorStateList
                else -> null
            }
        }

        @JvmStatic
        fun getPrimitiveAdapter(type: Class<*>): TypeAdapter? {
            // Unlike getAdapterForClass, this matches on exact class equality, so subclasses get
            // null. Only the primitive long maps to LONG, not the boxed java.lang.Long.
            // Any::class.java matches only Object itself.
            return when (type) {
                Unit::class.java -> TypeAdapterFactories.DEFAULT
                Bundle::class.java -> TypeAdapterFactories.BUNDLE
                IntArray::class.java -> TypeAdapterFactories.INT_ARRAY
                FloatArray::class.java -> TypeAdapterFactories.FLOAT_ARRAY
                DoubleArray::class.java -> TypeAdapterFactories.DOUBLE_ARRAY
                BooleanArray::class.java -> TypeAdapterFactories.BOOLEAN_ARRAY
                ByteArray::class.java -> TypeAdapterFactories.BYTE_ARRAY
                URI::class.java -> TypeAdapterFactories.JAVA_URI
                URL::class.java -> TypeAdapterFactories.URL
                Uri::class.java -> TypeAdapterFactories.ANDROID_URI
                File::class.java -> TypeAdapterFactories.FILE
                Pair::class.java -> TypeAdapterFactories.PAIR
                Long::class.javaPrimitiveType -> TypeAdapterFactories.LONG
                WrappedValue::class.java -> TypeAdapterFactories.WRAPPED_VALUE
                Any::class.java -> TypeAdapterFactories.OBJECT
                else -> null
            }
        }

        @JvmStatic
        fun getEllipsisLeftOffset(textLayout: Layout, lineIndex: Int, paint: Paint): Float {
            val lineLeft = textLayout.getLineLeft(lineIndex)
            val ellipsisCount = textLayout.getEllipsisCount(lineIndex)
            // Applies only to an ellipsized line with paragraph direction 1
            // (Layout.DIR_LEFT_TO_RIGHT) whose left edge is negative; every other line gives 0.
            return if (ellipsisCount > 0 && textLayout.getParagraphDirection(lineIndex) == 1 && lineLeft < 0f) {
                val lineStart = textLayout.getLineStart(lineIndex)
                val ellipsisOffset = textLayout.getEllipsisStart(lineIndex)
                val ellipsisStart = textLayout.getPrimaryHorizontal(ellipsisOffset + lineStart)
                val offsetFromLeft = ellipsisStart - lineLeft
                // width covers the ellipsis glyph plus the text up to it. Example: lineLeft -20,
                // ellipsis start x 80, ellipsis glyph 10 and layout width 200 give width 110. The
                // normal result is 20 + 90 = 110, and the centered result is 20 + 45 = 65.
                val width = paint.measureText("…") + offsetFromLeft
                val alignment = textLayout.getParagraphAlignment(lineIndex)
                if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    Math.abs(lineLeft) + (textLayout.width - width) / 2f
                } else {
                    Math.abs(lineLeft) + (textLayout.width - width)
                }
            } else {
                0f
            }
        }

        @JvmStatic
        fun getEllipsisRightOffset(textLayout: Layout, lineIndex: Int, textPaint: Paint): Float {
            val ellipsisCount = textLayout.getEllipsisCount(lineIndex)
            return if (ellipsisCount > 0) {
                val paragraphDirection = textLayout.getParagraphDirection(lineIndex)
                // Only an ellipsized line with direction -1 (Layout.DIR_RIGHT_TO_LEFT) whose right
                // edge extends past the layout width gets a nonzero value.
                if (paragraphDirection != -1 || textLayout.width >= textLayout.getLineRight(lineIndex)) {
                    0f
                } else {
                    val lineStart = textLayout.getLineStart(lineIndex)
                    val ellipsis = textLayout.getEllipsisStart(lineIndex)
                    val endPosition = textLayout.getPrimaryHorizontal(lineStart + ellipsis)
                    val offsetFromRight = textLayout.getLineRight(lineIndex) - endPosition
                    val width = offsetFromRight + textPaint.measureText("…")
                    val alignment = textLayout.getParagraphAlignment(lineIndex)
                    // Example: width 200, lineRight 230, ellipsis start x 130 and ellipsis glyph
                    // 10 give width 110. The normal result is -30 - 90 = -120, and the centered
                    // result is -30 - 45 = -75.
                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        (textLayout.width - textLayout.getLineRight(lineIndex)) - (textLayout.width - width) / 2f
                    } else {
                        (textLayout.width - textLayout.getLineRight(lineIndex)) - (textLayout.width - width)
                    }
                }
            } else {
                0f
            }
        }

        @JvmStatic
        fun getReflectionCache(): ReflectionCache {
            // Once filled, the cache is returned without repeating the lookups.
            val cache = reflectionCache
            if (cache != null) return cache
            var outerCoordinatorMethod: Method? = null
            var childrenMethod: Method?
            try {
                childrenMethod = LayoutNode::class.java.getDeclaredMethod("getChildren\$ui_release")
                childrenMethod.isAccessible = true
            } catch (e: NoSuchMethodException) {
                childrenMethod = null
            }
            try {
                val declaredMethod = LayoutNode::class.java.getDeclaredMethod("getOuterCoordinator\$ui_release")
                declaredMethod.isAccessible = true
                outerCoordinatorMethod = declaredMethod
            } catch (e: NoSuchMethodException) {
                // the method stays null when it is absent
            }
            val result = ReflectionCache(childrenMethod, 8, outerCoordinatorMethod)
            reflectionCache = result
            return result
        }
    }

    abstract fun setFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun isSingleLine(): Boolean

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod?
}
