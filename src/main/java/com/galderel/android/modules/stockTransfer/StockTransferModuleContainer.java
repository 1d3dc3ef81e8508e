/*
 * Ties the stock transfer module to its record class, to StockTransferDetailContainer for showing
 * a transfer, and to the translated stock transfer title used when creating one. onCreate adds
 * nothing to the base container.
 */
package com.galderel.android.modules.stockTransfer;

import android.os.Bundle;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class StockTransferModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOStockTransfer.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return StockTransferDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.stock_transfer_title);
    }
}
