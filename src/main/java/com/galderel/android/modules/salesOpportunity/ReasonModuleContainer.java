/*
 * Module container for reasons; its only role is to name DTOReason as the persistent type for the
 * base container.
 */
package com.galderel.android.modules.salesOpportunity;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.modules.BaseModuleContainer;

public class ReasonModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOReason.class;
    }
}
