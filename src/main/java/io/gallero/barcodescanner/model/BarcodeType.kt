package io.gallero.barcodescanner.model

/**
 * The different barcode types that the BarcodeScanner can detect.
 * This is used as a parameter for specifying the types of barcodes to be detected during scanning.
 */
public enum class BarcodeType {

    /**
     * 2D Aztec code.
     */
    AZTEC,

    /**
     * 1D barcode that encodes numeric digits (0-9) and some special characters.
     */
    CODABAR,

    /**
     * 1D, or linear, barcode.
     */
    CODE_39,

    /**
     * 1D barcode, variable length alphanumeric barcode type.
     * About 30% smaller than Code 39 with a full ASCII mode.
     */
    CODE_93,

    /**
     * 1D linear barcode format used widely in manufacturing, shipping, air transport, and retail industries.
     */
    CODE_128,

    /**
     * 2D black and white barcode containing information to be shared together.
     * It's made of black "modules" (squares) arranged at equal distances within a square-shaped grid pattern.
     */
    DATA_MATRIX,

    /**
     * 1D barcode commonly found on packaged goods.
     */
    EAN_8,

    /**
     * 1D barcode commonly used for encoding Global Trade Identification Number (GTIN) or retail.
     * Comprised of 13 digits (the last one being a "check" number).
     */
    EAN_13,

    /**
     * 1D barcode used to encode a pair of numeric digits in a series of bar and space modules.
     */
    ITF,

    /**
     * 2D barcode created by United Parcel Service of America (UPS) to track and automatically sort packages.
     * Provides the means of identifying the country and postal service of the package's delivery.
     */
    MAXICODE,

    /**
     * 2D barcode used for transport documents such as tickets, racing or transport programmes, and the like.
     */
    PDF_417,

    /**
     * 2D black and white barcode to store a lot of info.
     * Typically used to convert an alphanumeric code into a clickable URL, text message, vCard, e-mail address.
     */
    QR_CODE,

    /**
     * 1D barcode, originally called reduced space symbology (RSS).
     * Now used to encode global trade item numbers (GTINs).
     */
    DATABAR,

    /**
     * 1D barcode, variant of DataBar. Allows one to encode almost all AIs specified by GS1 AI standard.
     */
    DATABAR_EXPANDED,

    /**
     * 1D barcode commonly found on packaged goods. UPC-A barcode is a linear barcode widely used in the United States and Canada.
     */
    UPC_A,

    /**
     * 1D barcode commonly found on packaged goods, especially on smaller products.
     */
    UPC_E,

    /**
     * 1D linear barcode symbology, designed for applications in inventory control, or marking storage shelves in warehouses.
     * Oriented horizontally and composed of a series of binary (base 2) digits represented by alternating (dark and light) reflective elements.
     */
    MSI_PLESSEY,

    /**
     * 1D barcode that can be used to manage the identification of airline bags as they travel along pathways from luggage origins to destinations.
     */
    IATA_2_OF_5,

    /**
     * 1D barcode widely used in warehouse and shipping applications - a numeric-only barcode symbology belonging to the Code 2 of 5 family.
     */
    INDUSTRIAL_2_OF_5,

    /**
     * 1D Code 25 barcode.
     */
    CODE_25,

    /**
     * 2D barcode that can be a great solution when there is not much space for a code.
     */
    MICRO_QR_CODE,

    /**
     * 1D barcode symbology used by the United States Postal Services to track mailed letters and parcels.
     */
    USPS_INTELLIGENT_MAIL,

    /**
     * Barcode used by the Royal Mail to sort mail.
     */
    ROYAL_MAIL,

    /**
     * A barcode, used in mail service in Japan.
     */
    JAPAN_POST,

    /**
     * A mail service's barcode used by TNT Post.
     */
    ROYAL_TNT_POST,

    /**
     * A barcode, used in mail service provided by Australia Post.
     */
    AUSTRALIA_POST,

    /**
     * 1D barcode, variant of DataBar.
     */
    DATABAR_LIMITED,

    /**
     * 2D barcode version of PDF 417
     */
    MICRO_PDF_417,

    /**
     * 2D barcode version of GS1 Composite Codes
     */
    GS1_COMPOSITE,

    /**
     * 2D barcode version of QR Code.
     */
    RMQR_CODE,

    /**
     * Variable length barcode symbology developed by Intermec which encodes a large set of characters. Primarily to label electronic components.
     * Mostly used to sign components in industrial electrical applications.
     */
    CODE_11,

    /**
     * Italian pharmacode, a variant of Code 39.
     */
    CODE_32,
}
