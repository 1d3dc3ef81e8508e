/*
 * A module container for batch quantities that opens BatchQuantityDetailContainer for details.
 * When the launching intent marks it as used by reserved materials, sync is switched off;
 * otherwise sync support follows the base class.
 */
package com.galderel.android.modules.batch;

import android.content.Intent;
import android.os.Bundle;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class BatchQuantityModuleContainer extends BaseModuleContainer {

    private boolean isUsedByReservedMaterials = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent or a missing extra leaves the flag false.
        isUsedByReservedMaterials = intent != null ? intent.getBooleanExtra("usedByReservedMaterials", false) : false;
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOBatchQuantity.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return BatchQuantityDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.batch_title);
    }

    @Override
    public boolean isSyncSupported() {
        // When used by reserved materials, sync is never offered, whatever the base class would
        // report.
        if (isUsedByReservedMaterials) {
            return false;
        } else {
            return super.isSyncSupported();
        }
    }
}
