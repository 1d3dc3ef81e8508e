package com.galderel.android.modules.reservedMaterial.model

import com.galderel.android.entities.dto.DTOSerialNumber
import java.math.BigDecimal

/**
 * Handle the serial number to latest selected reserved material
 */
class ReservedMaterialSerialNumberHolder {
    private val idToSerialNumbers = mutableMapOf<String, Collection<DTOSerialNumber>>()

    /**
     * Add the specified selected [serialNumber] to [key]
     *
     * @param key id of to the reserved material
     * @param serialNumber entity to be added
     */
    fun add(key: String, serialNumber: DTOSerialNumber) {
        val collection = idToSerialNumbers[key]
        // Each add stores a new collection instead of mutating the old one, so a collection
        // returned earlier by get never changes afterwards.
        idToSerialNumbers[key] = when {
            // Duplicates are checked with equals, while remove matches on id only.
            collection != null -> if (serialNumber !in collection) {
                collection + serialNumber
            } else {
                collection
            }
            // create new collection
            else -> listOf(serialNumber)
        }
    }

    /**
     * Return the selected serial number from specified [key]
     *
     * @param key the reserved material from which serial number will be returned
     * @return the selected serial number or empty [Collection]
     */
    fun get(key: String): Collection<DTOSerialNumber> =
        when {
            key in idToSerialNumbers -> idToSerialNumbers[key] ?: emptyList()
            else -> emptyList()
        }

    /**
     * Remove the serial number for [key]
     *
     * @param key the entity to which the serial number will be removed
     * @param serialNumber selected serial number to be removed
     */
    fun remove(key: String, serialNumber: DTOSerialNumber) {
        // Removing from a key that was never added does nothing and does not create an empty
        // entry. Emptied keys stay in the map and count as zero.
        idToSerialNumbers[key]?.filterNot { it.id == serialNumber.id }?.let {
            idToSerialNumbers[key] = it
        }
    }

    /**
     * Clear all the selected serial numbers
     */
    fun clearAll() {
        // Holds selections across all materials, so this drops every key, not just one.
        idToSerialNumbers.clear()
    }

    /**
     * Count resolver for selected serial number needed to be displayed in the list
     *
     * @param key the reserved material from which serial number count is needed
     * @return the count of selected serial number for the specified [key], else zero
     */
    fun count(key: String): BigDecimal = BigDecimal(idToSerialNumbers[key]?.size ?: 0)
}
