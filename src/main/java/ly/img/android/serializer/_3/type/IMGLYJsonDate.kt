/*
 * A Date that parses and formats second-precision timestamps with a numeric zone offset, is marked
 * to be written as a string, and equals another instance less than one second apart.
 */
package ly.img.android.serializer._3.type

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Serialize/Deserialize data to/from Json objects
 * @exclude
 */
@WriteAsString
class IMGLYJsonDate : Date() {

    @Throws(ParseException::class)
    fun parseRaw(value: String) {
        // Each 'Z' becomes '+00:00' so UTC text fits the offset pattern; text that does not match
        // throws ParseException.
        time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ROOT)
            .parse(value.replace("Z", "+00:00"))?.time ?: time
    }

    override fun toString(): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ROOT).format(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return abs(time - (other as Date).time) < 1000
    }
}
