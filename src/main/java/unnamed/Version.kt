/*
 * Represents a major.minor.patch version packed into one Int used for equality, hashing and
 * ordering. encode shifts major by 16 and minor by 8, so each part must be 0..255; for example,
 * 1.3.72 becomes 65536 + 768 + 72 = 66376.
 */
package unnamed

internal class Version(@JvmField val major: Int, @JvmField val minor: Int, @JvmField val patch: Int) :
    Comparable<Version> {
    private val versionCode = encode(major, minor, patch)

    fun encode(major: Int, minor: Int, patch: Int): Int {
        if (major < 0 || major > 255 || minor < 0 || minor > 255 || patch < 0 || patch > 255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
        return major.shl(16) + minor.shl(8) + patch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Version && this.versionCode == other.versionCode
    }

    override fun hashCode(): Int {
        return versionCode
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    override fun compareTo(other: Version): Int {
        // Subtraction cannot overflow because every code lies within 0..16777215.
        return this.versionCode - other.versionCode
    }

    companion object {
        // the current version
        @JvmField
        val CURRENT = Version(1, 3, 72)
    }
}
