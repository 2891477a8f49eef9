/*
 * Checks the sealer against a recipient built here from JDK primitives. A message sealed to a
 * fresh P-256 key must decrypt through open. Any change to the ciphertext, the info bytes or the
 * private key must fail the GCM tag check. HpkePrimitives supplies only the labeled HKDF steps and
 * the integer encoding, so open spells out the rest of the key schedule itself.
 */
package app.attribution.encryption

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HpkeSealerTest {
    private val info = "appstack-sdk-parameter:v1".toByteArray()

    @Test
    fun `a sealed message opens again with the recipient's private key`() {
        val (recipient, privateKey) = newRecipient()
        val sealed = HpkeSealer().seal(recipient, info, "plan=annual".toByteArray())

        // The encapsulated key is an uncompressed P-256 point: a prefix byte 4, then 32 bytes each
        // of X and Y, 65 bytes in all.
        assertEquals(65, sealed.encapsulatedKey.size)
        assertEquals(4, sealed.encapsulatedKey[0].toInt())
        // GCM appends a 16-byte tag, so the 11-byte plaintext comes out as 27 bytes.
        assertEquals("plan=annual".length + 16, sealed.ciphertextAndTag.size)
        assertArrayEquals("plan=annual".toByteArray(), open(privateKey, recipient.encoded, info, sealed))
    }

    @Test
    fun `a tampered message, another info or another recipient is refused`() {
        val (recipient, privateKey) = newRecipient()
        val sealed = HpkeSealer().seal(recipient, info, "plan=annual".toByteArray())
        // Flipping the lowest bit of the first ciphertext byte keeps the length intact, so only
        // the tag check can catch the change.
        val tampered = HpkeSealer.HpkeCiphertext(
            sealed.encapsulatedKey,
            sealed.ciphertextAndTag.copyOf().also { it[0] = (it[0].toInt() xor 1).toByte() },
        )

        assertThrows(AEADBadTagException::class.java) { open(privateKey, recipient.encoded, info, tampered) }
        assertThrows(AEADBadTagException::class.java) { open(privateKey, recipient.encoded, "other".toByteArray(), sealed) }
        // A freshly generated private key differs from the sealing recipient's key, so the derived
        // shared secret and key differ too.
        assertThrows(AEADBadTagException::class.java) { open(newRecipient().second, recipient.encoded, info, sealed) }
    }

    private fun newRecipient(): Pair<HpkeSealer.RecipientPublicKey, PrivateKey> {
        val pair = KeyPairGenerator.getInstance("EC").run {
            initialize(ECGenParameterSpec("secp256r1"))
            generateKeyPair()
        }
        val public = pair.public as ECPublicKey
        val encoded = byteArrayOf(4) + P256Curve.toFixedBytes(public.w.affineX) + P256Curve.toFixedBytes(public.w.affineY)
        return HpkeSealer.RecipientPublicKey(public, encoded) to pair.private
    }

    /** The recipient's side of HPKE base mode (DHKEM P-256, HKDF-SHA256, AES-256-GCM). */
    private fun open(
        privateKey: PrivateKey,
        recipientEncoded: ByteArray,
        info: ByteArray,
        sealed: HpkeSealer.HpkeCiphertext,
    ): ByteArray {
        val enc = sealed.encapsulatedKey
        // enc is read back as a point: bytes 1 to 32 are X and bytes 33 to 64 are Y. Each is an
        // unsigned integer because of the signum 1.
        val ephemeral = KeyFactory.getInstance("EC").generatePublic(
            ECPublicKeySpec(
                ECPoint(BigInteger(1, enc.copyOfRange(1, 33)), BigInteger(1, enc.copyOfRange(33, 65))),
                P256Curve.params,
            ),
        )
        val dh = KeyAgreement.getInstance("ECDH").run {
            init(privateKey)
            doPhase(ephemeral, true)
            generateSecret()
        }
        val kemSuite = "KEM".toByteArray() + HpkePrimitives.i2osp(0x0010)
        val hpkeSuite = "HPKE".toByteArray() + HpkePrimitives.i2osp(0x0010) + HpkePrimitives.i2osp(1) + HpkePrimitives.i2osp(2)
        val empty = ByteArray(0)
        val eaePrk = HpkePrimitives.labeledExtract(kemSuite, empty, "eae_prk", P256Curve.toFixedBytes(BigInteger(1, dh)))
        // The KEM context is enc followed by the recipient's encoded key, so the sealer must use
        // the same encodings for the result to match.
        val shared = HpkePrimitives.hkdfExpand(kemSuite, eaePrk, "shared_secret", enc + recipientEncoded, 32)
        // The leading 0 is the base-mode byte. The hash of info follows that of the empty PSK id,
        // so any change to info changes both the key and the nonce.
        val context = byteArrayOf(0) +
            HpkePrimitives.labeledExtract(hpkeSuite, empty, "psk_id_hash", empty) +
            HpkePrimitives.labeledExtract(hpkeSuite, empty, "info_hash", info)
        val secret = HpkePrimitives.labeledExtract(hpkeSuite, shared, "secret", empty)
        val key = HpkePrimitives.hkdfExpand(hpkeSuite, secret, "key", context, 32)
        // This derives a 32-byte key for AES-256 and a 12-byte nonce. For a single message the
        // base nonce is used as it is.
        val nonce = HpkePrimitives.hkdfExpand(hpkeSuite, secret, "base_nonce", context, 12)
        return Cipher.getInstance("AES/GCM/NoPadding").run {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            doFinal(sealed.ciphertextAndTag)
        }
    }
}
