/*
 * Converts UTMParameters to and from a JSON object of nine optional keys. Seven string keys share
 * nullableStringAdapter, and two timestamps share nullableLongAdapter. fromJson clears one bit of
 * mask0 per key read. After the object is closed, it calls the primary constructor when all nine
 * keys were seen; otherwise it calls a defaults constructor found by reflection and cached in
 * constructorRef. No key is required, so an empty object yields an instance built entirely from
 * defaults.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UTMParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UTMParameters>() {
    /**
     * Branch numbers in fromJson are indexes into this list, so reordering it without reordering
     * the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "utm_source",
            "utm_medium",
            "utm_campaign",
            "utm_term",
            "utm_content",
            "gclid",
            "raw_referrer",
            "referrer_click_ts",
            "app_install_ts",
        )

    /**
     * One adapter serves all seven string keys, since they share the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "utmSource")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "referrerClickTimestampSec")

    /**
     * Resolved on the first read that lacks a key, then reused; concurrent first reads may each
     * resolve it, with the last write kept.
     */
    @Volatile
    private var constructorRef: Constructor<UTMParameters>? = null

    /**
     * 35 is the exact result length: 21 for the prefix, 13 for the class name and one for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("UTMParameters").append(')')
        }

    @Suppress("UNCHECKED_CAST", "BooleanLiteralArgument")
    override fun fromJson(reader: JsonReader): UTMParameters {
        var utmSource: String? = null
        var utmMedium: String? = null
        var utmCampaign: String? = null
        var utmTerm: String? = null
        var utmContent: String? = null
        var gclid: String? = null
        var rawReferrer: String? = null
        var referrerClickTimestampSec: Long? = null
        var appInstallTimestampSec: Long? = null
        // Bit n stands for the key at index n in options; all 32 bits start set, and bits 0 to 8
        // are cleared as their keys are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->
                    {
                        // Unknown keys are skipped along with their whole value, so the loop stays
                        // on key boundaries.
                        reader.skipName()
                        reader.skipValue()
                    }

                0 -> {
                    // A JSON null is stored and still clears the bit, and a repeated key
                    // overwrites the earlier value.
                    utmSource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    utmMedium = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    utmCampaign = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    utmTerm = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    utmContent = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    gclid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    rawReferrer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    referrerClickTimestampSec = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    appInstallTimestampSec = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 has exactly bits 0 to 8 clear, meaning all nine keys were read. Example: an
        // object with only utm_source and gclid clears bits 0 and 5, giving 0xffffffde, so the
        // reflective branch runs.
        if (mask0 == 0xfffffe00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UTMParameters(
                utmSource = utmSource,
                utmMedium = utmMedium,
                utmCampaign = utmCampaign,
                utmTerm = utmTerm,
                utmContent = utmContent,
                gclid = gclid,
                rawReferrer = rawReferrer,
                referrerClickTimestampSec = referrerClickTimestampSec,
                appInstallTimestampSec = appInstallTimestampSec,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<UTMParameters> =
                this.constructorRef ?: UTMParameters::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Each bit still set makes the defaults constructor use the declared default, null for
            // every field here, so absent and null keys give equal results; the final null fills
            // the marker parameter.
            return localConstructor.newInstance(
                utmSource,
                utmMedium,
                utmCampaign,
                utmTerm,
                utmContent,
                gclid,
                rawReferrer,
                referrerClickTimestampSec,
                appInstallTimestampSec,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        `value`: UTMParameters?,
    ) {
        // Only non-null input is accepted; wrapping the adapter with nullSafe handles null.
        if (`value` == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // All nine keys are written in options order; null values follow the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("utm_source")
        nullableStringAdapter.toJson(writer, `value`.utmSource)
        writer.name("utm_medium")
        nullableStringAdapter.toJson(writer, `value`.utmMedium)
        writer.name("utm_campaign")
        nullableStringAdapter.toJson(writer, `value`.utmCampaign)
        writer.name("utm_term")
        nullableStringAdapter.toJson(writer, `value`.utmTerm)
        writer.name("utm_content")
        nullableStringAdapter.toJson(writer, `value`.utmContent)
        writer.name("gclid")
        nullableStringAdapter.toJson(writer, `value`.gclid)
        writer.name("raw_referrer")
        nullableStringAdapter.toJson(writer, `value`.rawReferrer)
        writer.name("referrer_click_ts")
        nullableLongAdapter.toJson(writer, `value`.referrerClickTimestampSec)
        writer.name("app_install_ts")
        nullableLongAdapter.toJson(writer, `value`.appInstallTimestampSec)
        writer.endObject()
    }
}
