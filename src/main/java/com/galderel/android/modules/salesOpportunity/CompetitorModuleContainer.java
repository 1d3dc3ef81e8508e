/*
 * Module container that ties the competitor module to the DTOCompetitor type and otherwise keeps
 * the base behaviour.
 */
package com.galderel.android.modules.salesOpportunity;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.modules.BaseModuleContainer;

public class CompetitorModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOCompetitor.class;
    }
}
