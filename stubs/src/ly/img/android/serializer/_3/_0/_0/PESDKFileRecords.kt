// Stand-ins for the records of the img.ly saved-edit file format (ly.img.android.serializer._3._0._0)
// that the tree's records name but does not hold. Only what those records use: the operation base
// with its type tag and options marker, the sprite kinds PESDKFileSprite.SpriteType maps to (each
// with its tag), and the plain records held as values; none of their own fields is read here.
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * An operation of the file; [type] is its tag.
 */
abstract class PESDKFileOperation {

    @Required
    open var type: String = ""

    /**
     * The options record of an operation.
     */
    interface Options
}

class PESDKFileAdjustmentsOptions : PESDKFileOperation.Options

class PESDKFileStickerSpriteOptions

class PESDKFileVector

class PESDKFileAssetData

class PESDKFileMeta

class PESDKFileImage

class PESDKFileAssetLibrary

class PESDKFileTextSprite : PESDKFileSprite() {
    @Required
    override var type: String = "text"
}

class PESDKFileTextDesignSprite : PESDKFileSprite() {
    @Required
    override var type: String = "textdesign"
}

class PESDKFileBrushSprite : PESDKFileSprite() {
    @Required
    override var type: String = "brush"
}

class PESDKFileOverlaySprite : PESDKFileSprite() {
    @Required
    override var type: String = "overlay"
}

class PESDKFileFrameSprite : PESDKFileSprite() {
    @Required
    override var type: String = "frame"
}
