/*
 * Connects the service-assignment module to DTOServiceAssignment and
 * ServiceAssignmentDetailContainer. Its create title is the translated Contact_CreateTitle_L
 * string.
 */
package com.galderel.android.modules.serviceAssignment;

import android.os.Bundle;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class ServiceAssignmentModuleContainer extends BaseModuleContainer {

    public ServiceAssignmentModuleContainer() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends  Persistent> getDTOClass() {
        return DTOServiceAssignment.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        // The base container uses the returned class, which must extend BaseDetailContainer, for
        // this module's detail screen.
        return ServiceAssignmentDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.Contact_CreateTitle_L);
    }
}
