/*
 * Module container that ties the work-time task module to the DTOWorkTimeTask persistent class.
 */
package com.galderel.android.modules.workTimeTask;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.modules.BaseModuleContainer;

public class WorkTimeTaskModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOWorkTimeTask.class;
    }
}
