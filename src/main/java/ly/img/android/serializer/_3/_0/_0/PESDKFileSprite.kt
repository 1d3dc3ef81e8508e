/*
 * Serves as the base type for sprites in a serialized file, with an enum that maps each lowercase
 * type string to the subclass that models it. FromValue reads the "type" entry of a parsed map and
 * lowercases it with Locale.ROOT. It then picks the matching SpriteType and hands the whole map to
 * the FileMapper reader for that class.
 */
package ly.img.android.serializer._3._0._0

import java.lang.reflect.InvocationTargetException
import java.util.Locale
import kotlin.reflect.KClass

import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.Required

/**
 * ### (partial) operation \<sprite>
 */
open class PESDKFileSprite {

  /**
   * ToString returns the lowercase wire value, so TEXT_DESIGN prints as textdesign.
   */
  enum class SpriteType(val value: String, val clazz: KClass<out PESDKFileSprite>) {
    STICKER("sticker", PESDKFileStickerSprite::class),
    TEXT("text", PESDKFileTextSprite::class),
    TEXT_DESIGN("textdesign", PESDKFileTextDesignSprite::class),
    BRUSH("brush", PESDKFileBrushSprite::class),
    OVERLAY("overlay", PESDKFileOverlaySprite::class),
    FRAME("frame", PESDKFileFrameSprite::class);

    override fun toString(): String {
      return value
    }
  }

  @Required
  open var type: String = ""

  companion object {
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun fromValue(value: Map<String, Any>): PESDKFileSprite? {
      // A missing key gives null here, while a value that is not a String makes the cast throw
      // ClassCastException.
      val fromValue = (value["type"] as String?)?.lowercase(Locale.ROOT)
      // Matching ignores case, so "Sticker" becomes "sticker" and selects STICKER. An unknown or
      // missing type leaves this null, and the method then returns null instead of throwing.
      val type = SpriteType.values().firstOrNull {
        it.value == fromValue
      }
      return type?.clazz?.let { FileMapper.getReader(it.java).readObjectMap(value) }
    }
  }
}
