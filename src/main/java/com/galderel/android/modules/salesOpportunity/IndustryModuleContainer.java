/*
 * Module container that ties the industry module to the DTOIndustry type and otherwise keeps the
 * base behaviour.
 */
package com.galderel.android.modules.salesOpportunity;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.modules.BaseModuleContainer;

public class IndustryModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOIndustry.class;
    }
}
