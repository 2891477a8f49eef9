/*
 * Checks which encryption configurations parseConfig accepts. A version 1 config whose base64url
 * token decodes to a 65-byte P-256 point on the curve yields a usable recipient. Each malformed
 * case shown yields null rather than an exception.
 */
package app.attribution.encryption

import android.app.Application
import android.util.Base64
import com.evdarex.attribution.internal.model.ParameterEncryptionConfig
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParameterEncryptionTest {
    /**
     * One fresh key per test instance, in the same 4, X, Y encoding the sealer uses.
     */
    private val point: ByteArray = KeyPairGenerator.getInstance("EC").run {
        initialize(ECGenParameterSpec("secp256r1"))
        val public = generateKeyPair().public as ECPublicKey
        byteArrayOf(4) + P256Curve.toFixedBytes(public.w.affineX) + P256Curve.toFixedBytes(public.w.affineY)
    }

    /**
     * The token defaults to the URL-safe, unpadded, single-line Base64 of publicKey, so overriding
     * publicKey also changes the token.
     */
    private fun config(
        version: Int = 1,
        publicKey: ByteArray = point,
        token: String = Base64.encodeToString(publicKey, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
    ) = ParameterEncryptionConfig(
        version = version,
        algorithm = "DHKEM_P256_HKDF_SHA256/HKDF_SHA256/AES_256_GCM",
        info = "appstack-sdk-parameter:v1",
        keyId = "key-2024.1",
        publicKey = token,
        plaintextKeys = listOf("Currency", "currency", "value"),
    )

    @Test
    fun `a valid configuration yields the recipient key, the key id and the plaintext keys`() {
        val validated = ParameterEncryption.parseConfig(config())

        assertNotNull(validated)
        assertEquals("key-2024.1", validated!!.keyId)
        assertArrayEquals(point, validated.recipient.encoded)
        // The three configured keys come back as two: the entry that differs from currency only in
        // case does not survive.
        assertEquals(listOf("currency", "value"), validated.plaintextKeys.toList())
        // The validated key seals: it is a usable P-256 key.
        assertEquals(65, HpkeSealer().seal(validated.recipient, validated.info, "x".toByteArray()).encapsulatedKey.size)
    }

    @Test
    fun `a missing, unsupported or malformed configuration leaves encryption inactive`() {
        assertNull(ParameterEncryption.parseConfig(null))
        assertNull(ParameterEncryption.parseConfig(config(version = 2)))
        assertNull(ParameterEncryption.parseConfig(config(token = "not base64url!")))
        // A 33-byte prefix of the point is refused even though its token is valid Base64.
        assertNull(ParameterEncryption.parseConfig(config(publicKey = point.copyOf(33))))
        // Index 64 is the last byte of Y, and flipping its low bit almost certainly moves the
        // point off the curve.
        val offCurve = point.copyOf().also { it[64] = (it[64].toInt() xor 1).toByte() }
        assertNull(ParameterEncryption.parseConfig(config(publicKey = offCurve)))
    }
}
