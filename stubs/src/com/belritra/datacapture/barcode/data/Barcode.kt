// Stand-ins for the Belritra data capture SDK's barcode result types (com.belritra.datacapture.barcode.data),
// which are not in this tree.
package com.belritra.datacapture.barcode.data

enum class Symbology {
    EAN13_UPCA,
    EAN8,
    CODE39,
    CODE93,
    CODE128,
    GS1_DATABAR,
    GS1_DATABAR_EXPANDED,
    GS1_DATABAR_LIMITED,
    INTERLEAVED_TWO_OF_FIVE,
    QR,
    DATA_MATRIX
}

class Barcode(
    val symbology: Symbology,
    val data: String?,
    val isColorInverted: Boolean
)
