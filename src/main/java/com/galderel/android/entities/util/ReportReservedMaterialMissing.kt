package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOReservedMaterial

/**
 * Class holding ReservedMaterials with missing Materials
 * and number of total failures due to missing Materials
 */
data class ReportReservedMaterialMissing(
    /**
     * List of ReservedMaterial with missing Materials
     */
    val missing: Collection<DTOReservedMaterial>,
    /**
     * Failures due to missing Material.
     */
    val failureCount: Int,
)
