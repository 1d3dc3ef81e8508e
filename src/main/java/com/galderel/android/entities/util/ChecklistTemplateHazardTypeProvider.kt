package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOChecklistTemplate

/**
 * Reads the hazard type from an optional checklist template and always shows the hazard UI, even
 * when no template is set.
 */
class ChecklistTemplateHazardTypeProvider @JvmOverloads constructor(
    checklistTemplate: DTOChecklistTemplate? = null
) : HazardTypeProvider<DTOChecklistTemplate>(checklistTemplate) {

    override val hazardType: String?
        get() = obj?.hazardType

    override val isShowHazardUi: Boolean
        get() = true
}
