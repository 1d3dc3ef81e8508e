/*
 * Container for the activity-subtype module: it names DTOActivitySubType as the persistent type
 * the base container works with, and its onCreate override only delegates to the base class.
 */
package com.galderel.android.modules.act.subtype;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.modules.BaseModuleContainer;

public class ActivitySubtypeModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOActivitySubType.class;
    }
}
