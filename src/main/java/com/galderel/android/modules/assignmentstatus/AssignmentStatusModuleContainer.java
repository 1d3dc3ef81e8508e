/*
 * Module container for DTOServiceAssignmentStatus records; all behaviour comes from
 * BaseModuleContainer, and this class only names the DTO type.
 */
package com.galderel.android.modules.assignmentstatus;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.modules.BaseModuleContainer;

public class AssignmentStatusModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOServiceAssignmentStatus.class;
    }
}
