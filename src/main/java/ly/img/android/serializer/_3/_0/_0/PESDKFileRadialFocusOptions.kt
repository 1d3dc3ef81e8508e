/*
 * Holds the same four radial focus settings as the blur variant, but none of them is nullable.
 * Start and end are lateinit and the two radii default to 0.01, so equals, hashCode and toString
 * read each field directly.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileRadialFocusOptions {

  /**
   * Reading end or start before it is assigned throws UninitializedPropertyAccessException, and
   * that includes reads made by equals, hashCode and toString.
   */
  lateinit var end: PESDKFileVector

  lateinit var start: PESDKFileVector

  @Required
  var blurRadius: Double = 0.01

  @Required
  var gradientRadius: Double = 0.01

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (PESDKFileRadialFocusOptions::class.java != other?.javaClass) return false
    other as PESDKFileRadialFocusOptions

    if (start != other.start) return false
    if (end != other.end) return false
    if (gradientRadius != other.gradientRadius) return false
    if (blurRadius != other.blurRadius) return false

    return true
  }

  override fun hashCode(): Int {
    // There is no null fallback here, unlike the blur options, so both vectors must be set before
    // hashing.
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    result = 31 * result + gradientRadius.hashCode()
    result = 31 * result + blurRadius.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileRadialFocusOptions(start=$start, end=$end, gradientRadius=$gradientRadius, blurRadius=$blurRadius)"
  }
}
