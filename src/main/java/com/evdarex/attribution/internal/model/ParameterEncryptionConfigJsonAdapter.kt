/*
 * Reads and writes ParameterEncryptionConfig as JSON with six keys. It uses the same scheme as the
 * EventUserData adapter: each key seen clears its bit in a mask. A fully populated object goes
 * straight to the primary constructor. Any other object goes through the cached Kotlin defaults
 * constructor, with the mask marking which parameters are missing.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParameterEncryptionConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ParameterEncryptionConfig>() {
  /**
   * The index of each name is the value selectName returns, and it also picks the mask bit that
   * fromJson clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "version", "algorithm", "info", "key_id", "public_key", "plaintext_keys",
  )
  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "version")
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "algorithm")
  /**
   * Typed as List<String>, so Moshi builds the list adapter for that parameterized type.
   */
  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(),
      "plaintextKeys",
    )

  @Volatile private var constructorRef: Constructor<ParameterEncryptionConfig>? = null

  override fun fromJson(reader: JsonReader): ParameterEncryptionConfig {
    var version: Int? = null
    var algorithm: String? = null
    var info: String? = null
    var keyId: String? = null
    var publicKey: String? = null
    var plaintextKeys: List<String>? = null
    var mask: Int = -1 // bit still set = field absent, constructor default is used

    reader.beginObject()
    while (reader.hasNext()) {
      // Names that are not listed give -1, and both the name and its value are skipped.
      when (reader.selectName(options)) {
        0 -> { version = nullableIntAdapter.fromJson(reader); mask = mask and 1.inv() }
        1 -> { algorithm = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
        2 -> { info = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
        3 -> { keyId = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
        4 -> { publicKey = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
        5 -> { plaintextKeys = nullableListOfNullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()

    // This is -1 with bits 0 to 5 cleared, which means all six keys were seen. For example,
    // {"version":2} leaves mask 0xFFFFFFFE, so the defaults constructor runs and the other five
    // properties take their declared default of null.
    if (mask == 0xFFFFFFC0.toInt()) {
      return ParameterEncryptionConfig(version, algorithm, info, keyId, publicKey, plaintextKeys)
    }

    // The parameter types must match the synthetic constructor: the six properties, then the Int
    // mask and the marker, in that order.
    val ctor = constructorRef ?: ParameterEncryptionConfig::class.java.getDeclaredConstructor(
      Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java,
      List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
    ).also { constructorRef = it }
    // The trailing null is passed for the marker parameter.
    return ctor.newInstance(version, algorithm, info, keyId, publicKey, plaintextKeys, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: ParameterEncryptionConfig?) {
    // Callers that may pass null must wrap this adapter with nullSafe().
    if (value == null) throw NullPointerException(
      "value_ was null! Wrap in .nullSafe() to write nullable values.",
    )
    writer.beginObject()
    // All six keys are written in a fixed order, and null values are handled according to the
    // writer's serializeNulls setting.
    writer.name("version").also { nullableIntAdapter.toJson(writer, value.version) }
    writer.name("algorithm").also { nullableStringAdapter.toJson(writer, value.algorithm) }
    writer.name("info").also { nullableStringAdapter.toJson(writer, value.info) }
    writer.name("key_id").also { nullableStringAdapter.toJson(writer, value.keyId) }
    writer.name("public_key").also { nullableStringAdapter.toJson(writer, value.publicKey) }
    writer.name("plaintext_keys").also { nullableListOfNullableStringAdapter.toJson(writer, value.plaintextKeys) }
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ParameterEncryptionConfig)"
}
