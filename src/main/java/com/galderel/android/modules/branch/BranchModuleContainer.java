/*
 * Module screen for branches: its only addition to the base container is the DTO class, and
 * onCreate just forwards to the base.
 */
package com.galderel.android.modules.branch;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.modules.BaseModuleContainer;

public class BranchModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOBranch.class;
    }

}
