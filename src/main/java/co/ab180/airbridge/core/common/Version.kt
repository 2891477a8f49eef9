/*
 * Holds a three-part version, prints it as major.minor.patch and orders versions field by field,
 * so 1.2.9 sorts before 1.3.0.
 */
package co.ab180.airbridge.core.common

data class Version(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version> {
    override fun toString() = "$major.$minor.$patch"

    override fun compareTo(other: Version): Int {
        for (field in arrayOf(Version::major, Version::minor, Version::patch)) {
            compareValues(field(this), field(other)).takeIf { it != 0 }?.let {
                return it
            }
        }
        return 0
    }
}
