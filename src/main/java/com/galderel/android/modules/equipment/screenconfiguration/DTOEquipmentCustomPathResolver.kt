/*
 * Resolves two fixed screen-configuration paths against an equipment DTO and reports any other
 * path as unresolved, so the caller can fall back to its own handling; the constructor is private,
 * so the shared companion instance is the only one.
 */
package com.galderel.android.modules.equipment.screenconfiguration

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.ui.screenconfig.CustomPathResolver

class DTOEquipmentCustomPathResolver private constructor() : CustomPathResolver<DTOEquipment> {

    /**
     * A known path counts as resolved even when its value is null. For example, an equipment
     * without a contact yields isResolved = true with a null result.
     */
    override fun resolveFieldValue(path: String, dto: DTOEquipment): CustomPathResolver.Result = when (path) {
        EQUIPMENT_ITEM_NAME -> resolveItemName(dto)
        EQUIPMENT_CONTACT_FULL_NAME -> resolveContactFullName(dto)
        else -> CustomPathResolver.Result(isResolved = false, result = null)
    }

    /**
     * Without an item the result is null; otherwise Language.trans receives the item's
     * translations with its plain name.
     */
    private fun resolveItemName(dto: DTOEquipment): CustomPathResolver.Result =
        CustomPathResolver.Result(isResolved = true, result = dto.item?.let { Language.trans(it.nameTranslations, it.name) })

    private fun resolveContactFullName(dto: DTOEquipment): CustomPathResolver.Result =
        CustomPathResolver.Result(isResolved = true, result = dto.contact?.fullName)

    companion object {
        const val EQUIPMENT_ITEM_NAME = "equipment.item.name"
        const val EQUIPMENT_CONTACT_FULL_NAME = "equipment.contact.fullName"

        val instance = DTOEquipmentCustomPathResolver()
    }
}
