/*
 * Helpers that attach batch quantities to a stock transfer and read its inventory item.
 * addManagedByBatchItems turns a collection of batch quantities into one ManagedByBatchItem per
 * distinct batch. It sums their temporary quantities for each batch and then replaces the
 * transfer's managedByBatchItems with the result.
 */
@file:JvmName("DTOStockTransferUtils")

package com.galderel.android.entities.util

import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.entities.data.InventoryItem
import com.galderel.android.entities.data.ManagedByBatchItem
import com.galderel.android.entities.dto.DTOBatch
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.entities.dto.DTOStockTransfer
import java.math.BigDecimal
import utilities.Trace

private const val TAG = "DTOStockTransferUtils"

/**
 * Each quantity is passed to the transfer's addBatchQuantity in iteration order.
 */
fun addBatchQuantitiesToStockTransfer(stockTransfer: DTOStockTransfer, toAdd: Collection<DTOBatchQuantity>) {
    for (quantity in toAdd) {
        stockTransfer.addBatchQuantity(quantity)
    }
}

fun getInventoryItem(dtoStockTransfer: DTOStockTransfer?): InventoryItem? {
    return dtoStockTransfer ?.inventoryItem
}

fun addManagedByBatchItems(stockTransfer: DTOStockTransfer, batchQuantities: Collection<DTOBatchQuantity>) {
    val managedByBatchItems = mutableListOf<ManagedByBatchItem>()
    // group the quantities by their batch, keeping the original order
    val batchQuantitiesMap = linkedMapOf<DTOBatch?, ArrayList<DTOBatchQuantity>>()
    // A null batch is a valid map key, so all quantities without a batch are grouped into a single
    // item.
    for (batchQuantity in batchQuantities) {
        val batch = batchQuantity.batch
        val quantities =
            batchQuantitiesMap[batch] ?: ArrayList<DTOBatchQuantity>().also { batchQuantitiesMap[batch] = it }
        quantities.add(batchQuantity)
    }
    for (entry in batchQuantitiesMap) {
        val managedByBatchItem = ManagedByBatchItem().apply {
            batch = entry.key
            // The sum starts at zero. For example, quantities 2 and 3.5 on the same batch give
            // 5.5.
            var totalQuantity = BigDecimal.valueOf(0)
            for (quantity in entry.value) {
                totalQuantity = totalQuantity.add(quantity.obtainQuantityTemp())
            }
            quantity = totalQuantity
        }
        val batchGuid = managedByBatchItem.batch?.realGuid()
        val batchQuantityTemp = managedByBatchItem.quantity
        val stockTransferId = stockTransfer.realGuid()
        Trace.i(
            TAG, "Added ManagedByBatchItem (batch [$batchGuid], quantity [$batchQuantityTemp]) to stock transfer " +
                "[$stockTransferId]"
        )
        managedByBatchItems.add(managedByBatchItem)
    }
    // The previous list is replaced, not extended, so a second call keeps only its own grouping.
    stockTransfer.managedByBatchItems = managedByBatchItems.toDtoDelayLoadList()
}
