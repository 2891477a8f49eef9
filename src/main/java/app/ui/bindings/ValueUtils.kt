/*
 * Holds small standalone helpers with no shared state. They map a network ordinal to its name, do
 * fixed-shape arithmetic, perform hash steps of the form (hashCode + hash) * multiplier, and join
 * values in order with a StringBuilder. A few check arguments or log an exception's class name.
 * Builder-taking helpers change the builder passed in, so its contents build up across calls.
 */
package app.ui.bindings

import android.graphics.Color
import app.tracking.AppLogger
import java.util.UUID
import kotlin.jvm.internal.Intrinsics
import reflection.PropertyHandle

/**
 * Returns the name of the network type with the given index (1 to 8).
 */
fun networkTypeName(ordinal: Int): String =
    when (ordinal) {
        // Only ordinals 1 to 8 map to names, for example 6 to "wifi". Any other value, including
        // 0, throws NullPointerException.
        1 -> "bluetooth"
        2 -> "cellular"
        3 -> "ethernet"
        4 -> "none"
        5 -> "unknown"
        6 -> "wifi"
        7 -> "wimax"
        8 -> "vpn"
        else -> throw NullPointerException()
    }

/**
 * Example: value 2, scale 3, addend 4 and divisor 5 give (6 + 4) / 5 = 2.0. As with any Double
 * division, a divisor of 0 yields infinity or NaN rather than throwing.
 */
fun scaleAddDivide(value: Double, scale: Double, addend: Double, divisor: Double): Double =
    (value * scale + addend) / divisor

/**
 * Example: value 5, subtrahend 1, scale 2 and addend 3 give (5 - 1) * 2 + 3 = 11.0.
 */
fun subtractScaleAdd(value: Float, subtrahend: Float, scale: Float, addend: Float): Float =
    (value - subtrahend) * scale + addend

/**
 * A Float hashes to its IEEE bit pattern. The sum and product wrap silently on Int overflow.
 */
fun mixFloatHash(hash: Int, multiplier: Int, value: Float): Int =
    (value.hashCode() + hash) * multiplier

/**
 * The argument order differs from the other mix helpers, with the value first. An Int's hashCode
 * is the value itself.
 */
fun mixIntHash(value: Int, hash: Int, multiplier: Int): Int =
    (value.hashCode() + hash) * multiplier

/**
 * A Long hashes by XOR-ing its high and low 32 bits.
 */
fun mixLongHash(hash: Int, multiplier: Int, value: Long): Int =
    (value.hashCode() + hash) * multiplier

/**
 * Example: true hashes to 1231, so a hash of 1 and a multiplier of 31 give (1231 + 1) * 31 =
 * 38192.
 */
fun mixBooleanHash(hash: Int, multiplier: Int, value: Boolean): Int =
    (value.hashCode() + hash) * multiplier

/**
 * A null suffix is appended as the text "null". For example, value 7, prefix "id=" and a null
 * suffix give "id=7null".
 */
fun concatInt(value: Int, prefix: String, suffix: String?): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

fun concatAny(value: Any?, prefix: String): String =
    StringBuilder(prefix).append(value).toString()

/**
 * Returns a random UUID in its standard 36-character form. The expression string is used only as
 * the message of the not-null check.
 */
fun randomUuidString(expression: String): String {
    val value = UUID.randomUUID().toString()
    Intrinsics.checkNotNullExpressionValue(value, expression)
    return value
}

fun concatTwoInts(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): String =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()

/**
 * The helpers from here on append to the builder they are given and return its whole text, not
 * just the newly appended part.
 */
fun appendFloatAndChar(builder: StringBuilder, value: Float, terminator: Char): String {
    builder.append(value)
    builder.append(terminator)
    return builder.toString()
}

fun appendIntAndChar(builder: StringBuilder, value: Int, terminator: Char): String {
    builder.append(value)
    builder.append(terminator)
    return builder.toString()
}

fun appendStringAndChar(builder: StringBuilder, value: String?, terminator: Char): String {
    builder.append(value)
    builder.append(terminator)
    return builder.toString()
}

fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendListAndChar(builder: StringBuilder, list: List<*>?, terminator: Char): String {
    builder.append(list)
    builder.append(terminator)
    return builder.toString()
}

fun appendMapAndChar(builder: StringBuilder, map: Map<*, *>?, terminator: Char): String {
    builder.append(map)
    builder.append(terminator)
    return builder.toString()
}

/**
 * Builds the same text as concatTwoInts but returns the builder, so more can be appended.
 */
fun builderWithTwoInts(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): StringBuilder =
    StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

fun propertyReference(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    factory: kotlin.jvm.internal.C_2,
): PropertyHandle = factory.f(kotlin.jvm.internal.r_2(name, flags, signature, owner))

/**
 * The message is the prefix followed by the exception's simple class name. For example, "Failed: "
 * with an IOException becomes "Failed: IOException", which is logged under the tag.
 */
fun logExceptionType(exception: Exception, prefix: String, logger: AppLogger, tag: String) {
    val message = prefix.plus(exception.javaClass.simpleName)
    AppLogger.log(tag, message)
}

/**
 * Throws if the map or the function is null, naming mapName or functionName in the error.
 */
fun checkArguments(number: Number, map: Map<*, *>?, mapName: String, function: Function2<*, *, *>?, functionName: String) {
    number.toInt()
    Intrinsics.checkNotNullParameter(map, mapName)
    Intrinsics.checkNotNullParameter(function, functionName)
}

/**
 * Returns nothing, so callers read the builder afterwards. For example, 1.5, ", ", 2.0 and ")"
 * append "1.5, 2.0)".
 */
fun appendFloatPair(builder: StringBuilder, first: Float, separator: String?, second: Float, suffix: String?) {
    builder.append(first)
    builder.append(separator)
    builder.append(second)
    builder.append(suffix)
}

/**
 * A null colour or separator is appended as "null".
 */
fun appendColorPair(builder: StringBuilder, first: Color?, separator: String?, second: Color?, suffix: String?) {
    builder.append(first)
    builder.append(separator)
    builder.append(second)
    builder.append(suffix)
}

fun appendBooleanPair(builder: StringBuilder, first: Boolean, separator: String?, second: Boolean, suffix: String?) {
    builder.append(first)
    builder.append(separator)
    builder.append(second)
    builder.append(suffix)
}

/**
 * Example: value 2, scale 3, minuend 10 and divisor 2 give (10 - 6) / 2 = 2.0.
 */
fun subtractScaledDivide(value: Double, scale: Double, minuend: Double, divisor: Double): Double =
    (minuend - value * scale) / divisor
