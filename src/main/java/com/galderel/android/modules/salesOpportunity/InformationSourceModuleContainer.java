/*
 * Module container that ties the information source module to the DTOInformationSource type and
 * otherwise keeps the base behaviour.
 */
package com.galderel.android.modules.salesOpportunity;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.modules.BaseModuleContainer;

public class InformationSourceModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOInformationSource.class;
    }
}
