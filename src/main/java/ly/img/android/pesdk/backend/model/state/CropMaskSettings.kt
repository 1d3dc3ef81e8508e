/*
 * Keeps one integer crop-mask radius in an ImglySettings subclass, backed by a value delegate that
 * starts at 0 and names the RADIUS event. The Parcelable CREATOR restores instances by passing the
 * parcel into the same constructor that callers use without one.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * JvmOverloads also gives Java callers a no-argument constructor, which passes a null parcel to
 * ImglySettings.
 */
open class CropMaskSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Gets or sets the current radius.
     */
    var radius: Int by ImglySettings.ValueImp(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf(Event.RADIUS), null, null, null, null, null
    )

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    object Event {
        private const val CLASS = "CropMaskSettings"
        /**
         * Fired when the radius changes.
         */
        const val RADIUS = "$CLASS.RADIUS"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel): CropMaskSettings {
                return CropMaskSettings(source)
            }

            override fun newArray(size: Int): Array<CropMaskSettings?> {
                // Slots stay null until the Parcelable framework fills them.
                return arrayOfNulls(size)
            }
        }
    }
}
