/*
 * Module container whose only customization is reporting DTOCrewAssignment as the entity class it
 * works with.
 */
package com.galderel.android.modules.crew

import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.modules.BaseModuleContainer

class CrewAssignmentModuleContainer : BaseModuleContainer() {
    override fun getDTOClass(): Class<DTOCrewAssignment> = DTOCrewAssignment::class.java
}
