/*
 * Holds two canvas interaction flags as delegated ValueImp properties. Moving sprites without
 * selection defaults to false, and auto-selecting sprites defaults to true.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CanvasSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    var moveSpritesWithoutSelection by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    var autoSelectSprites by ValueImp(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    override fun clone(): Any = super.clone()

    companion object {
        // A static field, so Android's Parcelable machinery can restore CanvasSettings from a
        // Parcel through the Parcel constructor.
        @JvmField
        val CREATOR: Parcelable.Creator<CanvasSettings> = object : Parcelable.Creator<CanvasSettings> {
            override fun newArray(size: Int) = arrayOfNulls<CanvasSettings>(size)

            override fun createFromParcel(parcel: Parcel) = CanvasSettings(parcel)
        }
    }
}
