@file:JvmName("ReservedMaterialManagedTypeExtensions")

package com.galderel.android.entities

import com.galderel.android.entities.dto.DTOReservedMaterial

/**
 * Simple Extension Function to get the Batch or the Serial number. Batch or Serial will not be null
 */
val DTOReservedMaterial?.managedBy: ReservedMaterialManagedType
    get() {
        // If this is managed by a serial then we only need the Serial Number table
        // If this is managed by Batch then we only need the Batch Table
        // If this is Not managed then we don't need any
        return when {
            // Serial management is checked first and wins when an item reports both serial and
            // batch management.
            this?.item?.managedBySerialNumbers == true -> ReservedMaterialManagedType.SERIAL_NUMBERS
            // A null material or item falls through to DEFAULT, so the result is never null.
            this?.item?.managedByBatchesInRespectSettings == true -> ReservedMaterialManagedType.BATCHES
            else -> ReservedMaterialManagedType.DEFAULT
        }
    }
