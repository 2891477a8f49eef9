/*
 * Bundles many unrelated actions behind one parameterless invoke: the kind code fixed at
 * construction picks a branch, which casts target and argument to the types that branch expects
 * and returns its result. The branches cover line-break rewriting with offset remapping,
 * packed-float geometry for a magnifier and a centered position, content and image loading,
 * listener removal, coroutine starts and callback dispatch. The object keeps no mutable state of
 * its own, so each branch reads or changes only what target and argument refer to. Pairing a kind
 * with the wrong target or argument types fails with a ClassCastException at invoke time.
 */
package app.coroutine

import G.E0_2
import app.coroutines.C7_2
import app.coroutines.H4_2
import app.coroutines.J4_2
import app.coroutines.P1_2
import app.coroutines.Q2_2
import app.coroutines.Z4_2
import app.coroutines.e7_2
import app.coroutines.f7_2
import app.coroutines.f9_2
import app.coroutines.g2_2
import app.coroutines.x6_2
import app.coroutines.y6
import n0.t0_2
import n0.w0
import app.ui.bindings.d3_2
import r0.B0_2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.accessibility.AccessibilityManager
import android.widget.TextView

import expo.modules.interfaces.imageloader.ImageLoaderInterface
import expo.modules.ui.DatePickerResult
import expo.modules.ui.DateRangePickerResult

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

/**
 * Kinds 0 through 21 have their own branches, and any other kind passes argument to the target's c
 * method.
 */
