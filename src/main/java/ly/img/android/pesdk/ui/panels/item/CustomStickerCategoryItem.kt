/*
 * Models a sticker category entry that carries the CustomStickersFragment class to show for it,
 * alongside the id, name and preview handled by AbstractIdItem. Each constructor, the parcel
 * constructor included, must assign the read-only fragmentClass. The class object is parceled as a
 * Serializable after the superclass fields and cast back on read, so writeToParcel and the parcel
 * constructor must keep the same order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import kotlin.jvm.JvmField

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.sticker.R
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

/**
 * Item for CustomStickerCategories
 */
open class CustomStickerCategoryItem : AbstractIdItem {

    val fragmentClass: Class<out CustomStickersFragment>

    constructor(id: String, fragmentClass: Class<out CustomStickersFragment>, @StringRes name: Int, previewSource: ImageSource?)
            : super(id, name, previewSource) {
        this.fragmentClass = fragmentClass
    }

    constructor(id: String, fragmentClass: Class<out CustomStickersFragment>, name: String, previewSource: ImageSource?)
            : super(id, name, previewSource) {
        this.fragmentClass = fragmentClass
    }

    override fun isSelectable(): Boolean = true

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_sticker_category
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Only the raw Class type is checked by this cast, because the generic bound is erased at
        // runtime.
        fragmentClass = parcel.readSerializable() as Class<out CustomStickersFragment>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomStickerCategoryItem> = object : Parcelable.Creator<CustomStickerCategoryItem> {
            override fun createFromParcel(parcel: Parcel): CustomStickerCategoryItem {
                return CustomStickerCategoryItem(parcel)
            }

            override fun newArray(size: Int): Array<CustomStickerCategoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
