/*
 * Converts EventServerLogRequest objects to and from JSON objects whose keys are snake_case names.
 * When reading, each key is matched by its index in the options table and read through one of five
 * delegate adapters. An int bitmask records which optional keys appeared. After the object closes,
 * the required values are checked, and the mask decides whether to call the constructor directly
 * or through a cached reflective default-argument constructor. When writing, all sixteen keys are
 * emitted in the table's order.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EventServerLogRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventServerLogRequest>() {
    /**
     * Each name's position is the index that selectName returns and the when branch in fromJson
     * that handles it. For optional keys it is also the mask bit that gets cleared, so reordering
     * or inserting names means updating both places.
     */
    private val options: Options = Options.of("event_id",
        "event_name", "event_type", "trigger_type", "appstack_id", "app_id",
        "custom_parameters", "transaction_details", "sdk_version", "device_model",
        "gaid", "app_set_id", "app_set_id_scope", "customer_user_id", "user_data",
        "wrapper_version")

    /**
     * One instance serves every required string field, and the name passed here is only a label.
     * fromJson turns a JSON null into an unexpectedNull error naming whichever field is being
     * read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "eventId")

    /**
     * Shared by all nullable string fields, which accept JSON null as a value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "eventName")

    /**
     * Reads custom_parameters as a map keyed by string whose values may be any JSON type.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java,
        Any::class.java), emptySet(), "customParameters")

    private val nullableTransactionDetailsAdapter: JsonAdapter<TransactionDetails?> =
        moshi.adapter<TransactionDetails?>(TransactionDetails::class.java, emptySet(),
        "transactionDetails")

    private val nullableEventUserDataAdapter: JsonAdapter<EventUserData?> =
        moshi.adapter<EventUserData?>(EventUserData::class.java, emptySet(), "userData")

    /**
     * Holds the default-argument constructor after its first reflective lookup, so later reads
     * skip getDeclaredConstructor. Volatile makes a stored value visible to other threads. Two
     * threads racing may each look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<EventServerLogRequest>? = null

    /**
     * The capacity 43 equals the finished string's length: 21 characters for the prefix, 21 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("EventServerLogRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): EventServerLogRequest {
        // Every field starts null, so after the loop a null required field means its key never
        // appeared.
        var eventId: String? = null
        var eventName: String? = null
        var eventType: String? = null
        var triggerType: String? = null
        var appstackId: String? = null
        var appId: String? = null
        var customParameters: Map<String, Any>? = null
        var transactionDetails: TransactionDetails? = null
        var sdkVersion: String? = null
        var deviceModel: String? = null
        var gaid: String? = null
        var appSetId: String? = null
        var appSetIdScope: String? = null
        var customerUserId: String? = null
        var userData: EventUserData? = null
        var wrapperVersion: String? = null
        // All 32 bits start set. Each optional key that is read clears the bit numbered by its
        // index in options, so a bit still set afterwards means that key was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, and that key and its value
            // are skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For required keys, a JSON null fails at once with unexpectedNull, while an
                    // absent key is only caught after endObject through missingProperty.
                    eventId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
                            "event_id", reader)
                }
                1 -> {
                    eventName = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    eventType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
                            "event_type", reader)
                }
                3 -> {
                    triggerType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerType",
                            "trigger_type", reader)
                }
                4 -> {
                    appstackId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appstackId",
                            "appstack_id", reader)
                }
                5 -> {
                    appId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
                            "app_id", reader)
                }
                6 -> {
                    customParameters = this.nullableMapOfStringAnyAdapter.fromJson(reader)
                    // Bit 6 is cleared even when the value read is null, so an explicit JSON null
                    // is passed through as null instead of being replaced by a default.
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    transactionDetails = this.nullableTransactionDetailsAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    sdkVersion = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkVersion",
                            "sdk_version", reader)
                }
                9 -> {
                    deviceModel = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel",
                            "device_model", reader)
                }
                10 -> {
                    gaid = this.nullableStringAdapter.fromJson(reader)
                    // Bits 10 through 15 follow the same pattern for gaid through wrapper_version.
                    // A repeated key clears the same bit again, and its last value wins.
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    appSetId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    appSetIdScope = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    customerUserId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    userData = this.nullableEventUserDataAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    wrapperVersion = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffff033f is -1 with bits 6, 7 and 10 through 15 cleared. It is reached only when all
        // eight optional keys appeared, so every argument is known and the constructor is called
        // directly.
        if (mask == 0xffff033f.toInt()) {
            return EventServerLogRequest(
                eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                eventName = eventName,
                eventType = eventType ?: throw Util.missingProperty("eventType", "event_type",
                        reader),
                triggerType = triggerType ?: throw Util.missingProperty("triggerType",
                        "trigger_type", reader),
                appstackId = appstackId ?: throw Util.missingProperty("appstackId",
                        "appstack_id", reader),
                appId = appId ?: throw Util.missingProperty("appId", "app_id", reader),
                customParameters = customParameters,
                transactionDetails = transactionDetails,
                sdkVersion = sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdk_version",
                        reader),
                deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel",
                        "device_model", reader),
                gaid = gaid,
                appSetId = appSetId,
                appSetIdScope = appSetIdScope,
                customerUserId = customerUserId,
                userData = userData,
                wrapperVersion = wrapperVersion
            )
        } else {
            // Otherwise Kotlin's default-argument constructor is used, taking the sixteen values
            // plus the mask and a marker; each set bit makes it use that parameter's declared
            // default. For example, JSON lacking only gaid leaves the mask at 0xffff073f, so bit
            // 10 makes gaid take its default and the null passed for it is ignored.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EventServerLogRequest>? = this.constructorRef
                ?: EventServerLogRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Map::class.java, TransactionDetails::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, EventUserData::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                            }
            // Required fields are still checked here, so a missing one throws missingProperty
            // before newInstance runs. Exceptions raised by newInstance propagate to the caller.
            return localConstructor!!.newInstance(
                eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                eventName,
                eventType ?: throw Util.missingProperty("eventType", "event_type", reader),
                triggerType ?: throw Util.missingProperty("triggerType", "trigger_type", reader),
                appstackId ?: throw Util.missingProperty("appstackId", "appstack_id", reader),
                appId ?: throw Util.missingProperty("appId", "app_id", reader),
                customParameters,
                transactionDetails,
                sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdk_version", reader),
                deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
                gaid,
                appSetId,
                appSetIdScope,
                customerUserId,
                userData,
                wrapperVersion,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected, and callers that need null support wrap this adapter with
     * nullSafe(). Null optional fields are still handed to their adapters, so whether a null key
     * appears in the output follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: EventServerLogRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each required field goes through
        // stringAdapter, which expects a non-null value.
        writer.beginObject()
        writer.name("event_id")
        this.stringAdapter.toJson(writer, value.eventId)
        writer.name("event_name")
        this.nullableStringAdapter.toJson(writer, value.eventName)
        writer.name("event_type")
        this.stringAdapter.toJson(writer, value.eventType)
        writer.name("trigger_type")
        this.stringAdapter.toJson(writer, value.triggerType)
        writer.name("appstack_id")
        this.stringAdapter.toJson(writer, value.appstackId)
        writer.name("app_id")
        this.stringAdapter.toJson(writer, value.appId)
        writer.name("custom_parameters")
        this.nullableMapOfStringAnyAdapter.toJson(writer, value.customParameters)
        writer.name("transaction_details")
        this.nullableTransactionDetailsAdapter.toJson(writer, value.transactionDetails)
        writer.name("sdk_version")
        this.stringAdapter.toJson(writer, value.sdkVersion)
        writer.name("device_model")
        this.stringAdapter.toJson(writer, value.deviceModel)
        writer.name("gaid")
        this.nullableStringAdapter.toJson(writer, value.gaid)
        writer.name("app_set_id")
        this.nullableStringAdapter.toJson(writer, value.appSetId)
        writer.name("app_set_id_scope")
        this.nullableStringAdapter.toJson(writer, value.appSetIdScope)
        writer.name("customer_user_id")
        this.nullableStringAdapter.toJson(writer, value.customerUserId)
        writer.name("user_data")
        this.nullableEventUserDataAdapter.toJson(writer, value.userData)
        writer.name("wrapper_version")
        this.nullableStringAdapter.toJson(writer, value.wrapperVersion)
        writer.endObject()
    }
}
