/*
 * Keeps collections of batch quantities keyed by string. Each change replaces a key's collection
 * with a new read-only list rather than changing it in place. Adding skips batches that are
 * already present, while removing matches batches by id. The count and the possible quantity are
 * both totals of the batches' temporary quantities.
 */
package com.galderel.android.modules.reservedMaterial.model

import com.galderel.android.entities.dto.DTOBatchQuantity
import java.math.BigDecimal

class ReservedMaterialBatchQuantityHolder {
    private val idToBatches: MutableMap<String, Collection<DTOBatchQuantity>> = mutableMapOf()

    fun add(key: String, batch: DTOBatchQuantity) {
        val mutableBatches = idToBatches[key]

        if (mutableBatches == null) {
            idToBatches[key] = listOf(batch)
        } else if (!mutableBatches.contains(batch)) {
            idToBatches[key] = mutableBatches + batch
        }
    }

    fun get(key: String): Collection<DTOBatchQuantity> {
        return when {
            idToBatches.containsKey(key) -> idToBatches[key]!!

            else -> emptyList()
        }
    }

    fun remove(key: String, batch: DTOBatchQuantity) {
        val mutableBatches = idToBatches[key]
        mutableBatches?.let {
            // The key stays in the map even when its list becomes empty, so get then returns that
            // empty list.
            idToBatches[key] = it.filterNot { batchQuantity -> batchQuantity.id.equals(batch.id) }
        }
    }

    /**
     * For a key that was never added, the result is zero because sum starts at ZERO.
     */
    fun count(key: String): BigDecimal {
        var sum = BigDecimal.ZERO
        idToBatches[key]?.let { batches ->
            batches.forEach {
                sum += it.obtainQuantityTemp()
            }
        } ?: BigDecimal.ZERO
        return sum
    }

    fun clearAll() {
        idToBatches.clear()
    }

    fun evaluatePossibleQuantity(
        reservedMaterialId: String,
        groupAvailableQuantity: BigDecimal,
        toAdd: DTOBatchQuantity
    ): BigDecimal {
        // Only the entry whose key equals reservedMaterialId is kept, so at most one collection is
        // summed.
        val batchesWithoutReservedMaterial = idToBatches.filterKeys { it == reservedMaterialId }.values

        var currentlyPicked = BigDecimal.ZERO
        batchesWithoutReservedMaterial.forEach { batches ->
            batches.forEach { currentlyPicked += it.obtainQuantityTemp() }
        }

        // With a group available quantity of 10 and 3 already picked, 7 remain. A batch of 5 then
        // yields 5, and a batch of 9 yields 7. If more is picked than is available, the result is
        // negative.
        val availableAccordingTo = groupAvailableQuantity - currentlyPicked
        val toAddFromBatch = toAdd.quantity ?: BigDecimal.ZERO

        // The sum is done in BigDecimal; a null batch quantity counts as 0, which caps the result
        // at 0.
        return availableAccordingTo.coerceAtMost(toAddFromBatch)
    }
}
