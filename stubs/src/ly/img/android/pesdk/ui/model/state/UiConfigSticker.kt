// Stand-in for the img.ly SDK's sticker tool configuration (ly.img.android.pesdk.ui.model.state),
// which is not in this tree: the sticker folders the sticker tool offers, in order.
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

class UiConfigSticker @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    val stickerLists: DataSourceIdItemList<AbstractIdItem> by ValueImp(
        DataSourceIdItemList<AbstractIdItem>(), DataSourceIdItemList::class.java, RevertStrategy.NONE
    )

    fun setStickerLists(vararg stickerLists: AbstractIdItem): UiConfigSticker {
        this.stickerLists.set(listOf(*stickerLists))
        return this
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {
            override fun createFromParcel(source: Parcel): UiConfigSticker = UiConfigSticker(source)
            override fun newArray(size: Int): Array<UiConfigSticker?> = arrayOfNulls(size)
        }
    }
}
