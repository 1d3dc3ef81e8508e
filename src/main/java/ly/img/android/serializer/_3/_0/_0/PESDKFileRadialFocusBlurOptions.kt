/*
 * Holds radial focus blur settings as four nullable fields, any of which may be absent. Equals,
 * hashCode and toString give the class value semantics, and all three read start, end,
 * gradientRadius and blurRadius in that same order.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileRadialFocusBlurOptions {

  var end: PESDKFileVector? = null

  var start: PESDKFileVector? = null

  var blurRadius: Double? = null

  var gradientRadius: Double? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // This compares exact runtime classes, so a subclass instance never equals this one even when
    // every field matches.
    if (PESDKFileRadialFocusBlurOptions::class.java != other?.javaClass) return false
    other as PESDKFileRadialFocusBlurOptions

    if (start != other.start) return false
    if (end != other.end) return false
    if (gradientRadius != other.gradientRadius) return false
    if (blurRadius != other.blurRadius) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields hash as 0, so an instance with all four fields null hashes to 0, since 31*0+0
    // stays 0 at each step.
    var result = start?.hashCode() ?: 0
    result = 31 * result + (end?.hashCode() ?: 0)
    result = 31 * result + (gradientRadius?.hashCode() ?: 0)
    result = 31 * result + (blurRadius?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileRadialFocusBlurOptions(start=$start, end=$end, gradientRadius=$gradientRadius, blurRadius=$blurRadius)"
  }
}
