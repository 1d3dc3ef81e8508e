/*
 * Groups several image sticker variants under one id and hands them out by index through
 * getVariantCount and getVariantAsset. The asset's own sticker source is taken from the first
 * variant, so the list must not be empty, since first() throws NoSuchElementException. Parceling
 * writes the superclass fields and then the variant list, and the parcel constructor reads them
 * back in that same order.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

class MultiImageStickerAsset : ImageStickerAsset, AbstractAsset.MultiAsset {

    private val stickerAssets: List<ImageStickerAsset>

    @JvmOverloads
    constructor(id: String, stickerAssets: List<ImageStickerAsset>, optionMode: OPTION_MODE? = OPTION_MODE.NO_OPTIONS) :
        super(
            /* id = */
            id,
            /* assetSource = */
            stickerAssets.first().stickerSource,
            /* optionMode = */
            optionMode
        ) {
        // The list is copied, so later changes to the caller's list do not change this asset's
        // variants.
        this.stickerAssets = ArrayList(stickerAssets)
    }

    override fun getVariantCount(): Int {
        return stickerAssets.size
    }

    override fun getVariantAsset(index: Int): ImageStickerAsset {
        // Valid indexes run from 0 to getVariantCount() - 1, and any other index throws
        // IndexOutOfBoundsException.
        return stickerAssets[index]
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as MultiImageStickerAsset
        // The id is not compared, so two assets with equal variant lists and option modes are
        // equal even when their ids differ; hashCode uses the same two fields.
        return stickerAssets == that.stickerAssets && optionMode == that.optionMode
    }

    override fun hashCode(): Int {
        var result = stickerAssets.hashCode()
        result = 31 * result + optionMode.hashCode()
        return result
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // The list is read after the superclass fields, mirroring the write order in
        // writeToParcel.
        stickerAssets = parcel.readArrayList(ImageStickerAsset::class.java.classLoader) as ArrayList<ImageStickerAsset>
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(stickerAssets)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun createWithMetadata(stickerAsset: MultiImageStickerAsset, metadata: Map<String, String>): MultiImageStickerAsset {
            // Builds a new asset with the same id and option mode, passing each variant through
            // ImageStickerAsset.createWithMetadata; the asset given as input is left untouched.
            return MultiImageStickerAsset(
                /* id = */
                stickerAsset.id,
                /* stickerAssets = */
                stickerAsset.stickerAssets.map { asset ->
                    ImageStickerAsset.createWithMetadata(
                        asset,
                        metadata
                    )
                },
                /* optionMode = */
                stickerAsset.optionMode
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiImageStickerAsset> {
            override fun newArray(size: Int): Array<MultiImageStickerAsset?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): MultiImageStickerAsset {
                return MultiImageStickerAsset(source)
            }
        }
    }
}
