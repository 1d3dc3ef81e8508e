/*
 * Holds the data for one equipment group: its title, owning descriptor, add-row id, equipment list
 * and show-more filter, plus optional add-equipment settings whose filters are produced lazily by
 * functions.
 */
package com.galderel.android.descriptor.equipment

import androidx.annotation.IdRes
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOEquipment

data class EquipmentsGroupData(
        val groupTitle: String?,
        val descriptor: IDescriptor,
        @IdRes val addEquipmentDescriptorId: Int,
        val equipments: List<DTOEquipment>,
        val showMoreFilter: String,
        val isAddEquipmentOptionEnabled: Boolean = false,
        val addEquipmentFilter: (() -> String?)? = null,
        val addEquipmentBPFilter: (() -> String?)? = null
)
