/*
 * Adds to SemVersion a parse factory that starts from 0.0.0 and fills the fields via set(version),
 * which may throw ParseException; the annotation marks it to be written as a string.
 */
package ly.img.android.serializer._3.type

import java.text.ParseException
import ly.img.android.pesdk.backend.model.config.SemVersion

/**
 * @exclude
 */
@WriteAsString
class IMGLYJsonSemVersion(major: Int = 0, minor: Int = 0, patch: Int = 0) : SemVersion(major, minor, patch) {

    companion object {
        @JvmStatic
        @Throws(ParseException::class)
        fun parse(version: String): IMGLYJsonSemVersion {
            return IMGLYJsonSemVersion().apply { set(version) }
        }
    }
}
