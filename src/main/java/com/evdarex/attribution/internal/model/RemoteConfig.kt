/*
 * Carries an app's remote configuration. app_id is required and non-null, enabled defaults to true
 * when absent, and the other settings, including the nested encryption config, default to null.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteConfig(
  @Json(name = "app_id") val appId: String,
  @Json(name = "enabled") val enabled: Boolean = true,
  @Json(name = "match_url") val matchUrl: String? = null,
  @Json(name = "install_retry_window_seconds") val installRetryWindowSeconds: Int? = null,
  @Json(name = "parameter_encryption") val parameterEncryption: ParameterEncryptionConfig? = null,
)
