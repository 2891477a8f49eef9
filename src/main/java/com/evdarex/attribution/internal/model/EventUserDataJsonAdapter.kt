/*
 * Turns a JSON object into an EventUserData and writes one back, mapping ten snake_case keys onto
 * its eight string and two Long properties. fromJson reads keys in any order, keeps each value in
 * a local, and clears one bit of a mask per key it sees. When all ten keys were seen it calls the
 * primary constructor. Otherwise it calls the Kotlin defaults constructor, whose mask bits tell it
 * which parameters take their declared defaults. That constructor is looked up once by reflection
 * and then cached.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventUserDataJsonAdapter(moshi: Moshi) : JsonAdapter<EventUserData>() {
  /**
   * The position of each name here is the index selectName returns, and index i clears bit (1 shl
   * i) in fromJson, so reordering or inserting names means updating both the when branches and the
   * full-mask constant.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "deeplink_id", "gclid",
    "utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content",
    "raw_referrer", "referrer_click_ts", "app_install_ts",
  )
  /**
   * One adapter serves all eight string keys, and the Long adapter serves both timestamps.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "deeplinkId")
  private val nullableLongAdapter: JsonAdapter<Long?> =
    moshi.adapter(Long::class.javaObjectType, emptySet(), "referrerClickTimestampSec")

  /**
   * Volatile so a constructor cached by one thread is seen by others; two first calls racing may
   * each look it up.
   */
  @Volatile private var constructorRef: Constructor<EventUserData>? = null

  override fun fromJson(reader: JsonReader): EventUserData {
    var deeplinkId: String? = null
    var gclid: String? = null
    var utmSource: String? = null
    var utmMedium: String? = null
    var utmCampaign: String? = null
    var utmTerm: String? = null
    var utmContent: String? = null
    var rawReferrer: String? = null
    var referrerClickTs: Long? = null
    var appInstallTs: Long? = null
    var mask: Int = -1 // bit still set = field absent, constructor default is used

    reader.beginObject()
    // A repeated key overwrites the earlier value, and its bit is already cleared.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present clears its bit even when its value is null, so the parsed null is
        // used, not the constructor default.
        0 -> { deeplinkId = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
        1 -> { gclid = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
        2 -> { utmSource = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
        3 -> { utmMedium = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
        4 -> { utmCampaign = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
        5 -> { utmTerm = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
        6 -> { utmContent = nullableStringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
        7 -> { rawReferrer = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
        8 -> { referrerClickTs = nullableLongAdapter.fromJson(reader); mask = mask and 0x100.inv() }
        9 -> { appInstallTs = nullableLongAdapter.fromJson(reader); mask = mask and 0x200.inv() }
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()

    // This is -1 with the low ten bits cleared, so it only matches when every key was present. For
    // example, {"gclid":"x"} leaves mask at -1 with only bit 1 cleared, so this test fails and the
    // defaults constructor fills the other nine.
    if (mask == 0xFFFFFC00.toInt()) {
      return EventUserData(
        deeplinkId, gclid, utmSource, utmMedium, utmCampaign, utmTerm, utmContent,
        rawReferrer, referrerClickTs, appInstallTs,
      )
    }

    // Matches the synthetic constructor: the ten properties, then the Int mask, then the marker
    // type.
    val ctor = constructorRef ?: EventUserData::class.java.getDeclaredConstructor(
      String::class.java, String::class.java, String::class.java, String::class.java,
      String::class.java, String::class.java, String::class.java, String::class.java,
      Long::class.javaObjectType, Long::class.javaObjectType,
      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
    ).also { constructorRef = it }
    // The trailing null fills the marker parameter.
    return ctor.newInstance(
      deeplinkId, gclid, utmSource, utmMedium, utmCampaign, utmTerm, utmContent,
      rawReferrer, referrerClickTs, appInstallTs, mask, null,
    )
  }

  override fun toJson(writer: JsonWriter, value: EventUserData?) {
    // Nullable writes must go through nullSafe(), which handles null before this adapter is
    // called.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Every key is written, whether or not the value is null; whether a null value appears depends
    // on the writer's serializeNulls setting.
    writer.name("deeplink_id").also { nullableStringAdapter.toJson(writer, value.deeplinkId) }
    writer.name("gclid").also { nullableStringAdapter.toJson(writer, value.gclid) }
    writer.name("utm_source").also { nullableStringAdapter.toJson(writer, value.utmSource) }
    writer.name("utm_medium").also { nullableStringAdapter.toJson(writer, value.utmMedium) }
    writer.name("utm_campaign").also { nullableStringAdapter.toJson(writer, value.utmCampaign) }
    writer.name("utm_term").also { nullableStringAdapter.toJson(writer, value.utmTerm) }
    writer.name("utm_content").also { nullableStringAdapter.toJson(writer, value.utmContent) }
    writer.name("raw_referrer").also { nullableStringAdapter.toJson(writer, value.rawReferrer) }
    writer.name("referrer_click_ts").also { nullableLongAdapter.toJson(writer, value.referrerClickTimestampSec) }
    writer.name("app_install_ts").also { nullableLongAdapter.toJson(writer, value.appInstallTimestampSec) }
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EventUserData)"
}
