/*
 * Plain value holder for three adjustment amounts, each defaulting to 0, with equality, hashing
 * and text built from all three fields.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAdjustments {
    var brightness: Float = 0f
    var saturation: Float = 0f
    var contrast: Float = 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        // The cast cannot fail because the class check above already matched.
        val adjustments: PESDKFileAdjustments = other as PESDKFileAdjustments

        if (brightness != adjustments.brightness) {
            return false
        }
        if (saturation != adjustments.saturation) {
            return false
        }
        return contrast == adjustments.contrast
    }

    override fun hashCode(): Int {
        // Combines the three hashes with the multiplier 31, in the same field order as equals.
        var result: Int = brightness.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + contrast.hashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFileAdjustments(brightness=$brightness, saturation=$saturation, contrast=$contrast)"
    }
}
