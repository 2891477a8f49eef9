/*
 * Immutable settings holder: callers must supply only the API key and endpoint base URL, while the
 * remaining fields have defaults.
 */
package com.evdarex.attribution.internal.core

import com.evdarex.attribution.LogLevel

internal data class Config(
    val apiKey: String,
    val endpointBaseUrl: String,
    val logLevel: LogLevel = LogLevel.INFO,
    val remoteConfigEnabled: Boolean = true,
    val appId: String? = null,
    val sdkEnabled: Boolean = true,
    val wrapperVersion: String? = null
)
