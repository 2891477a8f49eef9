/*
 * Converts RemoteConfig to and from a JSON object with snake_case keys through Moshi. Each field
 * is handled by an adapter resolved once in the constructor. fromJson matches keys by their index
 * in options and clears one bit of mask0 for each defaulted key it reads. It then calls the
 * primary constructor, or, if any defaulted key was absent, a defaults constructor found by
 * reflection and cached in constructorRef. app_id is the only key that must be present, and toJson
 * writes all five keys in a fixed order.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RemoteConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteConfig>() {
    /**
     * The order of these names fixes the indexes selectName returns, so it must stay in step with
     * the numbered branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "app_id",
            "enabled",
            "match_url",
            "install_retry_window_seconds",
            "parameter_encryption",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "appId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "matchUrl")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "installRetryWindowSeconds")

    private val nullableParameterEncryptionConfigAdapter: JsonAdapter<ParameterEncryptionConfig?> =
        moshi.adapter(
            ParameterEncryptionConfig::class.java,
            emptySet(),
            "parameterEncryption",
        )

    /**
     * Looked up on the first read that lacks a defaulted key, then reused; concurrent first reads
     * may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteConfig>? = null

    /**
     * The capacity 34 is the exact result length: 21 characters for the prefix, 12 for the class
     * name and one for the parenthesis.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("RemoteConfig").append(')')
        }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): RemoteConfig {
        reader.beginObject()
        var appId: String? = null
        // false only fills the slot; when the key is absent, bit 1 of mask0 stays set and the
        // defaults constructor ignores this value.
        var enabled: Boolean? = false
        var matchUrl: String? = null
        var installRetryWindowSeconds: Int? = null
        var parameterEncryption: ParameterEncryptionConfig? = null
        // All 32 bits start set, and bits 1 to 4 track enabled, match_url,
        // install_retry_window_seconds and parameter_encryption. Bit 0, for app_id, is never
        // cleared because app_id has no default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->
                    {
                        reader.skipName()
                        reader.skipValue()
                    }

                0 ->
                    {
                        // An explicit JSON null fails here with unexpectedNull, while a missing
                        // key fails only after endObject with missingProperty; a repeated key
                        // overwrites the earlier value.
                        appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "appId",
                            "app_id",
                            reader,
                        )
                    }

                1 ->
                    {
                        enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "enabled",
                            "enabled",
                            reader,
                        )
                        mask0 = mask0 and 0x00000002.inv()
                    }

                2 ->
                    {
                        // An explicit null is accepted and still clears the bit, so it replaces
                        // the default instead of falling back to it.
                        matchUrl = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000004.inv()
                    }

                3 ->
                    {
                        installRetryWindowSeconds = nullableIntAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000008.inv()
                    }

                4 ->
                    {
                        parameterEncryption =
                            nullableParameterEncryptionConfigAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000010.inv()
                    }
            }
        }
        reader.endObject()
        // 0xffffffe1 is every bit set except bits 1 to 4, meaning all defaulted keys were read.
        // Example: an object with only app_id and enabled leaves 0xfffffffd, so the reflective
        // branch runs with bits 2 to 4 set.
        if (mask0 == 0xffffffe1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RemoteConfig(
                appId = appId ?: throw Util.missingProperty("appId", "app_id", reader),
                enabled = enabled!!,
                matchUrl = matchUrl,
                installRetryWindowSeconds = installRetryWindowSeconds,
                parameterEncryption = parameterEncryption,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<RemoteConfig> =
                this.constructorRef
                    ?: RemoteConfig::class.java.getDeclaredConstructor(
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaObjectType,
                        ParameterEncryptionConfig::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Each bit still set in mask0 makes the defaults constructor use that parameter's
            // declared default; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                appId ?: throw Util.missingProperty("appId", "app_id", reader),
                enabled,
                matchUrl,
                installRetryWindowSeconds,
                parameterEncryption,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        `value`: RemoteConfig?,
    ) {
        if (`value` == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Every key is written even for null values; whether a null entry appears depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("app_id")
        stringAdapter.toJson(writer, `value`.appId)
        writer.name("enabled")
        booleanAdapter.toJson(writer, `value`.enabled)
        writer.name("match_url")
        nullableStringAdapter.toJson(writer, `value`.matchUrl)
        writer.name("install_retry_window_seconds")
        nullableIntAdapter.toJson(writer, `value`.installRetryWindowSeconds)
        writer.name("parameter_encryption")
        nullableParameterEncryptionConfigAdapter.toJson(writer, `value`.parameterEncryption)
        writer.endObject()
    }
}
