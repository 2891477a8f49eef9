/*
 * Stateless static helpers shared across call sites: null-check throwers, string concatenation
 * shortcuts, small adapters that forward to bindings, scheduling and writers, and mappings between
 * names and numbers. Each throw helper acts only when its thrower argument is 0 and returns
 * quietly for any other value. The name-to-number mappings match exact, case-sensitive strings and
 * throw on anything unlisted.
 */
package app.util

import app.bridge.CursorUtils
import bindings.Binding
import composition.GroupWriter
import composition.Scope
import composition.ValueSlot
import io.sentry.ILogger
import io.sentry.k1_2
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics
import markup.NodeType
import org.xml.sax.Attributes
import records.Record
import scheduling.Scheduler
import units.TimeSpan
import validation.Checks
import work.WorkItem
import work.WorkRunner

object SharedHelpers {
    @JvmStatic fun throwNullPointer(thrower: Int) { if (thrower == 0) Intrinsics.throwJavaNpe() }
    @JvmStatic fun throwIfNullWithMessage(thrower: Int, nullName: String?) { if (thrower == 0) Intrinsics.throwJavaNpe("$nullName must not be null") }

    @JvmStatic fun throwParameterIsNull(thrower: Int, parameterName: String?) {
        if (thrower == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val name = Intrinsics::class.java.name
            var index = 0
            // skip to the first Intrinsics frame, then past all of them to the caller
            while (stackTrace[index].className != name) index++
            while (stackTrace[index].className == name) index++
            val element = stackTrace[index]
            // For a caller Foo.bar and parameter "id", the message reads "Parameter specified as
            // non-null is null: method Foo.bar, parameter id".
            val message = CursorUtils.builderOf("Parameter specified as non-null is null: method ", element.className, ".",
                element.methodName, ", parameter ").append(parameterName).toString()
            Intrinsics.throwJavaNpe(message)
        }
    }

    /**
     * offset counts back from the end: 1 gives the last element and size gives the first, while 0
     * or a value above size throws IndexOutOfBoundsException.
     */
    @JvmStatic fun getFromEnd(list: ArrayList<Any?>, offset: Int): Any? = list[list.size - offset]
    @JvmStatic fun wrapTimeout(timeoutMs: Long, continuation: ValueSlot): Binding {
        return continuation.provide(TimeSpan(timeoutMs))
    }

    /**
     * Evaluates a*b*c + d, so (2, 3, 4, 1) gives 25.
     */
    @JvmStatic fun multiplyAdd(a: Double, b: Double, c: Double, d: Double): Double = a * b * c + d

    /**
     * Maps the attribute's local name to a NodeType and returns its zero-based ordinal.
     */
    @JvmStatic fun attributeOrdinal(attributes: Attributes, index: Int): Int = NodeType.fromName(attributes.getLocalName(index)).ordinal

    /**
     * Validation runs first, so an invalid value throws before any Record exists; the value itself
     * is not stored.
     */
    @JvmStatic fun newCheckedRecord(value: String): Record {
        Checks.validate(value)
        return Record()
    }

    /**
     * StringBuilder.append writes a null String as the text "null", so concat2("a", null) gives
     * "anull".
     */
    @JvmStatic fun concat2(a: String, b: String?): String = StringBuilder(a).append(b).toString()
    @JvmStatic fun concatFour(a: String, b: String?, c: String?, d: String?): String = StringBuilder(a).append(b).append(c).append(d).toString()
    @JvmStatic fun newBuilder(a: String?): StringBuilder = StringBuilder().append(a)
    @JvmStatic fun newBuilderThree(a: String, b: String?, c: String?): StringBuilder = StringBuilder(a).append(b).append(c)
    @JvmStatic fun concatWithInt(a: Int, b: String): String = StringBuilder(b).append(a).toString()
    @JvmStatic fun appendBooleanAndString(s: StringBuilder, n: Boolean, b: String?): String = s.append(n).append(b).toString()
    @JvmStatic fun appendIntAndString(s: StringBuilder, n: Int, b: String?): String = s.append(n).append(b).toString()
    @JvmStatic fun appendListAndString(s: StringBuilder, n: List<*>?, b: String?): String = s.append(n).append(b).toString()
    /**
     * The arguments interleave as a, d, b, e, c, so ("x", "y", "z", true, false) gives
     * "xtrueyfalsez".
     */
    @JvmStatic fun newBuilderWithFlags(a: String, b: String?, c: String?, d: Boolean, e: Boolean): StringBuilder = StringBuilder(a).append(d).append(b).append(e).append(c)

    /**
     * Only the first size entries of args reach String.format; a size above args.size pads with
     * nulls, which format prints as "null".
     */
    @JvmStatic fun formatInto(args: Array<Any?>, size: Int, format: String, builder: StringBuilder): String = builder.append(String.format(format, *Arrays.copyOf(args, size))).toString()

    /**
     * locale is only null-checked under localeMessage, and the lowercasing uses targetLocale.
     */
    @JvmStatic fun lowercaseChecked(locale: Locale?, localeMessage: String, text: String, targetLocale: Locale, resultMessage: String): String {
        Intrinsics.checkNotNullExpressionValue(locale, localeMessage)
        val lowered = text.lowercase(targetLocale)
        Intrinsics.checkNotNullExpressionValue(lowered, resultMessage)
        return lowered
    }

    /**
     * The function runs before endGroup, so the group is still open while it writes.
     */
    @JvmStatic fun invokeAndEnd(value: Int, function: Function2<in Scope, in Int, *>, scope: Scope, writer: GroupWriter, flag: Boolean) {
        function.invoke(scope, value)
        writer.endGroup(flag)
    }

    @JvmStatic fun submitWrapped(item: WorkItem, scheduler: Scheduler) {
        scheduler.submit(WorkRunner(item))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeMapEntry(map: ConcurrentHashMap<String, *>, key: String, writer: k1_2, name: String, logger: ILogger) {
        val value = map[key]
        writer.q(name)
        writer.M(logger, value)
    }

    /**
     * States 1 to 7 have names, and any other value, 0 included, gives the four-letter text "null"
     * rather than a null reference.
     */
    @JvmStatic fun bluetoothStateName(state: Int): String = when (state) {
        1 -> "UNINITIALIZED"
        2 -> "ERROR"
        3 -> "HEADSET_UNAVAILABLE"
        4 -> "HEADSET_AVAILABLE"
        5 -> "SCO_DISCONNECTING"
        6 -> "SCO_CONNECTING"
        7 -> "SCO_CONNECTED"
        else -> "null"
    }

    /**
     * null throws NullPointerException, and "pad", "reflect" and "repeat" give 1, 2 and 3; because
     * matching is case-sensitive, "Pad" throws IllegalArgumentException.
     */
    @JvmStatic fun gradientSpreadOrdinal(name: String?): Int {
        if (name == null) throw NullPointerException("Name is null")
        if (name == "pad") return 1
        if (name == "reflect") return 2
        if (name != "repeat") throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.$name")
        return 3
    }

    /**
     * Only the spelled-out "percent" maps to 9, so "%" throws IllegalArgumentException like any
     * other unlisted name.
     */
    @JvmStatic fun unitOrdinal(name: String?): Int {
        if (name == null) throw NullPointerException("Name is null")
        if (name == "px") return 1
        if (name == "em") return 2
        if (name == "ex") return 3
        if (name == "in") return 4
        if (name == "cm") return 5
        if (name == "mm") return 6
        if (name == "pt") return 7
        if (name == "pc") return 8
        if (name != "percent") throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.$name")
        return 9
    }
}
