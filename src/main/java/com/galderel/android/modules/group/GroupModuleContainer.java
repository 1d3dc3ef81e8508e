/*
 * Module container for groups that ties the DTOGroup class to GroupDetailContainer as its detail
 * screen. It reports no create permission: hasCreatePermission returns false whatever the user's
 * rights.
 */
package com.galderel.android.modules.group;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

public class GroupModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOGroup.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return GroupDetailContainer.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        return false;
    }
}
