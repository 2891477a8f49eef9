/*
 * Collects static helpers and a decoder base class. The helpers cover several areas: reflective
 * window lookup, manifest header parsing into JSON, span building on SpannableStringBuilder,
 * Parcel field writing, ReadableMap reads, rounding, bottom sheet setup and three composable
 * widgets. The bundle, string, string-list and parcelable writers each call writeHeader, then
 * write their payload, then call writeDataSize, so the size slot is patched only after the payload
 * length is known. The instance half routes each indexed element read to its untyped counterpart.
 * Untyped reads for double, char, float, boolean, string and enums throw unless a subclass
 * overrides them, while byte, long, int and short reads are left abstract.
 */
package app.serial

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.os.UserManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.Window
import ca.e_2
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eg.A_2
import eg.M_2
import expo.modules.ui.CheckboxProps
import expo.modules.ui.SnackbarHostProps
import expo.modules.ui.SnackbarView
import expo.modules.ui.ToggleableStateValue
import expo.modules.ui.TriStateCheckboxProps
import app.collection.D_2
import app.collection.V_2
import app.collection.m0_2
import app.collection.n0_2
import io.sentry.android.replay.G_2
import io.sentry.hints.j_2
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import app.coroutines.I0_2
import app.coroutines.I7_2
import app.coroutines.T2_2
import app.coroutines.a0_2
import app.coroutines.f0_2
import org.json.JSONException
import org.json.JSONObject
import app.ui.bindings.A2_2
import app.ui.bindings.h3_2
import app.ui.bindings.k2
import app.ui.bindings.x1_2
import r0.I_2
import r0.g_2
import r0.m_2
import s3.q_2

/**
 * One object serves as both Wf.c_2 and Wf.a_2. The c and w methods hand back this same instance,
 * so nested structures keep reading through the same decoder and its state.
 */
abstract class AbstractStructuredDecoder : Wf.c_2, Wf.a_2 {

