// Stand-in for the img.ly SDK's basic font pack (ly.img.android.pesdk.assets.font.basic), which is
// not in this tree and whose font files the app does not ship. It offers the platform's own font
// families instead.
package ly.img.android.pesdk.assets.font.basic

import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FontPackBasic {

    @JvmStatic
    fun getFontPack(): DataSourceIdItemList<FontItem> = DataSourceIdItemList(
        listOf(
            FontItem("imgly_font_sans_serif", "Sans Serif", "sans-serif"),
            FontItem("imgly_font_serif", "Serif", "serif"),
            FontItem("imgly_font_monospace", "Monospace", "monospace")
        )
    )
}
