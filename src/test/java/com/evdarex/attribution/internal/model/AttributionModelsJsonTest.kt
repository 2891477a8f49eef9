/*
 * Each test reads JSON with a Moshi adapter, compares the result with a model built in Kotlin,
 * then writes it back and reads it again to prove the round trip. Each also checks that a document
 * lacking required fields throws JsonDataException.
 */
package com.evdarex.attribution.internal.model

import app.attribution2.ReferrerSupport
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The SDK's models read and write their snake_case JSON through their generated adapters. */
class AttributionModelsJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun `remote config reads its encryption settings and defaults enabled to true`() {
        val adapter = moshi.adapter(RemoteConfig::class.java)
        // The unknown key is skipped, and the absent enabled defaults to true. The nested
        // encryption object sets only three of its fields, and the rest take their defaults.
        val config = adapter.fromJson(
            """{"app_id":"app-1","match_url":"http://localhost/match","unknown":1,
              "parameter_encryption":{"version":1,"key_id":"k1","plaintext_keys":["currency"]}}""",
        )!!

        assertEquals("app-1", config.appId)
        assertTrue(config.enabled)
        assertEquals("http://localhost/match", config.matchUrl)
        assertEquals(ParameterEncryptionConfig(version = 1, keyId = "k1", plaintextKeys = listOf("currency")), config.parameterEncryption)
        assertEquals(config, adapter.fromJson(adapter.toJson(config)))
        // An object holding only enabled fails to read, so at least one other field of
        // RemoteConfig is required.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"enabled":false}""") }
    }

    @Test
    fun `an event log request round-trips with its user data, transaction and custom parameters`() {
        val adapter = moshi.adapter(EventServerLogRequest::class.java)
        val request = EventServerLogRequest(
            eventId = "e-1", eventName = "purchase", eventType = "PURCHASE", triggerType = "MANUAL",
            appstackId = "as-1", appId = "app-1", customParameters = mapOf("plan" to "annual"),
            transactionDetails = TransactionDetails(9.99), sdkVersion = "1.0.0", deviceModel = "Pixel",
            userData = EventUserData(utmSource = "newsletter", appInstallTimestampSec = 1_700_000_000L),
        )
        val json = adapter.toJson(request)

        // These substring checks confirm the snake_case names both at the top level and inside the
        // nested user data.
        assertTrue(json.contains("\"event_id\":\"e-1\""))
        assertTrue(json.contains("\"utm_source\":\"newsletter\""))
        assertEquals(request, adapter.fromJson(json))
        // An event id alone is refused because other fields of the request are required.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"event_id":"e-1"}""") }
    }

    @Test
    fun `user data and utm parameters accept any subset of their keys`() {
        assertEquals(EventUserData(gclid = "g-1"), moshi.adapter(EventUserData::class.java).fromJson("""{"gclid":"g-1"}"""))
        // The UTM adapter comes from ReferrerSupport rather than from this Moshi instance.
        // referrer_click_ts maps to referrerClickTimestampSec.
        val utm = ReferrerSupport.json.value
        val parsed = utm.fromJson("""{"utm_campaign":"spring","referrer_click_ts":12}""")!!
        assertEquals(UTMParameters(utmCampaign = "spring", referrerClickTimestampSec = 12L), parsed)
        assertNull(parsed.gclid)
        assertEquals(parsed, utm.fromJson(utm.toJson(parsed)))
        // TransactionDetails has at least one required field, so an empty object fails to read.
        assertThrows(JsonDataException::class.java) { moshi.adapter(TransactionDetails::class.java).fromJson("{}") }
    }
}
