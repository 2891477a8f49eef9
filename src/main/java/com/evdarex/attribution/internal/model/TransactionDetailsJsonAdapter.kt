/*
 * Reads and writes TransactionDetails as a JSON object with one required numeric key, value,
 * through a Moshi double adapter. The single field has no default, so no mask or reflective
 * constructor is needed and the primary constructor is always called.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TransactionDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransactionDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "value")

    /**
     * 40 is the exact result length: 21 for the prefix, 18 for the class name and one for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("TransactionDetails").append(')')
        }

    override fun fromJson(reader: JsonReader): TransactionDetails {
        var value_: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->
                    {
                        reader.skipName()
                        reader.skipValue()
                    }

                // A JSON null fails at once with unexpectedNull; an absent key is only detected
                // after endObject and fails with missingProperty. Unknown keys are skipped with
                // their values.
                0 -> value_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "value__",
                    "value",
                    reader,
                )
            }
        }
        reader.endObject()
        return TransactionDetails(
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        `value`: TransactionDetails?,
    ) {
        if (`value` == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("value")
        doubleAdapter.toJson(writer, `value`.value)
        writer.endObject()
    }
}
