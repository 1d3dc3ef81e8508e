// Stand-in for the img.ly SDK's crop ratio asset (ly.img.android.pesdk.backend.model.config.CropAspectAsset),
// which is not in this tree: an aspect ratio width:height, or free cropping.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

class CropAspectAsset : AbstractAsset {

    val aspectWidth: Int
    val aspectHeight: Int
    val isFreeCrop: Boolean

    constructor(id: String, aspectWidth: Int, aspectHeight: Int, isFreeCrop: Boolean) : super(id) {
        this.aspectWidth = aspectWidth
        this.aspectHeight = aspectHeight
        this.isFreeCrop = isFreeCrop
    }

    private constructor(parcel: Parcel) : super(parcel) {
        aspectWidth = parcel.readInt()
        aspectHeight = parcel.readInt()
        isFreeCrop = parcel.readInt() == 1
    }

    /**
     * Width divided by height; null for free cropping.
     */
    val aspect: Float?
        get() = if (isFreeCrop || aspectHeight == 0) null else aspectWidth.toFloat() / aspectHeight

    override fun getConfigType(): Class<out AbstractAsset> = CropAspectAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(aspectWidth)
        dest.writeInt(aspectHeight)
        dest.writeInt(if (isFreeCrop) 1 else 0)
    }

    companion object {
        @JvmField
        val FREE_CROP = CropAspectAsset("imgly_crop_free", -1, -1, true)

        @JvmField
        val CREATOR: Parcelable.Creator<CropAspectAsset> = object : Parcelable.Creator<CropAspectAsset> {
            override fun createFromParcel(source: Parcel): CropAspectAsset = CropAspectAsset(source)
            override fun newArray(size: Int): Array<CropAspectAsset?> = arrayOfNulls(size)
        }
    }
}
