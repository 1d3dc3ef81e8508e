/*
 * Describes a sticker asset by a required identifier, an optional name, and optional svg and
 * raster data. Equality, hashing and toString cover all four fields.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileStickerAsset {

  /**
   * Because this is lateinit, equals, hashCode and toString throw if identifier is read before it
   * is set.
   */
  lateinit var identifier: String

  var name: String? = null

  var raster: PESDKFileAssetData? = null

  var svg: PESDKFileAssetData? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (PESDKFileStickerAsset::class.java != other?.javaClass) return false
    other as PESDKFileStickerAsset

    if (identifier != other.identifier) return false
    if (name != other.name) return false
    if (svg != other.svg) return false
    if (raster != other.raster) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields add 0, so an asset with only an identifier hashes to identifier.hashCode() times
    // 29791, wrapping on Int overflow.
    var result = identifier.hashCode()
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (svg?.hashCode() ?: 0)
    result = 31 * result + (raster?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileStickerAsset(identifier='$identifier', name=$name, svg=$svg, raster=$raster)"
  }
}
