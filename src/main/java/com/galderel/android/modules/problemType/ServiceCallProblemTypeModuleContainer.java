/*
 * Module container for service call problem types that supplies DTOServiceCallProblemType as the
 * entity class and otherwise defers to the base container, including in onCreate.
 */
package com.galderel.android.modules.problemType;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.modules.BaseModuleContainer;

public class ServiceCallProblemTypeModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOServiceCallProblemType.class;
    }
}
