/*
 * Module container for currencies; it only names DTOCurrency as its entity class.
 */
package com.galderel.android.modules.currency;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.modules.BaseModuleContainer;

public class CurrencyModuleContainer extends BaseModuleContainer {
    /**
     * Does nothing beyond the base container's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOCurrency.class;
    }
}
