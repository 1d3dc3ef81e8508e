/*
 * Describes a video segment as a VideoSource plus a trim window in nanoseconds, and makes it
 * Parcelable so it can be passed between Android components; the parcel constructor reads source,
 * trim start and trim end in the same order that writeToParcel writes them.
 */
package ly.img.android.pesdk.backend.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.VideoSource

open class VideoPart @JvmOverloads constructor(
    override var videoSource: VideoSource,
    override var trimStartInNanoseconds: Long = 0,
    override var trimEndInNanoseconds: Long = -1
) : Parcelable, IVideoPart {

    /** Recreates the class from parcel */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<VideoSource>(VideoSource::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readLong()
    )

    /**
     * Builds the source with VideoSource.create from the Uri; JvmOverloads generates Java
     * overloads for the omitted trim arguments.
     */
    @JvmOverloads
    constructor(uri: Uri, trimStartInNanoseconds: Long = 0, trimEndInNanoseconds: Long = -1) :
            this(VideoSource.create(uri), trimStartInNanoseconds, trimEndInNanoseconds)

    override fun describeContents(): Int = 0
    /**
     * Order must match the parcel constructor, or the source and the two longs are read back into
     * the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoSource, flags)
        dest.writeLong(trimStartInNanoseconds)
        dest.writeLong(trimEndInNanoseconds)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoPart> {
            override fun newArray(size: Int): Array<VideoPart?> = arrayOfNulls(size)
            override fun createFromParcel(source: Parcel): VideoPart = VideoPart(source)
        }
    }
}
