package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.clamp

/**
 * The optional parcel allows one constructor to serve both fresh instances and parcel restoration.
 */
class WatermarkSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    override fun clone(): Any = super.clone()

    /**
     * The image of the watermark.
     * This should contain the corresponding image scale.
     */
    var image: ImageSource? by ValueImp<ImageSource?>(null, ImageSource::class.java,
            RevertStrategy.PRIMITIVE, true, arrayOf(Event.IMAGE), null, null, null, null, null
    )

    /**
     * The normalised scale of the watermark.
     * (0.0 to 1.0 or 0% to 100%)
     */
    var size
        get() = sizeValue
        set(value) {
            // Out-of-range input is clamped, not rejected: 1.5 becomes 1.0 and -0.2 becomes 0.0.
            sizeValue = clamp(value, 0f, 1f)
        }
    /**
     * Setting sizeValue directly skips the clamp, so only the public size setter keeps the stored
     * value within 0 to 1.
     */
    private var sizeValue by ValueImp<Float>(0.2f, Float::class.java,
            RevertStrategy.PRIMITIVE, true, arrayOf(Event.SIZE), null, null, null, null, null
    )


    /**
     * The inset for the watermark.
     * i.e. How far it should be moved into the image.
     *
     * As this value is applied to the width and height it only accepts values up to
     * the half of the image.
     * (0.0 to 0.5 or 0% to 50%)
     */
    var inset
        get() = insetValue
        set(value) {
            // Capped at 0.5 because the inset is applied to both sides of an axis. For example,
            // 0.7 is stored as 0.5.
            insetValue = clamp(value, 0f, 0.5f)
        }
    private var insetValue by ValueImp<Float>(0.05f, Float::class.java,
            RevertStrategy.PRIMITIVE, true, arrayOf(Event.INSET), null, null, null, null, null
    )


    /**
     * The alignment of the watermark.
     */
    var alignment by ValueImp(Alignment.TOP_RIGHT, Alignment::class.java,
            RevertStrategy.PRIMITIVE, true, arrayOf(Event.ALIGNMENT), null, null, null, null, null
    )

    /**
     * Event container for @see [addOnSettingsChangedListener]
     */
    @ImglyEvents
    object Event {
        // Each event name is prefixed with this class name, so a listener receives keys such as
        // "WatermarkSettings.SIZE".
        private const val CLASS = "WatermarkSettings"
        /**
         * see @see [image]
         */
        const val IMAGE = "$CLASS.IMAGE"
        /**
         * see @see [size]
         */
        const val SIZE = "$CLASS.SIZE"
        /**
         * see @see [inset]
         */
        const val INSET = "$CLASS.INSET"
        /**
         * see @see [alignment]
         */
        const val ALIGNMENT = "$CLASS.ALIGNMENT"
    }

    /**
     * If entries are reordered, any stored ordinal values no longer match their original
     * alignment.
     */
    enum class Alignment {
        CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkSettings> = object : Parcelable.Creator<WatermarkSettings> {
            // Restores the settings from the parcel through the same constructor that builds
            // default settings when given null.
            override fun createFromParcel(source: Parcel): WatermarkSettings = WatermarkSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<WatermarkSettings>(size)
        }
    }
}
