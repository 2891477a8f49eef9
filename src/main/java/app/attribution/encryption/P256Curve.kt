/*
 * Loads the secp256r1 parameters once, on first use of the object, from the platform's EC
 * AlgorithmParameters, and exposes the field prime and the coefficients a and b taken from them.
 * toFixedBytes turns a non-negative BigInteger into the 32-byte big-endian form that P-256 field
 * elements use.
 */
package app.attribution.encryption

import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.spec.ECFieldFp
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec

/** The NIST P-256 (secp256r1) curve, as the platform provider describes it. */
internal object P256Curve {
    val params: ECParameterSpec = AlgorithmParameters.getInstance("EC").run {
        init(ECGenParameterSpec("secp256r1"))
        getParameterSpec(ECParameterSpec::class.java)
    }

    /** The field prime p. */
    val prime: BigInteger = (params.curve.field as ECFieldFp).p

    /** The coefficients of y² = x³ + ax + b. */
    val curveA: BigInteger = params.curve.a
    val curveB: BigInteger = params.curve.b

    /** A non-negative value as exactly 32 big-endian bytes: left-padded with zeros, sign byte dropped. */
    fun toFixedBytes(value: BigInteger): ByteArray {
        val bytes = value.toByteArray()
        if (bytes.size == 32) return bytes
        // BigInteger adds a zero sign byte when the top bit is set, so 33 bytes starting with 0
        // still fit. A 31-byte value is copied to output[1..31], and output[0] stays 0.
        require(bytes.size < 32 || (bytes.size == 33 && bytes[0] == 0.toByte())) {
            "value does not fit in 32 bytes"
        }
        val output = ByteArray(32)
        val count = minOf(bytes.size, 32)
        System.arraycopy(bytes, bytes.size - count, output, 32 - count, count)
        return output
    }
}
