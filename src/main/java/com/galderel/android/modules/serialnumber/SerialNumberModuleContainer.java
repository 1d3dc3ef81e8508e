/*
 * Connects the serial-number module to its DTO class, its detail screen and a translated create
 * title. It reads one boolean intent extra in onCreate. When the extra is true, sync is switched
 * off for this module; otherwise the base class decides.
 */
package com.galderel.android.modules.serialnumber;

import android.content.Intent;
import android.os.Bundle;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class SerialNumberModuleContainer extends BaseModuleContainer {

    /**
     * This is a boolean intent extra read in onCreate; when it is absent it counts as false.
     */
    public static final String BUNDLE_EXTRA_USED_BY_RESERVED_MATERIALS = "usedByReservedMaterials";
    private boolean isUsedByReservedMaterials = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent or a missing extra leaves the field false.
        isUsedByReservedMaterials = intent != null && intent.getBooleanExtra(BUNDLE_EXTRA_USED_BY_RESERVED_MATERIALS, false);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOSerialNumber.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return SerialNumberDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.General_Add_SerialNumber_L);
    }

    @Override
    public boolean isSyncSupported() {
        // This check comes before the base class is asked, so a true extra turns sync off whatever
        // the base class would answer.
        if (isUsedByReservedMaterials) {
            return false;
        }
        return super.isSyncSupported();
    }
}
