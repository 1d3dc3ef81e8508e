/*
 * Runs a module screen for expenses only: it lists DTOExpense objects, opens
 * ExpenseDetailContainer for details, and allows creation only with OWN or ALL expense create
 * permission. When a new expense is created, related-object data is copied from this screen's user
 * info into the creation info.
 */
package com.galderel.android.modules.expenseMaterials;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class ExpenseModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOExpense.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ExpenseDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.Expense_CreateExpense_T);
    }

    @Override
    protected boolean hasCreatePermission() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.EXPENSE);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // Copies the related-object entries from this screen's own user info into the user info of
        // the expense being created.
        DTOEmmeInstanceUtils.appendRelatedObjectUserInfo(getUserInfo(), userInfo);
    }
}