class TransformedTextTask(
    target: Any?,
    val kind: Int,
    val argument: Any?
) : oe.a_2 {
    val target: Any? = target

    /**
     * Always uses kind 4, so invoke builds its value from these two inputs in that branch.
     */
    constructor(first: z.y_2, second: z.y_2) : this(first, 4, second) {
        val collapsed = y6.Collapsed
    }

    /**
     * Each call recomputes from the current target and argument values, and nothing is cached
     * between calls.
     */
    override fun invoke(): Any? = when (kind) {
        // Rewrites line feed and carriage return code points, recording each replaced span in the
        // mapping. Returns null when nothing was replaced, so the caller can keep the original
        // text.
        0 -> {
            val state = target as e0.r0_2
            argument as app.coroutine.M_2
            val text = state.a.b()

            val affinity = state.d.value as app.coroutine.L_2

            // Starts empty and gets one entry per replaced code point. It is used both for the
            // returned value and for remapping the selection.
            val offsetMapping = app.coroutine.I_2(0, false)
            val sb = StringBuilder()
            var applied = false

            var i = 0
            // Steps by code point rather than by char so that surrogate pairs are copied whole.
            // For example, an emoji at index 3 takes two chars, so i jumps to 5.
            while (i < text.c.length) {
                val code = Character.codePointAt(text, i)
                // line feeds become spaces, carriage returns become U+FEFF
                val replacedCode = when (code) {
                    10 -> 32
                    13 -> 65279
                    else -> code
                }
                val charCount = Character.charCount(code)

                if (replacedCode != code) {
                    val replacedCharCount = Character.charCount(replacedCode)

                    // Start and end are taken from sb before appending, so the span is in output
                    // coordinates. Code points 10, 13, 32 and 65279 are each one char, so every
                    // entry maps one char onto one char.
                    offsetMapping.i(
                        sb.length,
                        sb.length + charCount,
                        replacedCharCount
                    )

                    applied = true
                }

                sb.appendCodePoint(replacedCode)
                i += charCount
            }

            val transformedString = sb.toString()
            // transformedString is always built, but when nothing was replaced the original object
            // is kept, so the identity check below fails and the result is null.
            val transformed: CharSequence = if (applied) transformedString else text
            if (transformed !== text) {
                // The selection and the optional composition range are both mapped through the
                // same mapping and affinity, so they index into the rewritten text.
                val selection = app.coroutine.M_2.b(text.d, offsetMapping, affinity)
                val composition = text.e?.let { range ->
                    u1.M_2(app.coroutine.M_2.b(range.a, offsetMapping, affinity))
                }
                val transformedText = d0.b_2(transformed, selection, composition, null, null, null, 56)
                TransformedText(transformedText, offsetMapping)
            } else null
        }
        // Yields a packed center for the magnifier at the dragged handle. It keeps the unspecified
        // value when there is no handle position, no text, no handle, no layout or field text, or
        // the drag is too far from the line.
        1 -> {
            val selectionManager = target as i0.Y_2

            val magnifierSize = ((argument as r0.c0_2<*>).value as I1.l_2).a

            // packed offset with both coordinates NaN
            var center = 9205357640488583168L
            val handlePosition = selectionManager.i()
            if (handlePosition != null) {
                val position = handlePosition.a

                val text = selectionManager.m()
                if (text != null && text.b.length != 0) {
                    val handle = selectionManager.r.value as U.U_2?
                    val branch = if (handle == null) -1 else i0.a0_2.`$SwitchMap$U$U_2`[handle.ordinal]
                    // A null handle maps to -1 and skips all work, leaving center unspecified.
                    if (branch != -1) {
                        val rawOffset = when (branch) {
                            // Branches 1 and 2 take the high 32 bits of the packed range and
                            // branch 3 the low 32 bits. Any other mapped value throws.
                            1, 2 -> selectionManager.n().b shr 32
                            3 -> selectionManager.n().b and 0xffffffffL
                            else -> throw Yd.k_2()
                        }.toInt()
                        val fieldState = selectionManager.d
                        if (fieldState != null) {
                            val layoutResult = fieldState.d()
                            if (layoutResult != null) {
                                val currentState = selectionManager.d
                                if (currentState != null) {
                                    val fieldText = currentState.a.a
                                    if (fieldText != null) {
                                        val offset = B4.b_2.B(selectionManager.b.v(rawOffset), 0, fieldText.b.length)
                                        // The high 32 bits of the packed position are
                                        // reinterpreted as float bits to get x.
                                        val x = Float.fromBits((layoutResult.d(position) shr 32).toInt())
                                        val textLayout = layoutResult.a
                                        val paragraph = textLayout.b
                                        val line = paragraph.d(offset)
                                        val lineLeft = textLayout.e(line)
                                        val lineRight = textLayout.f(line)
                                        // Ordering lineLeft and lineRight first keeps the clamp
                                        // range valid whichever end is larger.
                                        val clampedX = B4.b_2.A(x, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight))
                                        // hide the magnifier once the drag is more than half its width past the line
                                        if (I1.l_2.a(magnifierSize, 0L)
                                            || !(Math.abs(x - clampedX) > (magnifierSize shr 32).toInt() / 2)
                                        ) {
                                            // A zero magnifier size skips the distance test. For
                                            // example, a width of 200 sets a limit of 100, so an x
                                            // 150 px past the line hides it. centerY is the
                                            // midpoint, so lineTop 40 and a paragraph.b value of
                                            // 60 give 50.
                                            val lineTop = paragraph.f(line)
                                            val centerY = (paragraph.b(line) - lineTop) / 2 + lineTop
                                            // x goes in the high 32 bits and y in the low 32 bits,
                                            // the same layout the position was decoded from.
                                            center = (clampedX.toRawBits().toLong() shl 32) or
                                                (centerY.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            O0.b_2(center)
        }
        // Returns the mime_type column of the first row, or null when there is no cursor, no row,
        // no such column or a null value. use closes the cursor even if reading throws.
        2 -> {
            val resolver = target as ContentResolver
            val uri = argument as Uri
            val textTypes = listOf("mime_type").toTypedArray()
            val cursor = resolver.query(uri, textTypes, null, null, null)
            var string: String? = null
            if (cursor != null) {
                cursor.use { c ->
                    if (c.moveToFirst()) {
                        val columnIndex = c.getColumnIndex("mime_type")
                        if (columnIndex != -1 && !c.isNull(columnIndex)) {
                            string = c.getString(columnIndex)
                        }
                    }
                }
            }
            string
        }
        3 -> {
            val density = target as I1.c_2
            val state = argument as r0.b0_2
            val positionWidthPx = density.B(q0.a0_2.b)
            // Half the leftover width centers the position, so an h() of 1080 and a width of 400
            // give x = 340. The value is negative when the width exceeds h().
            val x = ((state as r0.i0_2).h() - positionWidthPx).toFloat() / 2 // center horizontally
            val y = density.f0(Z4_2.f)
            O0.b_2((y.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32))
        }
        // Reached through the secondary constructor, and builds a new x6_2 on every call.
        4 -> {
            val collapsed = y6.Collapsed
            val first = target as z.j_2
            val second = argument as z.j_2
            val collapsedAgain = y6.Collapsed
            x6_2(
                z.d_2.a(0f), z.d_2.a(0f),
                first, second, z.d_2.u(),
                z.d_2.u()
            )
        }
        5 -> {
            val sheetState = target as e7_2
            val scope = argument as Kf.y_2
            // H4_2 is started through scope only when the state's check on PartiallyExpanded
            // returns true. The branch returns true either way.
            if (sheetState.c.invoke(f7_2.PartiallyExpanded) as Boolean) {
                Kf.B_2.y(scope, null, null, H4_2(sheetState, null, 9), 3)
            }
            true
        }
        6 -> {
            val c7 = target as C7_2
            val q2 = argument as Q2_2
            // Does nothing when c7 already equals q2.a. Otherwise it hands J4_2 to q2.b and calls
            // c on q2.c if that is set.
            if (c7 != q2.a) {
                Zd.s_2.o1(q2.b, J4_2(c7, 2))
                q2.c?.c()
            }
            Unit
        }
        7 -> {
            val coordinatesState = target as r0.c0_2<*>
            val positionState = argument as r0.c0_2<*>
            // Returns 0 when either value is null. Otherwise it returns a quadrant code from 1 to
            // 4 relative to the layout's screen origin.
            if (coordinatesState.value != null && positionState.value != null) {
                val screenOffset =
                    (coordinatesState.value!! as app.collection.A_2).localToScreen_MK_Hz9U(0L)
                val position = (positionState.value!! as O0.b_2).a

                // quadrant of the position relative to the screen origin of the layout
                if (Float.fromBits((position shr 32).toInt()) <= Float.fromBits((screenOffset shr 32).toInt())) {
                    // Ties resolve through <= on x and < on y. With an origin of (100, 200), a
                    // position of (50, 150) gives 1, and (100, 200) gives 3.
                    if (Float.fromBits((position and 0xFFFFFFFFL).toInt()) < Float.fromBits((screenOffset and 0xFFFFFFFFL).toInt())) {
                        1
                    } else {
                        3
                    }
                } else {
                    if (Float.fromBits((position and 0xFFFFFFFFL).toInt()) < Float.fromBits((screenOffset and 0xFFFFFFFFL).toInt())) {
                        2
                    } else {
                        4
                    }
                }
            } else {
                0
            }
        }
        8 -> {
            val picker = target as E0_2
            val uri = argument as Uri
            // The bitmap is loaded by blocking on the loader's future, so the calling thread waits
            // until it completes.
            val imageLoader = (picker.c as jc.s_2).getAppContext().j.b.get(ImageLoaderInterface::class.java)
            val castedImageLoader = imageLoader as? ImageLoaderInterface
                ?: throw imagepicker.bridge.F_2("Module 'ImageLoader' not found. Are you sure all modules are linked correctly?", null)
            val future = castedImageLoader.b(uri.toString())
            try {
                future.get() as Bitmap
            } catch (e: ExecutionException) {
                // A failed load is rethrown with the uri and the original ExecutionException as
                // its cause.
                throw jc.f_2(Wb.B_2.f0(uri), e)
            }
        }
        9 -> {
            val listener = target as w0
            val manager = argument as AccessibilityManager
            // The state listener is always removed, the touch listener only if set, and the
            // services listener only on API 33 or later, where that listener type exists.
            manager.removeAccessibilityStateChangeListener(listener)
            val touchListener = listener.d
            if (touchListener != null) {
                manager.removeTouchExplorationStateChangeListener(touchListener)
            }
            if (Build.VERSION.SDK_INT >= 33) {
                val servicesListener = listener.e
                if (servicesListener != null) {
                    t0_2.b(manager, io.sentry.android.core.internal.util.h_2.i(servicesListener))
                }
            }
            Unit
        }
        10 -> {
            (target as Lf.g_2).c(argument as S.h_2)
            Unit
        }
        11 -> {
            (target as Lf.g_2).c(argument as S.a_2)
            Unit
        }
        12 -> {
            val scope = target as Kf.y_2
            val f9 = argument as f9_2
            // Starts n0.C_2 for f9 in scope and returns true without waiting for it.
            Kf.B_2.y(scope, null, null, n0.C_2(f9, null, 0), 3)
            true
        }
        13 -> {
            val counter = target as IntArray
            val view = argument as TextView
            // Several tasks sharing one IntArray redraw once the count falls to zero or below. For
            // example, a counter of 3 invalidates on the third call and on every later call.
            if (--counter[0] <= 0) {
                view.invalidate()
            }
            Unit
        }
        14 -> {
            val source = target as qc.b_2
            val reference = argument as WeakReference<*>
            // Returns a new Jc.c_2 built from the reference and the source.
            Jc.c_2(reference, source)
        }
        15 -> {
            (target as Function1<DatePickerResult, Unit>).invoke(DatePickerResult(((argument as P1_2).c())))
            Unit
        }
        16 -> {
            (target as Function1<DateRangePickerResult, Unit>).invoke(DateRangePickerResult((argument as g2_2).d(), (argument as g2_2).c()))
            Unit
        }
        17 -> {
            val visibleState = target as r0.c0_2<Boolean>
            val callbacks = argument as Vc.c_2
            // The state is set to false before the callback at d3_2.a[1] receives Unit, so that
            // callback already sees the hidden state.
            visibleState.value = false
            callbacks.b(d3_2.a[1]).a(Unit)
            Unit
        }
        18 -> {
            val observer = target as B0_2
            val callback = argument as r0.v0_2
            // The callback runs only when get() on observer.a returns 0.
            if ((observer.a as C0.a_2).get() == 0) {
                callback.invoke()
            }
            Unit
        }
        19 -> {
            val set = target as w.K_2
            val composition = argument as r0.r_2
            // Each metadata word packs eight one-byte slot markers, and element index i * 8 + j
            // matches byte j of word i.
            val elements = set.b
            val metadata = set.a
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // skip groups without any full slot
                    if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                        // For every word before lastIndex the count is 8, because i - lastIndex is
                        // negative and its inverse has a clear sign bit. At i == lastIndex it
                        // becomes 7, and the loop then ends.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A marker byte below 128 has its top bit clear and marks a full slot.
                            // Shifting by 8 bits brings the next marker into the low byte.
                            if ((slot and 0xffL) < 128L) {
                                composition.y(elements[(i shl 3) + j])
                            }
                            slot = slot shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            Unit
        }
        20 -> {
            val stream = target as Y2.i_2
            val buffer = argument as ByteArray
            // Returns the number of bytes read, including 0, or null when read reports end of
            // stream with -1.
            stream.read(buffer, 0, buffer.size).let {
                if (it != -1) it
                else null
            }
        }
        21 -> {
            val context = target as Context
            val uri = argument as Uri
            context.contentResolver.let {
                // ImageDecoder needs API 28, so older releases fall back to the MediaStore call.
                // Both return a fully decoded bitmap.
                if (Build.VERSION.SDK_INT < 28) {
                    MediaStore.Images.Media.getBitmap(it, uri)
                } else {
                    ImageDecoder.decodeBitmap(ImageDecoder.createSource(it, uri))
                }
            }
        }
        else -> {
            (target as Lf.g_2).c(argument)
            Unit
        }
    }
}
