/*
 * Orders barcode items by format, then by textWithExtension; items equal on both compare as 0 and
 * so share one sorted-map key.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem

internal object BarcodeItemComparator : Comparator<BarcodeItem> {
    override fun compare(o1: BarcodeItem, o2: BarcodeItem): Int {
        val formatComparison = o1.barcodeFormat.compareTo(o2.barcodeFormat)
        return if (formatComparison == 0) {
            o1.textWithExtension.compareTo(o2.textWithExtension)
        } else {
            formatComparison
        }
    }
}
