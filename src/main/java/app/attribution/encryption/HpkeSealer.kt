/*
 * Encrypts one message to a P-256 recipient key in HPKE base mode. seal generates an ephemeral key
 * pair, runs ECDH with the recipient, and derives a shared secret from the DH output and both
 * encoded public keys through HpkePrimitives. A second key schedule over that secret and the
 * caller's info then yields an AES-256-GCM key and nonce. Each call is independent: the only state
 * held is the random source, and the returned encapsulated key is what the recipient needs to
 * repeat the derivation.
 */
package app.attribution.encryption

import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Dependency-free HPKE base-mode P-256/HKDF-SHA256/AES-256-GCM key-schedule implementation. */
internal class HpkeSealer(private val random: SecureRandom = SecureRandom()) : HpkeSealing {
    /** Public recipient point encoded as uncompressed SEC1. */
    internal class RecipientPublicKey(val key: ECPublicKey, val encoded: ByteArray)

    /**
     * ciphertextAndTag is the GCM output, which is the plaintext length plus a 16-byte tag.
     */
    internal class HpkeCiphertext(
        val encapsulatedKey: ByteArray,
        val ciphertextAndTag: ByteArray,
    )

    /** Seal one plaintext with a fresh sender ephemeral key and single-shot context. */
    override fun seal(
        recipient: RecipientPublicKey,
        info: ByteArray,
        plaintext: ByteArray,
    ): HpkeCiphertext {
        val ephemeral = KeyPairGenerator.getInstance("EC").run {
            initialize(ECGenParameterSpec("secp256r1"), random)
            generateKeyPair()
        }
        val ephemeralPublic = ephemeral.public as ECPublicKey
        /**
         * Uncompressed SEC1 form: a 0x04 marker, then X at offset 1 and Y at offset 33, 32 bytes
         * each, for 65 bytes in all.
         */
        val encapsulatedKey = ByteArray(65)
        encapsulatedKey[0] = 0x04
        System.arraycopy(
            P256Curve.toFixedBytes(ephemeralPublic.w.affineX),
            0,
            encapsulatedKey,
            1,
            32,
        )
        System.arraycopy(
            P256Curve.toFixedBytes(ephemeralPublic.w.affineY),
            0,
            encapsulatedKey,
            33,
            32,
        )
        val dh = KeyAgreement.getInstance("ECDH").run {
            init(ephemeral.private)
            doPhase(recipient.key, true)
            generateSecret()
        }
        /**
         * The ECDH output is read as an unsigned magnitude so a leading high bit is not taken as a
         * sign.
         */
        val dhX = P256Curve.toFixedBytes(BigInteger(1, dh))
        /**
         * The KEM context binds the ephemeral encoding followed by the recipient encoding, 130
         * bytes when both are 65 bytes, so the secret depends on both keys.
         */
        val context = encapsulatedKey + recipient.encoded
        /**
         * An empty salt here is turned into 32 zero bytes by labeledExtract.
         */
        val eaePrk = HpkePrimitives.labeledExtract(KEM_SUITE_ID, ByteArray(0), "eae_prk", dhX)
        val sharedSecret = HpkePrimitives.hkdfExpand(
            KEM_SUITE_ID,
            eaePrk,
            "shared_secret",
            context,
            32,
        )
        val encapsulation = EncapsulationResult(encapsulatedKey, sharedSecret)
        // Base-mode key schedule: mode 0 with an empty PSK id.
        val empty = ByteArray(0)
        val pskIdHash = HpkePrimitives.labeledExtract(HPKE_SUITE_ID, empty, "psk_id_hash", empty)
        val infoHash = HpkePrimitives.labeledExtract(HPKE_SUITE_ID, empty, "info_hash", info)
        /**
         * Mode byte 0 marks base mode; both hashes are 32-byte HMAC-SHA256 outputs, so the context
         * is 1 + 32 + 32 = 65 bytes.
         */
        val keyScheduleContext = HpkePrimitives.concat(byteArrayOf(0), pskIdHash, infoHash)
        /**
         * The KEM shared secret serves as the salt, and the empty PSK of base mode is the input
         * keying material.
         */
        val secret = HpkePrimitives.labeledExtract(
            HPKE_SUITE_ID,
            encapsulation.sharedSecret,
            "secret",
            empty,
        )
        val key = HpkePrimitives.hkdfExpand(HPKE_SUITE_ID, secret, "key", keyScheduleContext, 32)
        /**
         * 12 bytes is the GCM IV length, and 32 bytes above gives an AES-256 key.
         */
        val baseNonce =
            HpkePrimitives.hkdfExpand(HPKE_SUITE_ID, secret, "base_nonce", keyScheduleContext, 12)
        val schedule = HpkePrimitives.KeySchedule(keyScheduleContext, secret, key, baseNonce)
        /**
         * Only one message is sealed per context, so sequence number 0 leaves the base nonce
         * unchanged and it is used directly as the IV with a 128-bit tag.
         */
        val ciphertext = Cipher.getInstance("AES/GCM/NoPadding").run {
            init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(schedule.key, "AES"),
                GCMParameterSpec(128, schedule.baseNonce),
            )
            doFinal(plaintext)
        }
        return HpkeCiphertext(encapsulation.encapsulatedKey, ciphertext)
    }

    private class EncapsulationResult(
        val encapsulatedKey: ByteArray,
        val sharedSecret: ByteArray,
    )

    private companion object {
        /**
         * The KEM suite ID carries only the KEM identifier, while the HPKE suite ID adds the KDF
         * and AEAD identifiers, each two bytes big-endian.
         */
        val KEM_SUITE_ID: ByteArray =
            HpkePrimitives.utf8Bytes("KEM") + HpkePrimitives.i2osp(0x0010)

        val HPKE_SUITE_ID: ByteArray =
            HpkePrimitives.utf8Bytes("HPKE") +
                HpkePrimitives.i2osp(0x0010) +
                HpkePrimitives.i2osp(0x0001) +
                HpkePrimitives.i2osp(0x0002)
    }
}
