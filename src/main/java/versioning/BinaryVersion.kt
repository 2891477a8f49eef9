/*
 * Holds a version as an integer array, exposing the first three parts as major, minor and patch
 * and the rest as extra components. Missing parts read as -1. Equality and hashing use these four
 * derived values and the concrete class.
 */
package versioning

abstract class BinaryVersion(vararg numbers: Int) {
    val numbers: IntArray

    val major: Int
    val minor: Int
    val patch: Int

    val extraComponents: List<Int>

    init {
        this.numbers = numbers
        // Missing parts become -1, so [2] yields major 2, minor -1, patch -1.
        major = numbers.getOrNull(0) ?: -1
        minor = numbers.getOrNull(1) ?: -1
        patch = numbers.getOrNull(2) ?: -1
        this.extraComponents = if (numbers.size > 3) {
            // Arrays of up to 1024 parts are accepted; a longer array makes require throw
            // IllegalArgumentException.
            require(numbers.size <= MAX_COMPONENTS) {
                "BinaryVersion with length more than " + MAX_COMPONENTS + " are not supported. Provided length " + numbers.size + "."
            }
            numbers.asList().subList(3, numbers.size).toList()
        } else {
            emptyList()
        }
    }

    /**
     * Compares major, then minor, then patch, ignoring extras: 2.1.0 isAtLeast(2, 0, 5) is true
     * because minor 1 beats 0.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) {
            return true
        }
        if (this.major < major) {
            return false
        }
        if (this.minor > minor) {
            return true
        }
        if (this.minor < minor) {
            return false
        }
        return (this.patch >= patch)
    }

    final override fun equals(other: Any?): Boolean {
        // Versions of different subclasses are never equal, even with the same numbers.
        if (other == null || this::class != other::class) {
            return false
        }

        val otherVersion = other as BinaryVersion?
        return (major == otherVersion!!.major && minor == otherVersion.minor && patch == otherVersion.patch && extraComponents == otherVersion.extraComponents)
    }

    final override fun hashCode(): Int {
        var result = this.major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraComponents.hashCode()
        return result
    }

    final override fun toString(): String {
        val numbers: MutableList<Int> = ArrayList<Int>()
        for (number in this.numbers) {
            // Output stops at the first -1, so [1, -1, 3] prints "1", and an empty array prints
            // "unknown".
            if (number == -1) {
                break
            }
            numbers.add(number)
        }

        return if (numbers.isEmpty()) "unknown" else numbers.joinToString(".")
    }

    companion object {
        private val MAX_COMPONENTS = 1024
    }
}
