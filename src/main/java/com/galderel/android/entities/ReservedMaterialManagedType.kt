package com.galderel.android.entities

/**
 * The Management Types for [DTOReservedMaterial] We have Here all the possible Types that can affect
 * the Equipment Management. A reservedMaterial could be managed by a [Serial] or by a Batch
 * - If the Material is no [ServiceAssignmentConstants.MANAGEDBY_BATCH] then we don't have any Type
 * as we don't really care, there is only One type if it's managed
 */
enum class ReservedMaterialManagedType {
    BATCHES,
    SERIAL_NUMBERS,

    /**
     * Default Should always be at the end
     */
    DEFAULT;

    /**
     * DEFAULT is neither batch nor serial managed, so both checks return false for it.
     */
    val isManagedByBatches: Boolean get() = this == BATCHES

    val isManagedBySerial: Boolean get() = this == SERIAL_NUMBERS
}
