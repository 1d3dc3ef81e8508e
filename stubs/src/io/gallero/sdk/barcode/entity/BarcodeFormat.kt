// Stand-in for the Gallero SDK's barcode format enum (io.gallero.sdk.barcode.entity), which is not
// in this tree; the tree maps it one to one onto the scanner's BarcodeType.
package io.gallero.sdk.barcode.entity

enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    CODE_25,
    MICRO_QR_CODE,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    MICRO_PDF_417,
    GS1_COMPOSITE,
    MAXI_CODE,
    RMQR_CODE,
    CODE_11,
    CODE_32;

    companion object {
        /**
         * The default formats of a scanner configuration: the common retail and 2D codes.
         */
        @JvmField
        val COMMON_CODES: List<BarcodeFormat> = listOf(
            AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417,
            QR_CODE, UPC_A, UPC_E
        )
    }
}
