/*
 * Opens the service call type list as a module; the base container gets only the entity class, and
 * onCreate adds nothing to the base setup.
 */
package com.galderel.android.modules.callType;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.modules.BaseModuleContainer;

/**
 * Module container for service call types; it lists them for the service call type picker.
 */
public class ServiceCallTypeModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOServiceCallType.class;
    }
}
