/*
 * Module container for reserved materials that ties the DTOReservedMaterial type to its detail
 * container and to a translated create title.
 */
package com.galderel.android.modules.reservedMaterial;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class ReservedMaterialModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOReservedMaterial.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ReservedMaterialDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.reserved_materials_title);
    }

    /**
     * Returns false unconditionally, so this module always reports sync as unsupported.
     */
    @Override
    public boolean isSyncSupported() {
        return false;
    }
}
