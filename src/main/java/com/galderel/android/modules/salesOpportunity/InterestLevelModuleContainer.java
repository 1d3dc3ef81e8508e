/*
 * Module container that ties the interest level module to the DTOLevelOfInterest type and
 * otherwise keeps the base behaviour.
 */
package com.galderel.android.modules.salesOpportunity;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.modules.BaseModuleContainer;

public class InterestLevelModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOLevelOfInterest.class;
    }
}
