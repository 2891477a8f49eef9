/*
 * Holds one numeric transaction value, stored under the JSON key value.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TransactionDetails(
    @Json(name = "value") val value: Double,
)
