/*
 * Invoice module screen that names DTOInvoice as its data class and InvoiceDetailContainer as the
 * screen for a chosen item. It extends the plain module container, without the filter support the
 * incident module adds.
 */
package com.galderel.android.modules.invoice;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOInvoice;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;

public class InvoiceModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class <? extends Persistent> getDTOClass() {
        return DTOInvoice.class;
    }

    @Override
    public Class <? extends BaseDetailContainer> getDetailContainer() {
        return InvoiceDetailContainer.class;
    }
}
