/*
 * Provides the byte-level building blocks of the HPKE key schedule: UTF-8 encoding, concatenation,
 * two-byte big-endian integer encoding, and labeled HKDF-SHA256 extract and expand. labeledExtract
 * turns input keying material into a 32-byte pseudorandom key, and hkdfExpand stretches such a key
 * into output of the requested length. Both put the version label, a suite ID and a text label in
 * front of their input, so callers pick the suite ID.
 */
package app.attribution.encryption

import java.io.ByteArrayOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HPKE primitives used by the supported suite. */
internal object HpkePrimitives {
    /** Key schedule and derived AEAD values for base mode. */
    class KeySchedule(
        keyScheduleContext: ByteArray,
        secret: ByteArray,
        val key: ByteArray,
        val baseNonce: ByteArray,
    )
    /**
     * Version label placed at the front of every labeled extract and expand input.
     */
    val LABEL_PREFIX: ByteArray = utf8Bytes("HPKE-v1")

    fun utf8Bytes(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)

    fun concat(vararg parts: ByteArray): ByteArray {
        val output = ByteArrayOutputStream(parts.sumOf(ByteArray::size))
        parts.forEach { output.write(it, 0, it.size) }
        return output.toByteArray()
    }

    /**
     * Writes the value big-endian into exactly two bytes, filling from the last byte; e.g. 300
     * becomes 0x01 0x2C, while 65536 leaves remaining at 1 after two shifts and fails the second
     * check.
     */
    fun i2osp(value: Int): ByteArray {
        require(value >= 0) { "I2OSP requires a non-negative value" }
        var remaining = value
        val output = ByteArray(2)
        for (index in output.indices.reversed()) {
            output[index] = (remaining and 0xff).toByte()
            remaining = remaining ushr 8
        }
        require(remaining == 0) { "value does not fit in 2 bytes" }
        return output
    }

    fun hkdfExpand(
        suiteId: ByteArray,
        prk: ByteArray,
        label: String,
        info: ByteArray,
        length: Int,
    ): ByteArray {
        // The output length is encoded first, so the same label and info asked for 12 and for 32
        // bytes give unrelated outputs.
        val labeledInfo =
            concat(i2osp(length), LABEL_PREFIX, suiteId, utf8Bytes(label), info)
        // HKDF allows at most 255 blocks of the 32-byte SHA-256 output, and this bound also keeps
        // the one-byte block counter from wrapping.
        require(length in 0..(255 * 32)) { "invalid HKDF output length" }
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(prk, "HmacSHA256"))
        }
        val output = ByteArray(length)
        var previous = ByteArray(0)
        var produced = 0
        var block = 1
        // Each block is HMAC(prk, previous block, labeled info, counter), with the counter
        // starting at 1; e.g. length 12 takes one block cut to 12 bytes, and length 40 takes two
        // blocks, 32 plus 8 bytes.
        while (produced < length) {
            mac.reset()
            mac.update(previous)
            mac.update(labeledInfo)
            mac.update(block.toByte())
            previous = mac.doFinal()
            val count = minOf(previous.size, length - produced)
            System.arraycopy(previous, 0, output, produced, count)
            produced += count
            block += 1
        }
        return output
    }

    fun labeledExtract(
        suiteId: ByteArray,
        salt: ByteArray,
        label: String,
        ikm: ByteArray,
    ): ByteArray {
        val labeledIkm = concat(LABEL_PREFIX, suiteId, utf8Bytes(label), ikm)
        // An empty salt becomes 32 zero bytes, the hash length, as HKDF-Extract defines;
        // SecretKeySpec would also reject an empty key.
        val extractionSalt = if (salt.isEmpty()) ByteArray(32) else salt
        return Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(extractionSalt, "HmacSHA256"))
            doFinal(labeledIkm)
        }
    }
}
