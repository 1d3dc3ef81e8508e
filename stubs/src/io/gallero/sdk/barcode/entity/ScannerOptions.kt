// Stand-ins for the Gallero SDK's scanner option types (io.gallero.sdk.barcode.entity), which are
// not in this tree. Only the values the tree names are declared.
package io.gallero.sdk.barcode.entity

enum class EngineMode {
    NextGen
}

enum class Gs1Handling {
    PARSE
}

enum class MSIPlesseyChecksumAlgorithm {
    Mod10
}

enum class AustraliaPostCustomerFormat {
    ALPHA_NUMERIC
}

/**
 * Document types a barcode can be parsed into; [stringId] is the parsed document's type name.
 */
enum class BarcodeDocumentFormat(val stringId: String)

enum class BarcodeMetadataKey {
    UpcEanExtension
}
