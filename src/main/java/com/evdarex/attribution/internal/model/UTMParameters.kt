package com.evdarex.attribution.internal.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * UTM and referrer parameters, serialized with their `utm_*` / referrer JSON keys.
 *
 * @property utmSource `utm_source` value.
 * @property utmMedium `utm_medium` value.
 * @property utmCampaign `utm_campaign` value.
 * @property utmTerm `utm_term` value.
 * @property utmContent `utm_content` value.
 * @property gclid `gclid` (Google Click ID) value.
 * @property rawReferrer Full referrer string.
 * @property referrerClickTimestampSec Timestamp (seconds) of the referrer click.
 * @property appInstallTimestampSec Timestamp (seconds) of the app install.
 */
@JsonClass(generateAdapter = true)
internal data class UTMParameters(
    @Json(name = "utm_source") val utmSource: String? = null,
    @Json(name = "utm_medium") val utmMedium: String? = null,
    @Json(name = "utm_campaign") val utmCampaign: String? = null,
    @Json(name = "utm_term") val utmTerm: String? = null,
    @Json(name = "utm_content") val utmContent: String? = null,
    @Json(name = "gclid") val gclid: String? = null,
    @Json(name = "raw_referrer") val rawReferrer: String? = null,
    @Json(name = "referrer_click_ts") val referrerClickTimestampSec: Long? = null,
    @Json(name = "app_install_ts") val appInstallTimestampSec: Long? = null,
)
