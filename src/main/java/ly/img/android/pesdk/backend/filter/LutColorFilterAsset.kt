package ly.img.android.pesdk.backend.filter

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import androidx.annotation.IntRange

import kotlin.jvm.JvmField

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.utils.ThreadUtils

/**
 *
 * This [FilterAsset] applies the color grading through a LUT image.
 *
 * If you have a LUT filter, you can create a new [LutColorFilterAsset] with following arguments:
 * 1. id: id should be unique
 * 2. lutImageSource: lutImageSource should be the LUT bitmap.
 * lutBitmap.width and lutBitmap.height should be same size like the textureSize
 * 3. vTiles: Amount of tiles in height
 * 4. hTiles: Amount of tiles in width
 * 5. textureSize: Size of the LUT texture, a power of 2.
 *
 */
open class LutColorFilterAsset : FilterAsset, FilterAsset.FilterConfigIntensity {
    override val neutralStartPoint: Float = NEUTRAL_START_POINT


    /**
     * Read lazily from the width of the LUT image; stays -1 while it is requested on the UI thread.
     */
    var textureSize: Int = -1
        get() {
            if (field == -1) {
                // A value read on the UI thread stays -1 and is retried on the next access; only a
                // non-UI caller stores the width.
                if (!ThreadUtils.thisIsUiThread()) { // <- The image size is only read off the UI thread.
                    field = lutImageSource.size.width
                }
            }
            return field
        }
        private set

    private val lutImageSource: ImageSource
    override val defaultIntensityValue: Float = DEFAULT_INTENSITY_VALUE

    /**
     * Amount of image Tiles in __Vertical__ of the Lut
     */
    val verticalTileCount: Int

    /**
     * Amount of image Tiles in __Horizontal__ of the Lut
     */
    val horizontalTileCount: Int

    @Deprecated("Use lutBitmap instead ", ReplaceWith("lutBitmap"))
    val colorLut: Bitmap
        get() {
            return lutImageSource.bitmap!!
        }

    val lutBitmap: Bitmap
        get() {
            // This throws if the source cannot provide a bitmap.
            val bitmap = lutImageSource.bitmap!!

            // the _textureSize_ will be the width of the texture
            if (textureSize == -1) {
                textureSize = bitmap.width
            }

            // this should be the count of all Tiles in the LUT Image
            if ((verticalTileCount * horizontalTileCount) > 256
                    || verticalTileCount > (textureSize / 4)
                    || horizontalTileCount > (textureSize / 4)
            ) {
                Log.i("Lut", "Warning: ColorLut configuration seems to be wrong")
            }

            // The bitmap must be square with side textureSize; a mismatch is only logged, and the
            // bitmap is still returned.
            if (textureSize != bitmap.width || textureSize != bitmap.height) {
                Log.e("Lut", "Error: ColorLut bitmap image size do not match \"textureSize\" configuration. " +
                        "The result will be wrong or in bad quality!")
            }
            return bitmap
        }

    /**
     * @param id The unique identifier of this [AbstractAsset]. The id must be unique.
     * @param lutImageSource The Lut image as an [ImageSource] used in the sdk for image readers
     * @param vTiles Count of Tiles in vertical in the Lut texture.
     * @param hTiles Count of Tiles in horizontal in the Lut texture.
     */
    constructor(id: String?,
                lutImageSource: ImageSource,
                @IntRange(from = 2, to = 32) vTiles: Int,
                @IntRange(from = 2, to = 32) hTiles: Int) : super(id!!) {
        this.lutImageSource = lutImageSource
        this.verticalTileCount = vTiles
        this.horizontalTileCount = hTiles
        // Setting -1 makes the getter read the width from the image on first access off the UI
        // thread.
        textureSize = -1
    }

    /**
     * @param id The unique identifier of this [AbstractAsset]. The id must be unique.
     * @param lutImageSource The Lut image as an [ImageSource] used in the sdk for image readers
     * @param vTiles Count of Tiles in vertical in the Lut texture.
     * @param hTiles Count of Tiles in horizontal in the Lut texture.
     * @param textureSize is a number to identify and build the size of the 2D Texture and this has to be pow of 2 like 64, 128, 256, 512, 1024 and so on...
     */
    constructor(id: String?,
                lutImageSource: ImageSource,
                @IntRange(from = 2, to = 32) vTiles: Int,
                @IntRange(from = 2, to = 32) hTiles: Int,
                @IntRange(from = 64, to = 4096) textureSize: Int) : super(id!!) {
        this.lutImageSource = lutImageSource
        this.verticalTileCount = vTiles
        this.horizontalTileCount = hTiles
        this.textureSize = textureSize

        // A power of two has a single set bit, so x and (x - 1) is zero; for example, 256 and 255
        // gives 0, while 96 and 95 gives 64. The value is stored before this check, but the throw
        // still ends construction.
        if (((textureSize) and (textureSize - 1)) != 0) { // check if pow of 2
            throw RuntimeException("TextureSize must be pow of 2!: 64, 128, 256, 512, 1024, 2048, 4096")
        }

        // Warn if the tile configuration doesn't fit the texture size
        if ((vTiles * hTiles) > 256
                || vTiles > (textureSize / 4)
                || hTiles > (textureSize / 4)
        ) {
            Log.i("Lut", "Warning: ColorLut configuration seems to be wrong")
        }
    }

    /**
     * textureSize is left out of equality, so two assets with the same source and tiles are equal
     * even when their sizes differ; hashCode uses the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LutColorFilterAsset

        if (verticalTileCount != other.verticalTileCount) return false
        if (horizontalTileCount != other.horizontalTileCount) return false
        if (lutImageSource != other.lutImageSource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = verticalTileCount
        result = 31 * result + horizontalTileCount
        result = 31 * result + lutImageSource.hashCode()
        return result
    }

    /**
     * Assets of this type are grouped under FilterAsset rather than their own class.
     */
    override fun getConfigType(): Class<out AbstractAsset> = FilterAsset::class.java

    /**
     * The read order in the parcel constructor must match this write order exactly: tiles, size,
     * then source.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(verticalTileCount)
        parcel.writeInt(horizontalTileCount)
        // This goes through the getter, so writing off the UI thread can trigger a read of the
        // image size; on the UI thread, -1 may be written.
        parcel.writeInt(textureSize)
        parcel.writeParcelable(lutImageSource, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        verticalTileCount = parcel.readInt()
        horizontalTileCount = parcel.readInt()
        textureSize = parcel.readInt()
        // The source must have been written non-null, or the !! throws when the asset is restored.
        lutImageSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
    }

    companion object {
        private const val NEUTRAL_START_POINT = 0F
        private const val DEFAULT_INTENSITY_VALUE = 1F

        @JvmField
        val CREATOR: Parcelable.Creator<LutColorFilterAsset> = object : Parcelable.Creator<LutColorFilterAsset> {
            override fun createFromParcel(source: Parcel) =
                    LutColorFilterAsset(source)

            override fun newArray(size: Int) = arrayOfNulls<LutColorFilterAsset?>(size)
        }
    }
}
