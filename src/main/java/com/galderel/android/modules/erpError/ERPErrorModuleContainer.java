/*
 * Module screen for ERP errors that tells the generic module container which DTO class to list and
 * which detail screen to open; its onCreate adds nothing beyond the superclass.
 */
package com.galderel.android.modules.erpError;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

public class ERPErrorModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOERPError.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ERPErrorDetailContainer.class;
    }
}
