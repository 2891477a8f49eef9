/*
 * Builds a User-Agent of the form package/version, a fixed SDK product token with its version,
 * then (Android release; API level). Characters that would break header syntax are replaced.
 */
package com.evdarex.attribution.internal.network

import android.os.Build
import app.tracking.AttributionBuildConfig

internal object UserAgentBuilder {
    private val devicePattern = "iphone|ipad|ipod".toRegex(RegexOption.IGNORE_CASE)

    fun buildUserAgent(
        packageName: String,
        versionName: String,
        sdkVersion: String,
        sdkIntVersion: Int,
    ): String {
        // The release sits inside the parenthesised comment, so characters outside printable ASCII
        // and any of ( ) ; \ become '_'. A null or blank release gives unknown.
        val androidVersion = Build.VERSION.RELEASE
            ?.takeIf { it.isNotBlank() }
            ?.map { character ->
                if (
                    character.code !in 0x20..0x7E ||
                    character in "();\\"
                ) {
                    '_'
                } else {
                    character
                }
            }
            ?.joinToString("") ?: "unknown"

        return buildString {
            append(sanitizeToken(packageName))
            append('/')
            append(sanitizeToken(versionName))
            append(" AppstackSDK/")
            append(sanitizeToken(sdkVersion))
            append(" (Android ")
            append(androidVersion)
            append("; API ")
            append(sdkIntVersion)
            append(')')
        }
    }

    /**
     * Keeps only HTTP token characters and maps all others to '_', so 1.0 beta becomes 1.0_beta.
     * Null or blank input yields unknown.
     */
    fun sanitizeToken(value: String?): String {
        val sanitized = value
            ?.takeIf { it.isNotBlank() }
            ?.map { character ->
                if (
                    character in 'a'..'z' ||
                    character in 'A'..'Z' ||
                    character in '0'..'9' ||
                    character in "!#$%&'*+-.^_`|~"
                ) {
                    character
                } else {
                    '_'
                }
            }
            ?.joinToString("") ?: "unknown"
        // iphone, ipad and ipod in any case then get '_' after their first letter, so myiPhoneApp
        // becomes myi_PhoneApp.
        return devicePattern.replace(sanitized, MatchKeyMapper)
    }

    fun defaultUserAgent(): String {
        // Used when the package and version are unknown; the SDK version and API level still come
        // from the build.
        return buildUserAgent(
            packageName = "unknown",
            versionName = "unknown",
            sdkVersion = AttributionBuildConfig.SDK_VERSION,
            sdkIntVersion = Build.VERSION.SDK_INT,
        )
    }
}
