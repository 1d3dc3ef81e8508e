/*
 * Module container for production orders that names DTOProductionOrder as its entity class; its
 * onCreate does nothing beyond the base container's.
 */
package com.galderel.android.modules.productionOrder;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.modules.BaseModuleContainer;

public class ProductionOrderModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOProductionOrder.class;
    }
}