    companion object {
        /**
         * Reads a Window out of a field of the view's root view. Both the class check and the
         * Field come from Lazy values held by G_2. The method returns null when the class is
         * unresolved, the root view is not an instance of it, or the Field is unresolved.
         */
        @JvmStatic
        fun findWindow(view: View): Window? {
            val rootView = view.rootView
            val decorCls = (G_2.a as Lazy<*>).value as Class<*>?
            if (decorCls != null && decorCls.isInstance(rootView)) {
                val windowField = (G_2.b as Lazy<*>).value as Field?
                if (windowField != null) {
                    return windowField.get(rootView) as Window
                }
            }
            return null
        }

        @JvmStatic
        fun parseManifestHeaders(raw: String): JSONObject? {
            val jsonObject = JSONObject()
            val parser = e4.D_2(raw)
            return try {
                val dictionary = parser.h0().a as Map<*, *>

                // Only string, boolean and number items are copied into the result.
                dictionary.keys.forEach { key ->
                    val value = dictionary[key]!! as od.g_2
                    if (value is od.l_2 || value is od.a_2 || value is od.h_2) {
                        jsonObject.put(key as String, (value as od.f_2).get())
                    }
                }
                jsonObject
            } catch (e: od.k_2) {
                Log.e("g", "Failed to parse manifest header content", e)
                null
            } catch (e: JSONException) {
                Log.e("g", "Failed to parse manifest header content", e)
                null
            }
        }

        @JvmStatic
        fun guardReflection(errorMessage: String, block: oe.a_2): Boolean {
            try {
                val result = block.invoke() as Boolean
                if (!result) Log.e("ReflectionGuard", errorMessage)
                return result
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: $errorMessage")
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: $errorMessage")
            } catch (e: NoSuchFieldException) {
                Log.e("ReflectionGuard", "NoSuchField: $errorMessage")
            }
            return false
        }

        const val FLAG_MASK = 63

        @JvmField
        var cachedFlag: Boolean? = null

        /**
         * Because the infix and binds tighter than !=, the check is (config and flag) != 0. For
         * example, config 6 with flag 4 gives true, and config 6 with flag 1 gives false. A zero
         * flag is always false, even though it would otherwise pass vacuously.
         */
        @JvmStatic
        fun hasFlag(config: Int, flag: Int): Boolean = flag != 0 && config and flag != 0

        /**
         * Fills every gap between the excluded ranges within start..end with an e_2(radius) span.
         * Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
         * join the span. Example: start 0, end 20 and one excluded range 5..10 with a newline at
         * 10 gives spans 0..5 and 11..20.
         */
        @JvmStatic
        fun applyBackgroundSpans(
            builder: SpannableStringBuilder,
            start: Int,
            end: Int,
            radius: Float
        ) {
            // Background spans whose c flag is set are left out, so the gaps can run over them.
            val backgrounds = builder.getSpans(start, end, da.o::class.java)
                .filter { !it.c }.map { bg ->
                    builder.getSpanStart(bg) to builder.getSpanEnd(bg)
                }

            val borders = builder.getSpans(start, end, da.f_2::class.java)
                .map { bs -> builder.getSpanStart(bs) to builder.getSpanEnd(bs) }

            // Ranges covered by these spans are skipped; a newline right after one is skipped too.
            val exclusions = (backgrounds + borders).sortedWith(J9.y_2(20))

            var pos = start
            for ((exStart, exEnd) in exclusions) {
                if (pos < exStart) {
                    builder.setSpan(e_2(radius), pos, exStart, 33)
                }
                // The newline check is bounded by end, so a newline past the region is never
                // consumed. The maxOf keeps pos from moving backwards when an excluded range
                // overlaps or sits inside one already passed.
                var newline = exEnd
                if (newline < end && builder[newline] == '\n') newline++
                pos = maxOf(pos, newline)
            }
            // Covers the tail after the last excluded range, or the whole region when there are no
            // exclusions.
            if (pos < end) {
                builder.setSpan(e_2(radius), pos, end, 33)
            }
        }

        @JvmStatic
        fun containsOffset(packedOffset: Long, rect: O0.c_2): Boolean {
            val fx = Float.fromBits((packedOffset shr 32).toInt())
            val fy = Float.fromBits((packedOffset and 4294967295L).toInt())
            return fx >= rect.a && fx <= rect.c && fy >= rect.b && fy <= rect.d
        }

        @JvmStatic
        fun drawNodeBounds(rawNode: m0_2, position: n0_2, key: T1.k_2) {
            // No placement at all happens when o equals 8.
            if (key.o == 8) return

            // Without any transform values the placeable is placed directly.
            if (key.f.isNaN() && key.g.isNaN() && key.h.isNaN() && key.i.isNaN() && key.j.isNaN() && key.k.isNaN() && key.l.isNaN() && key.m.isNaN() && key.n.isNaN()) {
                // Packs b into the high half and c into the low half. The mask stops a negative c
                // from sign-extending over b, so b 3 with c -1 packs as 0x00000003FFFFFFFF.
                m0_2.r(rawNode, position, (key.b.toLong() shl 32) or (key.c.toLong() and 0xFFFFFFFFL))
            } else {
                val resolvedGraphicsLayer = L0.h_2(key, 5)
                // A NaN k is passed as 0.0f, while the other NaN values are left for L0.h_2 to
                // handle when building the layer.
                rawNode.y(position, key.b, key.c, if (key.k.isNaN()) 0.0f else key.k, resolvedGraphicsLayer)
            }
        }

        @JvmStatic
        fun buildMapping(state: O1.t, measurables: List<*>) {
            val size = measurables.size
            for (index in 0 until size) {
                val measurable = measurables[index] as V_2
                var layoutId: Any? = D_2.j(measurable)
                if (layoutId == null) {
                    measurable.v()
                    // A measurable with no layout id falls back to j_2(10), so its lookup key is
                    // that object's toString().
                    layoutId = j_2(10)
                }
                val reference = state.b(layoutId.toString())
                if (reference != null) {
                    reference.f0 = measurable
                    val widget = reference.g0
                    if (widget != null) {
                        widget.g0 = measurable
                    }
                }
                measurable.v()
            }
        }

        @JvmStatic
        fun checkArgumentCount(function: ze.g_2?, args: Array<out Any?>) {
            if (u7.a_2.m0(function) != args.size) {
                throw IllegalArgumentException("Callable expects ${u7.a_2.m0(function)} arguments, but ${args.size} were provided.")
            }
        }

        @JvmStatic
        fun createFormDataPart(name: String, filename: String?, body: M_2): A_2 {
            val disposition = buildString {
                append("form-data; name=")
                ng.l_2.i(name, this)
                if (filename != null) {
                    append("; filename=")
                    ng.l_2.i(filename, this)
                }
            }

            val headersBuilder = S9.a_2(3)
            headersBuilder.f("Content-Disposition", disposition)
            val partHeaders = headersBuilder.g()
            if (partHeaders.b("Content-Type") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Type")
            }
            if (partHeaders.b("Content-Length") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Length")
            }
            return A_2(partHeaders, body)
        }

        @JvmStatic
        fun countAvailableItems(inputs: q_2): Z7.s_2 {
            // Sampling the clock once means every index is judged against the same instant. For
            // example, four items of which inputs.b accepts two give Z7.s_2(1, 0, 4, 2).
            val now = SystemClock.elapsedRealtime()
            val total = inputs.length()
            var available = 0
            for (index in 0 until total) {
                if (inputs.b(index, now)) {
                    available++
                }
            }
            return Z7.s_2(1, 0, total, available)
        }

        /**
         * This is exact Class equality. A subclass return type does not match, and neither does
         * int against Integer, since the primitive and boxed classes are distinct.
         */
        @JvmStatic
        fun hasReturnType(method: Method, clazz: Class<*>): Boolean = method.returnType == clazz

        /**
         * Converts the class with zd.A_2.b0 and then applies the same exact match as
         * hasReturnType.
         */
        @JvmStatic
        fun hasReturnKType(method: Method, clazz: ve.d_2): Boolean = hasReturnType(method, zd.A_2.b0(clazz))

        @JvmStatic
        fun getMainAxisSize(state: P.F_2): Float {
            // The packed value from state.o() holds two floats. Horizontal orientation reads the
            // high 32 bits, and any other orientation reads the low 32 bits.
            return if (state.k().e == G.U0_2.Horizontal) {
                Float.fromBits((state.o() shr 32).toInt())
            } else {
                Float.fromBits((state.o() and 0xFFFFFFFFL).toInt())
            }
        }

        @JvmStatic
        fun checkFromToIndex(toIndex: Int, size: Int) {
            // Only the upper bound is checked, and toIndex equal to size passes as an exclusive
            // end. For example, size 5 accepts toIndex 5 and rejects 6.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun getOrCreateHolder(refHolder: n1.b_2, database: SQLiteDatabase): u4.b_2 {
            val existing = refHolder.a as u4.b_2?
            if (existing != null && existing.a == database) return existing
            val holder = u4.b_2(database)
            refHolder.a = holder
            return holder
        }

        @JvmStatic
        fun isOffsetReversed(state: P.F_2, offset: Float): Boolean {
            val isReversed = state.k().h
            // When state.p() holds, the sign of offset decides; otherwise the main-axis size
            // decides. For example, p() true with offset -3 gives before true.
            val before = (if (state.p()) -offset else getMainAxisSize(state)) > 0.0f
            // Reduces to before == isReversed. Continuing the example, before true with isReversed
            // false gives false.
            return if (before && isReversed) true else if (!before && !isReversed) true else false
        }

        @JvmStatic
        fun toPxFromUnit(packed: Long, fontSize: Float, density: I1.c_2): Float {
            val type = I1.o.b(packed)
            val ratio: Float
            if (I1.p_2.a(type, 4294967296L)) {
                if (!(density.d0() > 1.05)) {
                    return density.H(packed)
                }
                val em = density.p(fontSize)
                ratio = I1.o.c(packed) / I1.o.c(em)
            } else {
                if (!I1.p_2.a(type, 8589934592L)) {
                    return Float.NaN
                }
                ratio = I1.o.c(packed)
            }
            return ratio * fontSize
        }

        // Writes the field header with a size placeholder and returns where the payload starts.
        @JvmStatic
        fun writeHeader(flags: Int, parcel: Parcel): Int {
            // The high 16 bits are always 65535 and flags fill the low half, so flags wider than
            // 16 bits would merge into the high bits. The zero int written next is the 4-byte size
            // slot, and it sits right before the returned position.
            parcel.writeInt(flags or (65535 shl 16))
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        // Fills in the size placeholder written by writeHeader.
        @JvmStatic
        fun writeDataSize(headerOffset: Int, parcel: Parcel) {
            // Example: a payload starting at 108 and ending at 140 stores 32 at offset 104, then
            // restores the position to 140 so later writes append after the payload.
            val currentPos = parcel.dataPosition()
            parcel.setDataPosition(headerOffset - 4)
            parcel.writeInt(currentPos - headerOffset)
            parcel.setDataPosition(currentPos)
        }

        @JvmStatic
        fun appendNewlineSpan(builder: SpannableStringBuilder, height: Float) {
            val length = builder.length
            builder.append("\n")
            builder.setSpan(da.s_2(height), length, builder.length, 33)
        }

        @JvmStatic
        fun insertNewlineSpan(
            builder: SpannableStringBuilder,
            position: Int,
            radius: Float
        ) {
            if (radius <= 0) return
            builder.insert(position, "\n")
            builder.setSpan(da.s_2(radius), position, position + 1, 33)
        }

        @JvmStatic
        fun writeTwoShorts(parcel: Parcel, short1: Int, short2: Int) {
            parcel.writeInt(short1 or (short2 shl 16))
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel, index: Int, bundle: Bundle?) {
            bundle ?: return
            val headerOffset = writeHeader(index, parcel)
            parcel.writeBundle(bundle)
            writeDataSize(headerOffset, parcel)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, index: Int, value: String?) {
            value ?: return
            val headerOffset = writeHeader(index, parcel)
            parcel.writeString(value)
            writeDataSize(headerOffset, parcel)
        }

        @JvmStatic
        fun writeStringList(parcel: Parcel, list: List<String>?) {
            list ?: return
            val headerOffset = writeHeader(1, parcel)
            parcel.writeStringList(list)
            writeDataSize(headerOffset, parcel)
        }

        @JvmStatic
        fun getImageRequestHeaders(source: ReadableMap?): ReadableArray? {
            return if (source != null && source.hasKey("imageRequestHeaders")) source.getArray("imageRequestHeaders") else null
        }

        @JvmStatic
        fun getBooleanOrFalse(source: ReadableMap?, key: String): Boolean {
            return if (source != null && source.hasKey(key)) source.getBoolean(key) else false
        }

        @JvmStatic
        fun getFontWeightAdjustment(context: Context?): Int {
            if (context != null && Build.VERSION.SDK_INT >= 31
                && context.resources.configuration.fontWeightAdjustment != Int.MAX_VALUE
            ) {
                return context.resources.configuration.fontWeightAdjustment
            }
            return 0
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel, index: Int, parcelable: Parcelable?, flags: Int) {
            parcelable ?: return
            val headerOffset = writeHeader(index, parcel)
            parcelable.writeToParcel(parcel, flags)
            writeDataSize(headerOffset, parcel)
        }

        @JvmStatic
        fun writeParcelableArray(
            parcel: Parcel,
            index: Int,
            array: Array<Parcelable?>?,
            flags: Int
        ) {
            array ?: return
            val headerOffset = writeHeader(index, parcel)
            val length = array.size
            parcel.writeInt(length)
            for (i in 0 until length) {
                val item = array[i]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    val lengthPos = parcel.dataPosition()
                    parcel.writeInt(1)
                    val startPos = parcel.dataPosition()
                    item.writeToParcel(parcel, flags)
                    val endPos = parcel.dataPosition()
                    parcel.setDataPosition(lengthPos)
                    parcel.writeInt(endPos - startPos)
                    parcel.setDataPosition(endPos)
                }
            }
            writeDataSize(headerOffset, parcel)
        }

        @JvmStatic
        fun writeParcelableList(parcel: Parcel, index: Int, list: List<*>?) {
            list ?: return
            val headerOffset = writeHeader(index, parcel)
            val size = list.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                val item = list[i] as Parcelable?
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    val lengthPos = parcel.dataPosition()
                    parcel.writeInt(1)
                    val startPos = parcel.dataPosition()
                    item.writeToParcel(parcel, 0)
                    val endPos = parcel.dataPosition()
                    parcel.setDataPosition(lengthPos)
                    parcel.writeInt(endPos - startPos)
                    parcel.setDataPosition(endPos)
                }
            }
            writeDataSize(headerOffset, parcel)
        }

        @JvmStatic
        fun getMapOrNull(source: ReadableMap?, key: String): ReadableMap? {
            return if (source != null && source.hasKey(key)) source.getMap(key) else null
        }

        @JvmStatic
        fun getMarkdownText(source: ReadableMap?): String {
            return if (source != null && source.hasKey("markdown")) source.getString("markdown") ?: "" else ""
        }

        @JvmStatic
        fun Wc.r_2.Checkbox(
            props: CheckboxProps,
            onCheckedChange: (Boolean) -> Unit,
            composer: m_2,
            changed: Int
        ) {
            val composerImpl = composer as I_2
            composerImpl.Z(414162473)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composerImpl.f(this) else composerImpl.h(this)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(props)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.h(onCheckedChange)) 256 else 128)
            }
            // 0x93 masks bits 0, 1, 4 and 7, and 146 requires bits 1, 4 and 7 with bit 0 clear. So
            // the body is skipped only when all three parameters are reported unchanged and
            // composerImpl.A() holds.
            if ((dirty and 0x93) == 146 && composerImpl.A()) {
                composerImpl.R()
            } else {
                val checked = props.value
                // With nativeClickable off, the checkbox receives a null handler instead of
                // onCheckedChange.
                val clickHandler = if (props.nativeClickable) onCheckedChange else null
                val modifier = k2.b(props.modifiers, this.c, this.b, this.d, composerImpl, 64)
                val enabled = props.enabled
                val checkedColor = Qb.l_2.k(props.colors.checkedColor)
                val disabledCheckedColor = Qb.l_2.k(props.colors.disabledCheckedColor)
                val uncheckedColor = Qb.l_2.k(props.colors.uncheckedColor)
                val disabledUncheckedColor = Qb.l_2.k(props.colors.disabledUncheckedColor)
                // a0_2.a takes its colors in the order checked, unchecked, checkmark, disabled
                // checked, disabled unchecked, disabled indeterminate. That order differs from the
                // order the locals are declared in, so keep it when editing.
                f0_2.a(
                    checked, clickHandler, modifier, enabled,
                    a0_2.a(
                        checkedColor, uncheckedColor, Qb.l_2.k(props.colors.checkmarkColor), disabledCheckedColor,
                        disabledUncheckedColor, Qb.l_2.k(props.colors.disabledIndeterminateColor), composerImpl
                    ),
                    composerImpl, 0
                )
            }
            // When the composer returns a scope, its d is set to a C0.d_2 built from changed, the
            // tag 19 and the same arguments.
            val scope = composerImpl.r()
            if (scope != null) {
                scope.d = C0.d_2(changed, 19, this, props, onCheckedChange)
            }
        }

        @JvmStatic
        fun setLocaleSpan(builder: Spannable, langTag: C1.b_2?, start: Int, end: Int) {
            if (langTag != null) {
                val localeList = LocaleList(
                    *(langTag.a as List<*>).map { (it as C1.a_2).a }.toTypedArray()
                )
                builder.setSpan(LocaleSpan(localeList), start, end, 33)
            }
        }

        @JvmStatic
        fun setColor(spannable: Spannable, color: Long, start: Int, end: Int) {
            // 16L is the unspecified color.
            if (color != 16L) {
                spannable.setSpan(ForegroundColorSpan(P0.F_2.M(color)), start, end, 33)
            }
        }

        @JvmStatic
        fun setFontSize(spannable: Spannable, size: Long, density: I1.c_2, start: Int, end: Int) {
            val type = I1.o.b(size)
            if (I1.p_2.a(type, 4294967296L)) {
                spannable.setSpan(AbsoluteSizeSpan(roundToInt(density.H(size)), false), start, end, 33)
                return
            }
            if (I1.p_2.a(type, 8589934592L)) {
                spannable.setSpan(RelativeSizeSpan(I1.o.c(size)), start, end, 33)
            }
        }

        @JvmStatic
        fun Wc.r_2.TriStateCheckbox(
            props: TriStateCheckboxProps,
            onClick: oe.a_2,
            composer: m_2,
            changed: Int
        ) {
            val composerImpl = composer as I_2
            composerImpl.Z(141733852)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composerImpl.f(this) else composerImpl.h(this)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(props)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.h(onClick)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composerImpl.A()) {
                composerImpl.R()
            } else {
                val toggleableState = when (props.state) {
                    ToggleableStateValue.ON -> t1.a_2.On
                    ToggleableStateValue.OFF -> t1.a_2.Off
                    ToggleableStateValue.INDETERMINATE -> t1.a_2.Indeterminate
                }
                val clickHandler = if (props.nativeClickable) onClick else null
                val modifier = k2.b(props.modifiers, this.c, this.b, this.d, composerImpl, 64)
                val enabled = props.enabled
                val checkedColor = Qb.l_2.k(props.colors.checkedColor)
                val disabledCheckedColor = Qb.l_2.k(props.colors.disabledCheckedColor)
                val uncheckedColor = Qb.l_2.k(props.colors.uncheckedColor)
                val disabledUncheckedColor = Qb.l_2.k(props.colors.disabledUncheckedColor)
                f0_2.c(
                    toggleableState, clickHandler, modifier, enabled,
                    a0_2.a(
                        checkedColor, uncheckedColor, Qb.l_2.k(props.colors.checkmarkColor), disabledCheckedColor,
                        disabledUncheckedColor, Qb.l_2.k(props.colors.disabledIndeterminateColor), composerImpl
                    ),
                    composerImpl, 0
                )
            }
            val scope = composerImpl.r()
            if (scope != null) {
                // The stored C0.d_2 uses tag 18 here, where Checkbox uses 19.
                scope.d = C0.d_2(changed, 18, this, props, onClick)
            }
        }

        @JvmStatic
        fun Wc.r_2.SnackbarHost(
            props: SnackbarHostProps,
            showSnackbar: F2.t,
            composer: m_2,
            changed: Int
        ) {
            val composerImpl = composer as I_2
            composerImpl.Z(-68077194)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composerImpl.f(this) else composerImpl.h(this)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(props)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // Unlike the other two widgets, the callback slot chooses between f and h using
                // bit 0x200 of changed.
                dirty = dirty or (if (if ((changed and 0x200) == 0) composerImpl.f(showSnackbar) else composerImpl.h(showSnackbar)) 256 else 128)
            }
            if ((dirty and 0x93) != 146 || !composerImpl.A()) {
                // Each X(key) here is matched by a later p(false), and the 2099440920 group
                // encloses the -1746271574 group. Any added slot read must keep that pairing and
                // ordering.
                composerImpl.X(1849434622)
                var stateSlot = composerImpl.L()
                val empty = r0.l_2.a
                if (stateSlot === empty) {
                    stateSlot = I7_2()
                    composerImpl.i0(stateSlot)
                }
                val state = stateSlot as I7_2
                composerImpl.p(false)
                var scopeSlot = composerImpl.L()
                if (scopeSlot === empty) {
                    scopeSlot = g_2.m(composerImpl)
                    composerImpl.i0(scopeSlot)
                }
                val coroutineScope = scopeSlot as Kf.y_2

                // The first SnackbarView child of the container hosts the snackbar content.
                val contentView = this.a
                val childCount = contentView.childCount
                var index = 0
                var host: View?
                while (true) {
                    if (index >= childCount) {
                        host = null
                        break
                    }
                    host = contentView.getChildAt(index)
                    if (host is SnackbarView) {
                        break
                    }
                    index++
                }
                // Stays null when the container has no SnackbarView child.
                val snackbarView = host as SnackbarView?

                composerImpl.X(-1633490746)
                val scopeChanged = composerImpl.h(coroutineScope)
                var showSlot = composerImpl.L()
                if (scopeChanged || showSlot === empty) {
                    showSlot = T2_2(coroutineScope, state, null, 16)
                    composerImpl.i0(showSlot)
                }
                val show = showSlot as Function2<*, *, *>
                composerImpl.p(false)
                // Moves dirty bits 1–3 into bits 7–9 and bits 7–9 into bits 1–3, then sets 0x200.
                val forwarded = ((dirty shl 6) and 0x380) or (((dirty shr 6) and 0xe) or 0x200)
                composerImpl.X(2099440920)
                val latestShow = g_2.B(show, composerImpl)
                val message = showSnackbar.b
                composerImpl.X(-1746271574)
                val receiverChanged = composerImpl.h(this)
                // Using or instead of || means h(this) and f(latestShow) run on every pass. The
                // inner && and || can still skip f(showSnackbar).
                val invalid = ((((forwarded and 0xe) xor 6) > 4 && composerImpl.f(showSnackbar)) || (forwarded and 6) == 4) or
                    receiverChanged or composerImpl.f(latestShow)
                var effectSlot = composerImpl.L()
                if (invalid || effectSlot === empty) {
                    effectSlot = x1_2(this, showSnackbar, latestShow, 5)
                    composerImpl.i0(effectSlot)
                }
                val effect = effectSlot as Function1<*, *>
                composerImpl.p(false)
                g_2.d(message, effect, composerImpl)
                composerImpl.p(false)
                I0_2.F(
                    state, k2.b(props.modifiers, this.c, this.b, this.d, composerImpl, 64),
                    C0.p_2.e(1575602563, h3_2(snackbarView, 0, this), composerImpl), composerImpl, 390, 0
                )
            } else {
                composerImpl.R()
            }
            val scope = composerImpl.r()
            if (scope != null) {
                scope.d = A2_2(this, props, showSnackbar, changed, 3)
            }
        }

        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
        }

        @JvmStatic
        fun roundToInt(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            if (value > 2.147483647E09) {
                return Int.MAX_VALUE
            }
            if (value < -2.147483648E09) {
                return Int.MIN_VALUE
            }
            return Math.round(value).toInt()
        }

        @JvmStatic
        fun roundToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun roundToLong(value: Double): Long {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun configureAutoSizedSheet(
            behavior: BottomSheetBehavior<*>,
            maxHeight: Int?,
            expand: Boolean,
            draggable: Boolean?
        ) {
            behavior.J = true
            behavior.K(true)
            if (expand) {
                behavior.O(3)
            }
            behavior.l = maxHeight
            if (draggable != null) {
                behavior.n_2 = draggable
            }
        }

        @JvmStatic
        fun configureSheetWithState(
            behavior: BottomSheetBehavior<*>,
            state: Int?,
            peekHeight: Int?,
            maxHeight: Int?,
            halfExpandedRatio: Float?,
            expandedOffset: Int?,
            draggable: Boolean?
        ) {
            behavior.J = false
            behavior.K(false)
            if (state != null) {
                behavior.O(state)
            }
            if (peekHeight != null) {
                behavior.N(peekHeight)
            }
            if (halfExpandedRatio != null) {
                behavior.L(halfExpandedRatio)
            }
            if (expandedOffset != null) {
                behavior.J(expandedOffset)
            }
            if (maxHeight != null) {
                behavior.l = maxHeight
            }
            if (draggable != null) {
                behavior.n_2 = draggable
            }
        }

        // Each set bit of mask drops the matching argument; bit 1 drops the fixed state 3.
        @JvmStatic
        fun configureSheetWithStateDefaults(
            behavior: BottomSheetBehavior<*>,
            peekHeight: Int?,
            maxHeight: Int?,
            halfExpandedRatio: Float?,
            expandedOffset: Int?,
            draggable: Boolean?,
            mask: Int
        ) {
            // Example: mask 0 passes state 3 and every argument, while mask 6 nulls peekHeight and
            // maxHeight so both keep their current values.
            val expandedState: Int? = 3
            configureSheetWithState(
                behavior,
                if ((mask and 1) != 0) null else expandedState,
                if ((mask and 2) != 0) null else peekHeight,
                if ((mask and 4) != 0) null else maxHeight,
                if ((mask and 8) != 0) null else halfExpandedRatio,
                if ((mask and 0x10) != 0) null else expandedOffset,
                if ((mask and 0x20) != 0) null else draggable
            )
        }

        @JvmStatic
        fun configureFittedSheet(
            behavior: BottomSheetBehavior<*>,
            state: Int?,
            peekHeight: Int?,
            maxHeight: Int?,
            draggable: Boolean?
        ) {
            behavior.J = false
            behavior.K(true)
            if (state != null) {
                behavior.O(state)
            }
            if (peekHeight != null) {
                behavior.N(peekHeight)
            }
            if (maxHeight != null) {
                behavior.l = maxHeight
            }
            if (draggable != null) {
                behavior.n_2 = draggable
            }
        }

        // Each set bit of mask drops the matching argument; bit 1 drops the fixed state 3.
        @JvmStatic
        fun configureFittedSheetDefaults(
            behavior: BottomSheetBehavior<*>,
            peekHeight: Int?,
            maxHeight: Int?,
            draggable: Boolean?,
            mask: Int
        ) {
            // Example: mask 9 nulls the state and draggable, leaving peekHeight and maxHeight to
            // be applied.
            val expandedState: Int? = 3
            configureFittedSheet(
                behavior,
                if ((mask and 1) != 0) null else expandedState,
                if ((mask and 2) != 0) null else peekHeight,
                if ((mask and 4) != 0) null else maxHeight,
                if ((mask and 8) != 0) null else draggable
            )
        }

        @JvmStatic
        fun boundsInWindow(coordinates: h1.A_2): O0.c_2 {
            val bounds = D_2.g(coordinates, true)
            val topLeft = coordinates.u(bounds.e())
            val right = bounds.c
            val bottom = bounds.d
            val bottomRight = coordinates.u((right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xFFFFFFFFL))
            return O0.c_2(
                Float.fromBits((topLeft shr 32).toInt()), Float.fromBits((topLeft and 0xFFFFFFFFL).toInt()),
                Float.fromBits((bottomRight shr 32).toInt()), Float.fromBits((bottomRight and 0xFFFFFFFFL).toInt())
            )
        }
    }

    /**
     * Both calls ignore the descriptor: c returns this, and b does nothing.
     */
    override fun c(descriptor: Vf.f_2): Wf.a_2 = this
    override fun b(descriptor: Vf.f_2) {}
    abstract override fun E(): Byte
    abstract override fun l(): Long
    abstract override fun h(): Int

    /**
     * Open so subclasses can override it. The message names the runtime class, and every
     * unsupported read below ends here.
     */
    open fun throwCannotRetrieveUntyped(): Nothing {
        throw Tf.e_2("${this::class} can't retrieve untyped values")
    }

    override fun f(enumDescriptor: Vf.f_2): Int = throwCannotRetrieveUntyped()

    /**
     * Indexed reads ignore the descriptor and index and fall through to the matching untyped read.
     */
    override fun i(descriptor: Xf.T_2, index: Int): Byte = E()
    override fun o(descriptor: Vf.f_2, index: Int): Long = l()
    override fun z(descriptor: Vf.f_2, index: Int): Int = h()

    override fun r(): Double = throwCannotRetrieveUntyped()
    override fun t(): Char = throwCannotRetrieveUntyped()

    abstract override fun p(): Short
    override fun q(): Float = throwCannotRetrieveUntyped()
    /**
     * Because this returns true, e decodes every element unless a subclass overrides B.
     */
    override fun B(): Boolean = true
    override fun s(): Boolean = throwCannotRetrieveUntyped()
    override fun y(): String = throwCannotRetrieveUntyped()

    /**
     * previousValue is ignored, so each element is decoded fresh.
     */
    override fun u(descriptor: Vf.f_2, index: Int, deserializer: Tf.a_2, previousValue: Any?): Any? = m(deserializer)

    override fun e(descriptor: Vf.f_2, index: Int, deserializer: Tf.a_2, previousValue: Any?): Any? = if (deserializer.descriptor.a() || B()) m(deserializer) else null

    override fun v(descriptor: Xf.T_2, index: Int): Short = p()

    override fun A(descriptor: Vf.f_2, index: Int): Double = r()
    override fun d(descriptor: Xf.T_2, index: Int): Char = t()

    override fun C(descriptor: Vf.f_2, index: Int): Boolean = s()

    override fun n(descriptor: Vf.f_2, index: Int): Float = q()

    override fun x(descriptor: Vf.f_2, index: Int): String = y()

    /**
     * Hands this decoder to the deserializer, which pulls values back through the methods above.
     */
    override fun m(deserializer: Tf.a_2): Any? = deserializer.deserialize(this)

    override fun w(descriptor: Vf.f_2): Wf.c_2 = this
    /**
     * Resolves the element descriptor at index through h, and w then returns this same decoder.
     */
    override fun j(descriptor: Xf.T_2, index: Int): Wf.c_2 = w(descriptor.h(index))

    /**
     * None of these abstract hooks is called within this class.
     */
    @Throws(IOException::class)
    abstract fun writeBytes(data: ByteArray, offset: Int, length: Int)

    abstract fun getAccessor(clazz: Class<*>, field: Field): Method

    abstract fun getCanonicalConstructor(clazz: Class<*>): Constructor<*>

    abstract fun getFieldNames(clazz: Class<*>): Array<String>

    abstract fun isSerializableClass(clazz: Class<*>): Boolean

    abstract fun decodeSerializableWith(input: Sb.f_2, continuation: fe.c_2): Any?
}
