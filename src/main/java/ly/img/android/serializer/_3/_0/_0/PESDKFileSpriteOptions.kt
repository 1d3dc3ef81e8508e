/*
 * Keeps the sprites in a private mutable list and exposes them through an array property. Reading
 * the property copies the list into a fresh array, and writing it replaces the list contents.
 * AddSprite appends one sprite, skips null, and returns this so calls can chain.
 */
package ly.img.android.serializer._3._0._0

import java.util.ArrayList

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOptions : PESDKFileOperation.Options {

  private val spriteListDummy: ArrayList<PESDKFileSprite> = ArrayList()

  @Required
  var sprites: Array<PESDKFileSprite>
    get() = spriteListDummy.toTypedArray()
    set(value) {
      spriteListDummy.clear()
      for (sprite in value) {
        spriteListDummy.add(sprite)
      }
    }

  fun addSprite(sprites: PESDKFileSprite?): PESDKFileSpriteOptions {
    if (sprites != null) spriteListDummy.add(sprites)
    return this
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (PESDKFileSpriteOptions::class.java != other?.javaClass) return false
    other as PESDKFileSpriteOptions

    // Elements are compared in order, so the same sprites in a different order are not equal.
    if (!sprites.contentEquals(other.sprites)) return false

    return true
  }

  override fun hashCode(): Int {
    // ArrayList.hashCode is content-based, so it agrees with the element-wise equals above.
    return spriteListDummy.hashCode()
  }

  override fun toString(): String {
    return "PESDKFileSpriteOptions(sprites=${sprites.contentToString()})"
  }
}
