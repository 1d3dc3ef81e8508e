// Stand-in for the img.ly SDK's video trim settings (ly.img.android.pesdk.backend.model.state),
// which are not in this tree: the kept range of the video; an end below 0 means the video's end.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class TrimSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    var startTimeInNanoseconds: Long by ValueImp(
        0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.START_TIME)
    )

    var endTimeInNanoseconds: Long by ValueImp(
        -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.END_TIME)
    )

    @ImglyEvents
    object Event {
        const val START_TIME = "TrimSettings.START_TIME"
        const val END_TIME = "TrimSettings.END_TIME"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
            override fun createFromParcel(source: Parcel): TrimSettings = TrimSettings(source)
            override fun newArray(size: Int): Array<TrimSettings?> = arrayOfNulls(size)
        }
    }
}
