/*
 * Reports an equipment row as changed during list diffing when the base check fails or when its
 * name, serial number, type, tool or object category differs.
 */
package com.galderel.android.modules.equipment

import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class EquipmentItemDiffChecker : ItemDiffChecker<DTOEquipment>() {
    override fun areContentsTheSame(oldItem: DTOEquipment, newItem: DTOEquipment): Boolean {
        return super.areContentsTheSame(oldItem, newItem) &&
                oldItem.name == newItem.name &&
                oldItem.serialNumber == newItem.serialNumber &&
                oldItem.type == newItem.type &&
                oldItem.tool == newItem.tool &&
                oldItem.objectCategory == newItem.objectCategory
    }

}
