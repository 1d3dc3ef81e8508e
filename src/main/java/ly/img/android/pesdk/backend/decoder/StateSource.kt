package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RawRes

import ly.img.android.pesdk.backend.model.constant.DrawableState

/**
 * This is the base class which holds the Source information
 * This can be used to convert a Drawable to decoded data
 */
open class StateSource : Parcelable {
    @JvmField
    val uri: Uri
    @JvmField
    val drawableState: DrawableState

    /**
     * An URI to a Drawable e.g. from an other App
     *
     * @see android.content.ContentProvider
     */
    constructor(drawableState: DrawableState, uri: Uri) {
        this.uri = uri
        this.drawableState = drawableState
    }

    /**
     * A RawResource [Drawable] special uri
     *
     * @see android.content.res.Resources
     */
    constructor(drawableState: DrawableState, resources: Resources?, @RawRes resourceId: Int) {
        // Set URI
        val uri: Uri = Decoder.resourceToUri(resources, resourceId)

        this.uri = uri
        this.drawableState = drawableState
    }

    /**
     * The field order must match the parcel constructor, which reads the URI first and then the
     * drawable state.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(drawableState, flags)
    }

    protected constructor(parcel: Parcel) {
        // A missing value in the parcel makes these reads throw, because both fields are non-null.
        uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
        drawableState = parcel.readParcelable<DrawableState>(DrawableState::class.java.classLoader)!!
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StateSource> = object : Parcelable.Creator<StateSource> {
            override fun newArray(size: Int): Array<StateSource?> {
                return arrayOfNulls<StateSource>(size)
            }

            override fun createFromParcel(source: Parcel): StateSource {
                return StateSource(source)
            }
        }
    }
}
