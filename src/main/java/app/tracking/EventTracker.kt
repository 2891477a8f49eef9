/*
 * Builds and sends one event request per sendEvent call, adding attribution, referrer and device
 * data to the caller's parameters. The call first passes three gates in order: the circuit
 * breaker, connectivity, and a non-blank app ID from remote config. If any gate fails it returns,
 * so the event is dropped rather than queued. Each parameter not listed as plaintext in the
 * validated encryption config is replaced with a sealed envelope, and the validated config is
 * cached on the shared parameter protector. The outcome of the network call then resets or updates
 * the shared circuit breaker.
 */
package app.tracking

import android.os.Build
import android.util.Base64
import app.attribution.encryption.EncryptionConfigValidator
import app.attribution.encryption.ParameterEncryptionController
import app.attribution2.IdentifierProviders
import app.attribution2.ReferrerProvider
import app.matching.KeyValueStorage
import app.matching.UserDataRepository
import com.evdarex.attribution.AppstackAttributionSdk
import com.evdarex.attribution.AuthenticationException
import com.evdarex.attribution.EventType
import com.evdarex.attribution.internal.model.EventServerLogRequest
import com.evdarex.attribution.internal.model.EventUserData
import com.evdarex.attribution.internal.model.RemoteConfig
import com.evdarex.attribution.internal.model.TransactionDetails
import com.evdarex.attribution.internal.network.a_2
import com.evdarex.attribution.internal.network.h_2
import com.evdarex.attribution.internal.network.i_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.Locale
import java.util.UUID

/**
 * Centralized event dispatcher.
 *
 * @param parameterProtector Parameter protection applied to every event's `params`
 * before it is serialized. Each protected value is replaced with an `enc:v1:` envelope.
 */
