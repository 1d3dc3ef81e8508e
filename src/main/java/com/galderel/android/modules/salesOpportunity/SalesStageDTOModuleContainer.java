/*
 * Module container for sales stages; it only sets DTOSalesStage as the persistent class the base
 * container works with.
 */
package com.galderel.android.modules.salesOpportunity;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.modules.BaseModuleContainer;

public class SalesStageDTOModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOSalesStage.class;
    }
}
