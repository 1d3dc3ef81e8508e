/*
 * Holds a packed ARGB color int and converts it to and from a list of channel fractions in
 * 0.0..1.0. parseRaw reads three entries as opaque RGB or four as RGBA, scaling each through
 * convertPart, and writeRaw emits the four-entry form with alpha last. Wrong list sizes and thrown
 * exceptions are logged and keep the previous value.
 */
package ly.img.android.serializer._3.type

import android.graphics.Color
import android.util.Log
import kotlin.math.roundToInt

/**
 * Serialize/Deserialize data to/from Json objects
 * @exclude
 */
class IMGLYJsonColor(var value: Int) {

    @JvmOverloads
    constructor(): this(0x0)

    fun parseRaw(obj: Any?) {
        value = try {
            // Input that is not a list returns from parseRaw here, so value stays unchanged and
            // nothing is logged.
            val colorArray = obj as? List<*> ?: return

            when (colorArray.size) {
                3 -> {
                    Color.argb(
                        255,
                        convertPart(obj, colorArray[0]),
                        convertPart(obj, colorArray[1]),
                        convertPart(obj, colorArray[2])
                    )
                }
                4 -> {
                    // Alpha is the last element, e.g. [1, 0, 0, 0.5] gives argb(128, 255, 0, 0),
                    // since 127.5 rounds up.
                    Color.argb(
                        convertPart(obj, colorArray[3]),
                        convertPart(obj, colorArray[0]),
                        convertPart(obj, colorArray[1]),
                        convertPart(obj, colorArray[2])
                    )
                }
                else -> {
                    Log.e("ConfigLoader", "Color array must have 3 value for RGB or 4 values for RGBA, but the value is $obj")
                    value
                }
            }
        } catch (e: Exception) {
            Log.e("ConfigLoader", "can't parse color value $obj")
            value
        }
    }

    /**
     * A part outside 0.0..1.0 or of another type, such as Long or String, is logged and becomes
     * 255; e.g. 0.2 scales to 51.
     */
    private fun convertPart(o: Any?, av: Any?): Int {
        return when (av) {
            is Double -> av
            is Float -> av.toDouble()
            is Int -> av.toDouble()
            else -> null
        }
            .takeIf { it != null && it in 0.0..1.0 }
            ?.times(255)?.roundToInt()
            ?: run {
                Log.e("IMGLY", "can't read color, value parts must be in range 0.0 - 1.0 " + o)
                255
            }
    }

    fun writeRaw(): Any? {
        return arrayListOf<Float>(
            Color.red(value) / 255f,
            Color.green(value) / 255f,
            Color.blue(value) / 255f,
            Color.alpha(value) / 255f
        )
    }

    override fun toString(): String {
        return "IMGLYJsonColor(value=$value)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IMGLYJsonColor

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value
    }
}
