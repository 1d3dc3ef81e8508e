/*
 * Module container for time tasks: it reports DTOTimeTask as the persistent class. Its title uses
 * the same translated text resource as the task detail container's default title.
 */
package com.galderel.android.modules.timeTask;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class TimeTaskModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOTimeTask.class;
    }

    @Override
    public String getModuleTitle() {
        return Language.trans(R.string.TimeTasks_Tasks_T);
    }
}
