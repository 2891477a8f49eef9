/*
 * Holds optional attribution details about a user, each property mapped to a snake_case JSON key
 * by its @Json name; the two timestamp keys are read as Long values.
 */
package com.evdarex.attribution.internal.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so any subset of keys may be absent and EventUserData() builds
 * an all-null instance.
 */
@JsonClass(generateAdapter = true)
data class EventUserData(
    @Json(name = "deeplink_id") val deeplinkId: String? = null,
    @Json(name = "gclid") val gclid: String? = null,
    @Json(name = "utm_source") val utmSource: String? = null,
    @Json(name = "utm_medium") val utmMedium: String? = null,
    @Json(name = "utm_campaign") val utmCampaign: String? = null,
    @Json(name = "utm_term") val utmTerm: String? = null,
    @Json(name = "utm_content") val utmContent: String? = null,
    @Json(name = "raw_referrer") val rawReferrer: String? = null,
    @Json(name = "referrer_click_ts") val referrerClickTimestampSec: Long? = null,
    @Json(name = "app_install_ts") val appInstallTimestampSec: Long? = null,
)
