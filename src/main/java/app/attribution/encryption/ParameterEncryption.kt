/*
 * Turns a raw encryption config into a ValidatedEncryptionConfig, or into null when encryption
 * should stay off. parseConfig checks the fields in a fixed order (version, algorithm, info
 * string, key id, then the public key's base64url form, length, point prefix and curve membership)
 * and stops at the first failure with a logged warning. A key that also passes the platform
 * KeyFactory becomes the HpkeSealer recipient, kept together with its original 65 bytes for use in
 * the KEM context.
 */
package app.attribution.encryption

import android.util.Base64
import app.tracking.AppLogger
import com.evdarex.attribution.internal.model.ParameterEncryptionConfig
import java.math.BigInteger
import java.security.KeyFactory
import java.security.interfaces.ECPublicKey
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.Locale

internal object ParameterEncryption {
    /** Key-ID token grammar: ASCII letters, digits, dot, underscore, or hyphen; one to sixty-four characters. */
    private val KEY_ID_PATTERN = Regex("^[A-Za-z0-9._-]{1,64}$")

    /** Parse and validate the configuration; returns null when encryption stays inactive. */
    fun parseConfig(config: ParameterEncryptionConfig?): ValidatedEncryptionConfig? {
        // A missing config returns null without a warning, unlike every other rejection.
        config ?: return null
        if (config.version != 1) {
            logInactive("unsupported version")
            return null
        }
        // Only the exact suite that HpkeSealer implements is accepted, compared case-sensitively.
        if (config.algorithm != "DHKEM_P256_HKDF_SHA256/HKDF_SHA256/AES_256_GCM") {
            logInactive("unsupported algorithm")
            return null
        }
        // The accepted string is the same constant later stored as the HPKE info bytes.
        if (config.info != "appstack-sdk-parameter:v1") {
            logInactive("unsupported info string")
            return null
        }
        val keyId = config.keyId
        // For example "k1.a_b" passes, while an empty id, a 65-character id or one containing a
        // space or slash fails.
        if (keyId == null || !KEY_ID_PATTERN.matches(keyId)) {
            logInactive("malformed key id")
            return null
        }
        val publicKeyToken = config.publicKey
        if (publicKeyToken == null) {
            logInactive("missing public key")
            return null
        }
        // Input must first match Base64UrlCheck.PATTERN, and a decode error is caught and logged,
        // so both failure paths give null.
        val publicKey = if (publicKeyToken.matches(Base64UrlCheck.PATTERN)) {
            try {
                Base64.decode(
                    publicKeyToken,
                    Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
                )
            } catch (e: IllegalArgumentException) {
                AppLogger.debug(
                    "Base64Url",
                    "Rejected malformed base64url input: ${e.javaClass.simpleName}",
                )
                null
            }
        } else {
            null
        }
        if (publicKey == null) {
            logInactive("malformed public key encoding")
            return null
        }
        // 65 bytes is the uncompressed size: one marker byte plus 32-byte X and Y.
        if (publicKey.size != 65) {
            logInactive("unexpected public key length")
            return null
        }
        // Requires the 0x04 prefix, both coordinates below the field prime, and y² ≡ x³ + a·x + b
        // mod prime; any other input yields null.
        val point = if (publicKey.size == 65 && publicKey[0] == 0x04.toByte()) {
            val x = BigInteger(1, publicKey.copyOfRange(1, 33))
            val y = BigInteger(1, publicKey.copyOfRange(33, 65))
            val prime = P256Curve.prime
            val onCurve =
                x >= BigInteger.ZERO &&
                    x < prime &&
                    y >= BigInteger.ZERO &&
                    y < prime &&
                    (y * y).mod(prime) ==
                    ((x * x * x) + (P256Curve.curveA * x) + P256Curve.curveB).mod(prime)
            if (onCurve) ECPoint(x, y) else null
        } else {
            null
        }
        if (point == null) {
            logInactive("public key is not an uncompressed P-256 point")
            return null
        }
        // getOrElse is inline, so the return inside it leaves parseConfig itself rather than just
        // the lambda.
        val recipient = runCatching {
            val key = KeyFactory.getInstance("EC").generatePublic(
                ECPublicKeySpec(point, P256Curve.params),
            ) as ECPublicKey
            HpkeSealer.RecipientPublicKey(key, publicKey)
        }.getOrElse { throwable ->
            logInactive("public key rejected by platform provider: ${throwable.javaClass.simpleName}")
            return null
        }
        return ValidatedEncryptionConfig(
            keyId = keyId,
            info = "appstack-sdk-parameter:v1".toByteArray(Charsets.UTF_8),
            recipient = recipient,
            plaintextKeys =
                config.plaintextKeys?.mapTo(linkedSetOf()) { it.lowercase(Locale.ROOT) }
                    ?: emptySet(),
        )
    }

    private fun logInactive(reason: String) {
        AppLogger.warn("ParameterEncryption", "Parameter encryption inactive: $reason")
    }
}
