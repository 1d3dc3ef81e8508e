/*
 * Models the sticker variant of PESDKFileSprite with optional options and a type tag. The tag's
 * default equals SpriteType.STICKER's value, which is the string fromValue uses to pick this
 * class.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * ### operation \<sprite> (extends [PESDKFileSprite])
 */
class PESDKFileStickerSprite : PESDKFileSprite() {

  /**
   * Options may stay null; equals then matches only another null, and hashCode counts null as 0.
   */
  var options: PESDKFileStickerSpriteOptions? = null

  @Required
  override var type: String = "sticker"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (PESDKFileStickerSprite::class.java != other?.javaClass) return false
    other as PESDKFileStickerSprite

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileStickerSprite(type='$type', options=$options)"
  }
}
