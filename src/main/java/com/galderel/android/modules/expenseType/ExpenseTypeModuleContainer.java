/*
 * Module screen for expense types. The base module container does all the listing, and this class
 * only names DTOExpenseType as the data it lists. onCreate adds nothing to the base setup.
 */
package com.galderel.android.modules.expenseType;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.modules.BaseModuleContainer;

/**
 * Module container for expense types; it lists them for the expense type picker.
 */
public class ExpenseTypeModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOExpenseType.class;
    }
}
