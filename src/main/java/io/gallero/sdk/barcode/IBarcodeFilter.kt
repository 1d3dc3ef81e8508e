package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import java.io.Serializable

/**
 * Interface representing a barcode filter for filtering barcode items.
 */
sealed interface IBarcodeFilter : Serializable {

    /**
     * Checks whether the provided barcode item is accepted based on the filter configuration.
     *
     * @param barcode The barcode item to be checked.
     * @return `true` if the barcode item is accepted, `false` otherwise.
     */
    fun acceptsBarcode(barcode: BarcodeItem): Boolean

    /**
     * Checks whether the provided barcode item should be added to the list of added barcode items.
     *
     * @param barcode The barcode item to be checked.
     * @param addedBarcodes The list of barcode items that have already been added.
     * @return `true` if the barcode item should be added, `false` otherwise.
     */
    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean
}
