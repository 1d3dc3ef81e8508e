/*
 * Module container for usages; it reports DTOUsage as the persistent class and leaves creation to
 * the base container.
 */
package com.galderel.android.modules.usage;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.modules.BaseModuleContainer;

public class UsageModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOUsage.class;
    }

}
