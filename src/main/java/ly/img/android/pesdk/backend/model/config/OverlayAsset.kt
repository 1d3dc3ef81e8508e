/*
 * Describes an overlay image with the blend mode and intensity it starts with, built either from a
 * drawable resource or from an ImageSource. A Parcel holds the superclass fields, then the source,
 * the intensity and the blend mode as its ordinal, and the parcel constructor reads them in that
 * order. NONE_BACKDROP is a shared instance with a fixed id.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.BlendMode

open class OverlayAsset : AbstractAsset {
    val overlaySource: ImageSource
    val intensity: Float
    var blendMode = BlendMode.NORMAL
        private set

    /**
     * The resource id is wrapped with ImageSource.create and passed to the main constructor.
     */
    constructor(id: String?, @DrawableRes overlayResId: Int, defaultBlendMode: BlendMode, defaultIntensity: Float) : this(
        id,
        ImageSource.create(overlayResId),
        defaultBlendMode,
        defaultIntensity
    )

    @Suppress("MemberVisibilityCanPrivate")
    constructor(id: String?, overlaySource: ImageSource, defaultBlendMode: BlendMode, defaultIntensity: Float) : super(id!!) {
        this.overlaySource = overlaySource
        this.blendMode = defaultBlendMode
        this.intensity = defaultIntensity
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as OverlayAsset
        // Only the overlay source is compared, so id, intensity and blend mode play no part in
        // equality or in hashCode.
        return overlaySource == that.overlaySource
    }

    override fun hashCode(): Int {
        return overlaySource.hashCode()
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        overlaySource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        intensity = parcel.readFloat()
        // The blend mode comes back by ordinal, so a reordering of BlendMode constants would turn
        // a stored value into a different mode.
        blendMode = BlendMode.values()[parcel.readInt()]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(overlaySource, flags)
        dest.writeFloat(intensity)
        dest.writeInt(this.blendMode.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns OverlayAsset itself even when called on a subclass.
     */
    override fun getConfigType(): Class<out AbstractAsset> {
        return OverlayAsset::class.java
    }

    companion object {
        const val NONE_BACKDROP_ID = "imgly_overlay_none"
        @JvmField
        val NONE_BACKDROP = OverlayAsset(NONE_BACKDROP_ID, R.drawable.imgly_broken_or_missing_file, BlendMode.NORMAL, 1.0F)

        @JvmField
        val CREATOR = object : Parcelable.Creator<OverlayAsset> {
            override fun newArray(size: Int): Array<OverlayAsset?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): OverlayAsset {
                return OverlayAsset(source)
            }
        }
    }
}
