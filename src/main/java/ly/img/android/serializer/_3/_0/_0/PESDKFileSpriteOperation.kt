/*
 * Models a sprite operation as a type tag, which defaults to "sprite", and a
 * PESDKFileSpriteOptions that holds the sprites. Equality and hashing use both fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOperation : PESDKFileOperation() {

  @Required
  var options: PESDKFileSpriteOptions = PESDKFileSpriteOptions()

  /**
   * This overrides the inherited type so that a new instance already carries the sprite tag.
   */
  @Required
  override var type: String = "sprite"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Only another exact PESDKFileSpriteOperation can be equal, never a subclass.
    if (PESDKFileSpriteOperation::class.java != other?.javaClass) return false
    other as PESDKFileSpriteOperation

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + options.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileSpriteOperation(type='$type', options=$options)"
  }
}
