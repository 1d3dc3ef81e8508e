/*
 * Reads hazard data from an optional activity; the hazard UI shows only for activities flagged as
 * type assignments.
 */
package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOActivity

class ActivityHazardTypeProvider @JvmOverloads constructor(
    activity: DTOActivity? = null
) : HazardTypeProvider<DTOActivity>(activity) {

    override val hazardType: String?
        get() = obj?.hazardType

    /**
     * Returns false when no activity is set.
     */
    override val isShowHazardUi: Boolean
        get() = obj?.isTypeAssignment == true
}