class EventTracker(
    private val storage: KeyValueStorage,
    private val network: h_2,
    private val installationIdProvider: InstallationIdProvider,
    private val identifierProviders: IdentifierProviders,
    private val referrerProvider: ReferrerProvider,
    private val userDataRepository: UserDataRepository,
    private val connectivityChecker: i_2,
    private val getRemoteConfig: () -> RemoteConfig,
    private val sourceTag: String? = null,
    private val parameterProtector: ParameterEncryptionController = ParameterEncryptionController()
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Marked volatile so every call sees the latest assigned breaker; sendEvent reads it once into
     * a local for the gate check and reads it again after the send.
     */
    @Volatile
    private var circuitBreaker = a_2(5)

    /**
     * Send an event to the backend.
     *
     * Includes circuit breaker and network connectivity checks.
     * Enriches the event request with attribution data (deeplinkId, gclid, UTM fields)
     * and the resolved device identifiers.
     *
     * @param eventType The standard event type enum.
     * @param customName Custom name used when [eventType] is [EventType.CUSTOM].
     * @param params Optional event parameters.
     */
    suspend fun sendEvent(eventType: EventType, customName: String, params: Map<String, Any>?) {
        // Check circuit breaker
        val breaker = circuitBreaker
        // Compares e against the value c yields; when e is greater, the event is skipped before
        // any storage, network or remote config work.
        if (breaker.e.get() > breaker.c.invoke()) {
            AppLogger.debug("EventTracker", "Skipping event - circuit breaker is open")
            return
        }

        // Check network connectivity
        if (!connectivityChecker.b.get()) {
            AppLogger.debug("EventTracker", "Skipping event - no network connectivity")
            return
        }

        // Fetch App ID from remote config
        val currentAppId = getRemoteConfig().appId

        // Skip when the appId is missing
        if (currentAppId.isBlank()) {
            AppLogger.warn("EventTracker", "Skipping event - invalid or empty appId")
            return
        }

        // Fetch referrer data
        val referrerSnapshot = referrerProvider.fetchUtm()

        // Snapshot user data for attribution enrichment
        val attributionData = userDataRepository.getUserData()
        // User data is read once per call, so later changes to stored user data don't affect this
        // request.
        val deeplinkId = attributionData?.deeplinkId
        // The sanitized gclid from stored user data wins; the referrer's gclid is used only when
        // sanitizing gives null.
        val gclid = AppstackAttributionSdk.sanitizeGclid(attributionData?.gclid) ?: referrerSnapshot?.gclid

        // Resolve device identifiers
        val deviceIds = identifierProviders.getAll()

        // "revenue" takes priority over "price" and is read from the caller's raw params before
        // any protection. For example, {"price": 9.99} yields amount 9.99 and a
        // TransactionDetails. {"revenue": "9.99"} yields null, because a String is not a Number,
        // and no price fallback happens since revenue was non-null.
        val rawRevenue = params?.get("revenue") ?: params?.get("price")
        val amount = if (rawRevenue is Number) rawRevenue.toDouble() else null

        // Remote config is fetched again here, separately from the app ID read above.
        val parameterEncryption = getRemoteConfig().parameterEncryption
        var protectedParams: Map<String, Any>? = params
        var lastFailure: String? = null
        // Null or empty params skip protection entirely and are sent as given.
        if (params != null && params.isNotEmpty()) {
            // The validated config is cached until the remote encryption config changes
            val validatedConfig = synchronized(parameterProtector) {
                // The cache is keyed by equality with the last seen encryption config. A null
                // validation result is cached too, so validation runs again only after the config
                // changes. The lock on the shared protector keeps concurrent sends from
                // interleaving these four fields.
                if (parameterProtector.cacheValid && parameterProtector.cachedConfig == parameterEncryption) {
                    parameterProtector.cachedValidatedConfig
                } else {
                    parameterProtector.cachedConfig = parameterEncryption
                    val validated = EncryptionConfigValidator.validate(parameterEncryption)
                    parameterProtector.cachedValidatedConfig = validated
                    parameterProtector.cacheValid = true
                    validated
                }
            }
            // When validation yields null, protectedParams stays as the original params.
            if (validatedConfig != null) {
                // LinkedHashMap keeps the caller's key order for the serialized params.
                val result = LinkedHashMap<String, Any>(params.size)
                var omitted = 0
                for ((key, value) in params) {
                    // Keys are lowercased with Locale.ROOT before the lookup, so "Currency"
                    // matches an entry "currency" whatever the device locale; matching values pass
                    // through unchanged.
                    if (validatedConfig.plaintextKeys.contains(key.lowercase(Locale.ROOT))) {
                        result[key] = value
                    } else {
                        val outcome: ParameterEncryptionController.ProtectionResult = run {
                            val bytes = try {
                                // Strings are sealed as their own UTF-8 bytes; any other value is
                                // first serialized to JSON text by the protector's json.
                                val text = if (value is String) value else parameterProtector.json.toJson(value)
                                text!!.toByteArray(Charsets.UTF_8)
                            } catch (e: Throwable) {
                                // A conversion error becomes a Failed result, so one bad value
                                // omits only that key instead of aborting the event.
                                return@run ParameterEncryptionController.ProtectionResult.Failed(
                                    "value conversion failed (${e.javaClass.simpleName})"
                                )
                            }
                            try {
                                // Seals the bytes with the config's public key and info; any
                                // exception here or in the checks below becomes a Failed result.
                                val sealed = parameterProtector.sealer.seal(
                                    validatedConfig.publicKey,
                                    validatedConfig.info,
                                    bytes
                                )
                                val encapsulatedKey = sealed.encapsulatedKey
                                // Uncompressed EC point: 0x04 prefix followed by 64 coordinate bytes
                                check(encapsulatedKey.size == 65) { "bad encapsulated key length" }
                                check(encapsulatedKey[0] == 4.toByte()) { "bad encapsulated key prefix" }
                                val ciphertext = sealed.ciphertext
                                // Requires at least 16 ciphertext bytes, otherwise the check
                                // throws and the key is omitted.
                                check(ciphertext.size >= 16) { "bad sealed length" }
                                // The envelope body is the 65-byte key followed by the ciphertext,
                                // in URL-safe Base64 without padding or line breaks. For example,
                                // 65 + 20 = 85 bytes encode to 114 characters.
                                val encoded = Base64.encodeToString(
                                    encapsulatedKey + ciphertext,
                                    Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                                )
                                // The final value has the form enc:v1:<keyId>:<encoded>.
                                ParameterEncryptionController.ProtectionResult.Encrypted(
                                    "enc:v1:${validatedConfig.keyId}:$encoded"
                                )
                            } catch (e: Throwable) {
                                ParameterEncryptionController.ProtectionResult.Failed(
                                    "encryption failed (${e.javaClass.simpleName})"
                                )
                            }
                        }
                        when (outcome) {
                            is ParameterEncryptionController.ProtectionResult.Encrypted -> result[key] = outcome.value
                            is ParameterEncryptionController.ProtectionResult.Failed -> {
                                // Failed keys are left out of the result map entirely; only the
                                // count and the last reason are kept for the single warning below.
                                omitted++
                                lastFailure = outcome.reason
                            }
                        }
                    }
                }
                if (omitted > 0) {
                    AppLogger.warn("SdkParameterProtector", "Omitted $omitted protected parameter(s): $lastFailure")
                }
                protectedParams = result
            }
        }

        // A fresh UUID is generated on every call, so each sendEvent produces a distinct external
        // event ID. The name is customName only for CUSTOM and is otherwise the enum constant's
        // name. The install ID may be generated and stored on first use.
        val eventServerLogRequest = EventServerLogRequest(
            externalProviderEventId = UUID.randomUUID().toString(),
            name = if (eventType == EventType.CUSTOM) customName else eventType.name,
            kind = if (eventType == EventType.CUSTOM) "CUSTOM" else "STANDARD",
            source = "MANUAL",
            installId = installationIdProvider.getInstallId(),
            appId = currentAppId,
            params = protectedParams,
            transaction = amount?.let { TransactionDetails(amount = it) },
            sdk = BuildFlavor.SDK_VERSION,
            deviceModel = Build.MODEL,
            gaid = deviceIds.gaid,
            appSetId = deviceIds.appSetId?.id,
            appSetIdScope = deviceIds.appSetId?.scope?.name,
            customerUserId = storage.getString("appstack_customer_user_id"),
            userData = EventUserData(
                deeplinkId = deeplinkId,
                gclid = gclid,
                utmSource = referrerSnapshot?.utmSource,
                utmMedium = referrerSnapshot?.utmMedium,
                utmCampaign = referrerSnapshot?.utmCampaign,
                utmTerm = referrerSnapshot?.utmTerm,
                utmContent = referrerSnapshot?.utmContent,
                rawReferrer = referrerSnapshot?.rawReferrer,
                referrerClickTimestampSeconds = referrerSnapshot?.referrerClickTimestampSec,
                appInstallTimestampSeconds = referrerSnapshot?.appInstallTimestampSec
            ),
            parameterEncryptionSdkSourceTag = sourceTag
        )

        try {
            // The breaker's d and e are reset to 0 only when this call returns without throwing.
            network.c(eventServerLogRequest)
            // Reads the volatile field again rather than reusing the earlier local, so the reset
            // targets whichever breaker is current after the send.
            val currentBreaker = circuitBreaker
            currentBreaker.d.set(0)
            currentBreaker.e.set(0L)
        } catch (e: AuthenticationException) {
            // Authentication failures are logged with their own message but update the breaker the
            // same way as any other failure.
            AppLogger.error("EventTracker", "Authentication failed during event send - dropping event", e)
            circuitBreaker.a()
        } catch (t: Throwable) {
            // Catching Throwable means any send failure is logged and recorded on the breaker
            // instead of reaching the caller.
            AppLogger.error("EventTracker", "Event send failed", t)
            circuitBreaker.a()
        }
    }

}
