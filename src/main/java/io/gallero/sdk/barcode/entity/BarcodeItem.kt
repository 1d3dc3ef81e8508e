package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable

import io.gallero.genericdocument.entity.GenericDocument

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeItem(
    /** Raw text encoded in the barcode.  */
    val text: String,
    /** Raw bytes encoded in the barcode.  */
    val rawBytes: ByteArray,
    /** Always returns the [.rawBytes] * 8 for now  */
    @Deprecated("Always returns the [rawBytes] * 8 for now") val numBits: Int,
    /**
     * Position points that describe the location of the code within an image.
     * Depending on the code type, 2D or 1D, this array will contain:
     *
     *  * 2 points for 1D barcodes (the start and end of the barcode);
     *  * 4 points for QR codes;
     *  * 8 points for Aztec and Data Matrix codes.
     *
     * Each point is defined by it's x and y coordinates.
     * For more information, see [ResultPoint].
     *
     * @see ResultPoint
     */
    var resultPoints: Array<ResultPoint> = emptyArray(),
    /** Format the code is encoded in.  */
    val barcodeFormat: BarcodeFormat,
    val formattedResult: GenericDocument? = null,
    val formattedData: BarcodeFormattedData? = null,
    /** [Map] value with any additional metadata related to the barcode that could be used.  */
    val metadata: Map<BarcodeMetadataKey, String>
) : Parcelable {

    /**
     * Not written to the Parcel, so an item restored from a Parcel always has a null image.
     */
    @IgnoredOnParcel
    var image: Bitmap? = null

    /**
     * Derives numBits as rawBytes.size * 8, so 3 bytes give 24, then hands the image on to the
     * constructor that stores it.
     */
    @JvmOverloads
    constructor(
        text: String,
        rawBytes: ByteArray,
        resultPoints: Array<ResultPoint>,
        format: BarcodeFormat,
        documentFormat: GenericDocument? = null,
        formattedData: BarcodeFormattedData? = null,
        image: Bitmap? = null,
        metadata: Map<BarcodeMetadataKey, String>
    ) : this(
        text,
        rawBytes,
        rawBytes.size * 8,
        resultPoints,
        format,
        documentFormat,
        formattedData,
        image,
        metadata
    )

    /**
     * The primary constructor has no image parameter, so the image can only be set after
     * delegation.
     */
    constructor(
        text: String,
        rawBytes: ByteArray,
        numBits: Int,
        resultPoints: Array<ResultPoint> = emptyArray(),
        barcodeFormat: BarcodeFormat,
        barcodeDocumentFormat: GenericDocument? = null,
        formattedData: BarcodeFormattedData? = null,
        image: Bitmap? = null,
        metadata: Map<BarcodeMetadataKey, String>
    ) : this(
        text,
        rawBytes,
        numBits,
        resultPoints,
        barcodeFormat,
        barcodeDocumentFormat,
        formattedData,
        metadata
    ) {
        this.image = image
    }

    /**
     * Copies every field except formattedData, which is replaced. The default of null drops the
     * source item's formattedData instead of keeping it.
     */
    constructor(
        item: BarcodeItem,
        formattedData: BarcodeFormattedData? = null
    ) : this(
        item.text,
        item.rawBytes,
        item.numBits,
        item.resultPoints,
        item.barcodeFormat,
        item.formattedResult,
        formattedData,
        item.image,
        item.metadata
    )


    /**
     * Fetches the text representation of the barcode with possible extension suffix.
     *
     * @return text value + possible UPC extension
     */
    val textWithExtension: String
        get() {
            // The extension is appended after one space, so text "12345" with extension "67" gives
            // "12345 67".
            return if (metadata.containsKey(BarcodeMetadataKey.UpcEanExtension)) {
                text + " " + metadata[BarcodeMetadataKey.UpcEanExtension].toString()
            } else {
                text
            }
        }

    /**
     * Keeps the old points first and the new ones after. An empty newPoints leaves resultPoints
     * unchanged.
     */
    fun addResultPoints(newPoints: Array<ResultPoint>) {
        val oldPoints = resultPoints
        // With no old points, the passed array itself is stored rather than a copy.
        if (oldPoints.isEmpty()) {
            resultPoints = newPoints
        } else if (newPoints.isNotEmpty()) {
            // Both copies together fill every slot, so requireNoNulls never throws here. It only
            // narrows the type to Array<ResultPoint>.
            resultPoints = arrayOfNulls<ResultPoint>(oldPoints.size + newPoints.size).also { combinedPoints ->
                System.arraycopy(oldPoints, 0, combinedPoints, 0, oldPoints.size)
                System.arraycopy(newPoints, 0, combinedPoints, oldPoints.size, newPoints.size)
            }.requireNoNulls()
        }
    }
}
