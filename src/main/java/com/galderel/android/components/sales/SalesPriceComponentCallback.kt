/*
 * Receives an object's id and whether a price update is still pending.
 */
package com.galderel.android.components.sales

interface SalesPriceComponentCallback {
    fun onRequestPricePendingUpdateChanged(objectId: String, pendingUpdate: Boolean)
}
