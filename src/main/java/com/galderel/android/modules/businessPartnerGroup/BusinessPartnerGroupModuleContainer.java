/*
 * Module container for business partner groups that adds nothing to the base container except
 * reporting DTOBusinessPartnerGroup as the entity class it works with.
 */
package com.galderel.android.modules.businessPartnerGroup;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.modules.BaseModuleContainer;

public class BusinessPartnerGroupModuleContainer extends BaseModuleContainer {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOBusinessPartnerGroup.class;
    }
}
