/*
 * Module container for time projects; its only own behaviour is reporting DTOTimeProject as the
 * persistent class, while creation is left to the base container.
 */
package com.galderel.android.modules.timeProject;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOTimeProject;
import com.galderel.android.modules.BaseModuleContainer;

public class TimeProjectModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOTimeProject.class;
    }

}
