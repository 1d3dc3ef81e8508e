package io.gallero.barcodescanner.model

import android.graphics.Bitmap
import android.graphics.Point
import io.gallero.genericdocument.entity.GenericDocument

/**
 * Represents a scanned or detected barcode along with its metadata.
 *
 * @property rawString The direct text value decoded from the barcode.
 * @property parsedDocument Structured [GenericDocument] generated if the barcode (e.g., PDF417) contains parsed data fields.
 * @property rawBytes The raw binary data of the barcode.
 * @property image An optional [Bitmap] image of the barcode area.
 * @property pointsList The geometric coordinates (points) of the barcode bounding polygon.
 */
class BarcodeItem(
    val rawString: String,
    val parsedDocument: GenericDocument?,
    val rawBytes: ByteArray,
    decodedType: Int,
    val image: Bitmap?,
    val pointsList: List<Point>,
    metadataInternal: Map<String, String>
) {
    /**
     * Simply converts core number to entity
     */
    val type: BarcodeType = typeFromInt(decodedType)

    /**
     * Additional values, keyed by the known metadata keys
     */
    val metadata: Map<BarcodeMetadataKey, String>

    init {
        // Keeps only entries whose key exactly matches a BarcodeMetadataKey name (case-sensitive);
        // other keys are dropped silently.
        val mappedInternal = buildMap {
            metadataInternal.forEach { entry ->
                if (BarcodeMetadataKey.values().map { it.name }.any { it == entry.key }) put(entry.key, entry.value)
            }
        }

        metadata = buildMap {
            // valueOf cannot throw here, because the filter above admitted only known names. For
            // example, "UpcEanExtension" maps to UpcEanExtension.
            mappedInternal.forEach { put(BarcodeMetadataKey.valueOf(it.key), it.value) }
        }
    }

    /**
     * Maps a core type number to an enum value, for example 12 to QR_CODE. There is no case for
     * 17. Any unlisted number throws IllegalStateException, so constructing the item fails.
     */
    private fun typeFromInt(value: Int) = when (value) {
        1 -> BarcodeType.AZTEC
        2 -> BarcodeType.CODABAR
        3 -> BarcodeType.CODE_39
        4 -> BarcodeType.CODE_93
        5 -> BarcodeType.CODE_128
        6 -> BarcodeType.DATA_MATRIX
        7 -> BarcodeType.EAN_8
        8 -> BarcodeType.EAN_13
        9 -> BarcodeType.ITF
        10 -> BarcodeType.MAXICODE
        11 -> BarcodeType.PDF_417
        12 -> BarcodeType.QR_CODE
        13 -> BarcodeType.DATABAR
        14 -> BarcodeType.DATABAR_EXPANDED
        15 -> BarcodeType.UPC_A
        16 -> BarcodeType.UPC_E
        18 -> BarcodeType.MSI_PLESSEY
        19 -> BarcodeType.IATA_2_OF_5
        20 -> BarcodeType.INDUSTRIAL_2_OF_5
        21 -> BarcodeType.CODE_25
        22 -> BarcodeType.MICRO_QR_CODE
        23 -> BarcodeType.USPS_INTELLIGENT_MAIL
        24 -> BarcodeType.ROYAL_MAIL
        25 -> BarcodeType.JAPAN_POST
        26 -> BarcodeType.ROYAL_TNT_POST
        27 -> BarcodeType.AUSTRALIA_POST
        28 -> BarcodeType.DATABAR_LIMITED
        29 -> BarcodeType.MICRO_PDF_417
        30 -> BarcodeType.GS1_COMPOSITE
        31 -> BarcodeType.RMQR_CODE
        32 -> BarcodeType.CODE_11
        // Changing these numbers changes how every core result is typed, so they must stay aligned
        // with the core numbering.
        33 -> BarcodeType.CODE_32
        else -> throw IllegalStateException("Unknown barcode type from core: $value")
    }
}
