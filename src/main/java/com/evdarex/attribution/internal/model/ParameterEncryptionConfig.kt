/*
 * Holds the parameter encryption settings read from JSON. Every property is nullable and defaults
 * to null, so an absent key and an explicit null give the same result.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParameterEncryptionConfig(
  @Json(name = "version") val version: Int? = null,
  @Json(name = "algorithm") val algorithm: String? = null,
  @Json(name = "info") val info: String? = null,
  @Json(name = "key_id") val keyId: String? = null,
  @Json(name = "public_key") val publicKey: String? = null,
  @Json(name = "plaintext_keys") val plaintextKeys: List<String>? = null,
)
