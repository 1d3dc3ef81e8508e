/*
 * Registers the tax module with DTOTax as its record type, TaxDetailContainer as its detail screen
 * and a translated tax title.
 */
package com.galderel.android.modules.expenseMaterials;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class TaxModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOTax.class;
    }

    @Override
    public String getModuleTitle() {
        // This title uses the same translated string as the default title of TaxDetailContainer.
        return Language.trans(R.string.SalesOrderReport_Tax);
    }

    @Override
    public Class<? extends BaseDetailContainer<?>> getDetailContainer() {
        return TaxDetailContainer.class;
    }
}
