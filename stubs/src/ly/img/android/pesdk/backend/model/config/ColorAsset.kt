// Stand-in for the img.ly SDK's colour value (ly.img.android.pesdk.backend.model.config.ColorAsset),
// which is not in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

data class ColorAsset(val color: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorAsset> = object : Parcelable.Creator<ColorAsset> {
            override fun createFromParcel(source: Parcel): ColorAsset = ColorAsset(source.readInt())
            override fun newArray(size: Int): Array<ColorAsset?> = arrayOfNulls(size)
        }
    }
}
