/*
 * Module container for DTOCrew entities that also hides the sync button by returning false from
 * isSyncButtonVisible.
 */
package com.galderel.android.modules.crew

import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.modules.BaseModuleContainer

class CrewListModuleContainer : BaseModuleContainer() {
    override fun getDTOClass(): Class<DTOCrew> = DTOCrew::class.java
    override fun isSyncButtonVisible(): Boolean = false
}
