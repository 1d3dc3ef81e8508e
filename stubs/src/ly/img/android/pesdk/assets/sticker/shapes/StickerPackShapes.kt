// Stand-in for the img.ly SDK's shapes sticker pack (ly.img.android.pesdk.assets.sticker.shapes),
// which is not in this tree and whose sticker images the app does not ship: the category is there,
// without stickers.
package ly.img.android.pesdk.assets.sticker.shapes

import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem

object StickerPackShapes {

    @JvmStatic
    fun getStickerCategory(): StickerCategoryItem =
        StickerCategoryItem("imgly_sticker_category_shapes", "Shapes", null)
}
