/*
 * A binary version with a strict flag that checks whether it is compatible with a target version.
 * The target is first raised to LATEST or PREVIOUS_STABLE, depending on strict. The patch part is
 * never compared.
 */
package versioning

class MetadataVersion(versionArray: IntArray, val strict: Boolean) :
    BinaryVersion(*versionArray.copyOf()) {
    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        var target = metadataVersionFromLanguageVersion

        val compilerVersion = if (strict) LATEST else PREVIOUS_STABLE
        // The target is replaced when the chosen version is higher by major, or equal in major and
        // higher in minor.
        if (compilerVersion.major > target.major || (compilerVersion.major >= target.major && compilerVersion.minor > target.minor)) {
            target = compilerVersion
        }

        // Incompatible for 1.0, any 0.x, or anything above the target by major or minor: against
        // target 2.2, version 2.2.9 passes and 2.3.0 fails.
        return !(this.major == 1 && this.minor == 0 || this.major == 0 || this.major > target.major || (this.major >= target.major && this.minor > target.minor))
    }

    companion object {
        /**
         * With no parts, major, minor and patch are all -1, and toString gives "unknown".
         */
        val INVALID_VERSION = MetadataVersion(intArrayOf(), false)


        val LATEST: MetadataVersion = MetadataVersion(intArrayOf(2, 1, 0), false)

        val PREVIOUS_STABLE: MetadataVersion

        init {
            if (LATEST.major == 1 && LATEST.minor == 9) {
                PREVIOUS_STABLE = MetadataVersion(intArrayOf(2, 0, 0), false)
            } else {
                // LATEST is 2.1.0, not 1.9, so this branch runs and gives 2.2.0.
                PREVIOUS_STABLE = MetadataVersion(intArrayOf(LATEST.major, LATEST.minor + 1, 0), false)
            }
        }
    }
}
