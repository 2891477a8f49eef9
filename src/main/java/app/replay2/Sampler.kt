/*
 * Decides per session id whether it falls inside the sample rate: isInSample hashes the id's
 * decimal text with the private 32-bit hash, maps the result to a fraction in [0, 1) and caches
 * the verdict.
 */
package app.replay2

import app.hashing.readIntLe

/**
 * Computes an xxhash32 hash of the session id which is used for session sampling.
 */
internal class Sampler(
        sampleRate: Number,
) {
    private val sampleRate: Double = sampleRate.toDouble()

    /**
     * Unbounded; every distinct id queried stays cached.
     */
    private val cache: MutableMap<Long, Boolean> = mutableMapOf()

    fun isInSample(sessionId: Long): Boolean {
        cache[sessionId]?.let { return it }

        // xxhash32 implementation for session sampling with input string
        val text = sessionId.toString()
        val bytes = text.toByteArray(Charsets.UTF_8) // Always UTF-8
        val seed = 0
        val result = xxHash32(bytes, seed)
        // The Int is read as unsigned before scaling. Example: hash 1 gives 31, so the fraction is
        // 0.000031 and the id is in sample for any rate above that.
        val value = result.toUInt().toULong() * 31UL
        val modValue = value.mod(1_000_000UL).toDouble()
        val hashedSampledRate = (modValue / 1_000_000.0)

        // Rate 0 never samples in; rate 1 or more always does, since the fraction is at most
        // 0.999999.
        return (hashedSampledRate < sampleRate).also {
            cache[sessionId] = it
        }
    }

    // Below is xxhash32 implementation in Kotlin
    private fun xxHash32(input: ByteArray, seed: Int): Int {
        // Constants
        val PRIME1 = 0x9E3779B1.toInt()
        val PRIME2 = 0x85EBCA77.toInt()
        val PRIME3 = 0xC2B2AE3D.toInt()
        val PRIME4 = 0x27D4EB2F
        val PRIME5 = 0x165667B1

        var index = 0
        val length = input.size
        var hash = 0

        // Reached only by ids of 16 or more characters; a Long prints as at most 20.
        if (length >= 16) {
            var v1 = seed + PRIME1 + PRIME2
            var v2 = seed + PRIME2
            var v3 = seed
            var v4 = seed - PRIME1

            val limit = length - 16
            while (index <= limit) {
                v1 = (v1 + input.readIntLe(index) * PRIME2).rotateLeft(13) * PRIME1
                v2 = (v2 + input.readIntLe(index + 4) * PRIME2).rotateLeft(13) * PRIME1
                v3 = (v3 + input.readIntLe(index + 8) * PRIME2).rotateLeft(13) * PRIME1
                v4 = (v4 + input.readIntLe(index + 12) * PRIME2).rotateLeft(13) * PRIME1
                index += 16
            }

            hash = v1.rotateLeft(1) + v2.rotateLeft(7) + v3.rotateLeft(12) + v4.rotateLeft(18)
        } else {
            hash = seed + PRIME5
        }

        hash += length

        while (index <= length - 4) {
            hash = (hash + input.readIntLe(index) * PRIME3).rotateLeft(17) * PRIME4
            index += 4
        }

        // Leftover bytes are masked with 0xFF so they enter as unsigned values.
        while (index < length) {
            hash = (hash + (input[index].toInt() and 0xFF) * PRIME5).rotateLeft(11) * PRIME1
            index += 1
        }

        hash = hash xor (hash ushr 15)
        hash *= PRIME2
        hash = hash.xor(hash ushr 13)
        hash *= PRIME3
        hash = hash.xor(hash ushr 16)

        return hash
    }
}
