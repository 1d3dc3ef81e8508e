/*
 * Module container whose list holds DTOTimeSubTask objects. It only names that class, and onCreate
 * adds nothing to the inherited setup.
 */
package com.galderel.android.modules.timeSubTask;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.modules.BaseModuleContainer;

/**
 * Module container for time sub tasks; it lists them for the effort's sub task picker.
 */
public class TimeSubTaskModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOTimeSubTask.class;
    }
}
