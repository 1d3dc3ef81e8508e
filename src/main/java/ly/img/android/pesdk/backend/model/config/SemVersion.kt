/*
 * Holds a mutable major.minor.patch version that can be parsed from text, ordered field by field,
 * and compared by value. Parsing goes through set, which overwrites all three fields, and parse
 * builds a 0.0.0 instance and calls set on it.
 */
package ly.img.android.pesdk.backend.model.config

import java.text.ParseException

@Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanPrivate")
open class SemVersion(var major: Int = 0, var minor: Int = 0, var patch: Int = 0) : Comparable<SemVersion> {
    @Throws(ParseException::class)
    fun set(version: String) {
        // The pattern is searched for, not fully matched, so text around the version is ignored:
        // "v2.5-beta" gives 2.5.0. A ParseException is thrown only when the string has no digit at
        // all.
        val match = REGEX.find(version)?.groupValues ?: throw ParseException("Version string \"$version\" is not in SemVersion Format", 0)

        // An empty group, or digits too large for an Int, become 0. For example, "1..3" gives
        // major 1, minor 0 and patch 3.
        major = match[1].toIntOrNull() ?: 0
        minor = match[2].toIntOrNull() ?: 0
        patch = match[3].toIntOrNull() ?: 0
    }

    override fun compareTo(other: SemVersion): Int {
        // Fields are compared as numbers from most to least significant, so 1.10.0 sorts after
        // 1.9.5.
        return when {
            major < other.major -> -1
            major > other.major -> 1
            minor < other.minor -> -1
            minor > other.minor -> 1
            patch < other.patch -> -1
            patch > other.patch -> 1
            else -> 0
        }
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Because the exact runtime class must match, a subclass instance never equals a plain
        // SemVersion.
        if (javaClass != o?.javaClass) return false

        val that = o as SemVersion

        if (major != that.major) return false
        if (minor != that.minor) return false
        return patch == that.patch

    }

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    companion object {
        private val REGEX = "([0-9]+)[.]?([0-9]*)[.]?([0-9]*)".toRegex()
        @JvmStatic
        @Throws(ParseException::class)
        fun parse(version: String): SemVersion {
            val semVersion = SemVersion()
            semVersion.set(version)
            return semVersion
        }
    }
}
