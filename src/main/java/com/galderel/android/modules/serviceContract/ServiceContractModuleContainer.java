/*
 * Registers the service-contract module with the generic module container. It names the entity
 * class, the detail container class used to open a contract, and a create permission.
 */
package com.galderel.android.modules.serviceContract;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

public class ServiceContractModuleContainer extends BaseModuleContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOServiceContract.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ServiceContractDetailContainer.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // The create permission is always false for this module.
        return false;
    }
}
