/*
 * Maps ids to their quantity records. An id is registered only once, with its selected quantity
 * starting at the maximum. Updates to ids that were never added are ignored.
 */
package com.galderel.android.modules.reservedMaterial.model

import com.galderel.extensions.TAG
import java.math.BigDecimal
import utilities.Trace

class ReservedMaterialQuantityHolder {
    private val idToQuantity: MutableMap<String, ReservedMaterialQuantity> = mutableMapOf()

    fun add(id: String, maxQuantity: BigDecimal): Boolean {
        // A repeat add returns false and keeps the existing maximum and selection.
        return if (idToQuantity.containsKey(id)) {
            false
        } else {
            return idToQuantity.put(id, ReservedMaterialQuantity(maxQuantity, maxQuantity)) == null
        }
    }

    fun getQuantity(id: String): ReservedMaterialQuantity? {
        return idToQuantity[id]
    }

    fun updateSelectedQuantity(id: String, selectedQuantity: BigDecimal) {
        if (idToQuantity.containsKey(id)) {
            idToQuantity[id]?.selectedQuantity = selectedQuantity
            Trace.i(TAG, "Updated quantity for $id to $selectedQuantity")
        }
    }

    fun clearAll() {
        idToQuantity.clear()
    }
}
