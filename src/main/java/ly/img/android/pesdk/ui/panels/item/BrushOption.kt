/*
 * Base list item for brush panel entries: its constructors pass straight to OptionItem, and it
 * fixes the option layout and a static thumbnail. It adds no fields, so parceling only delegates
 * to OptionItem, and CREATOR rebuilds items through the parcel constructor.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * Base Class for Items of Brush Panels
 */
open class BrushOption : OptionItem {
    constructor(id: Int, name: Int) : super(id, name)
    constructor(id: Int, name: String?) : super(id, name)
    constructor(id: Int) : super(id)
    constructor(id: Int, name: Int, thumbnailSource: ImageSource?) : super(id, name, thumbnailSource)
    constructor(id: Int, name: String?, thumbnailSource: ImageSource?) : super(id, name, thumbnailSource)

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_option
    }

    /**
     * Every item is selectable except one whose id equals 6; BrushColorOption overrides this to
     * always return false.
     */
    override fun isSelectable(): Boolean = id != 6


    override fun hasStaticThumbnail(): Boolean = true

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * CREATOR is typed as nullable but is always assigned a creator.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushOption>? = (object : Parcelable.Creator<BrushOption> {
            override fun createFromParcel(parcel: Parcel): BrushOption = BrushOption(parcel)
            override fun newArray(size: Int): Array<BrushOption?> = arrayOfNulls(size)
        })
    }
}
