/*
 * Module container whose only specialization is naming DTODefect as the entity class it hosts.
 */
package com.galderel.android.modules.defect;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.modules.BaseModuleContainer;

public class DefectListContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTODefect.class;
    }
}
