package com.galderel.android.modules.tools

import com.galderel.android.entities.dto.DTOEquipment

/**
 * To hold equipment data and provide its reference
 */
interface IEquipmentProvider {
    /**
     * Null when no equipment is linked.
     */
    val relatedEquipment: DTOEquipment?
}
