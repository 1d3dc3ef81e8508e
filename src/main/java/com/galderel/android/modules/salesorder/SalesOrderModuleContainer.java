/*
 * Entry module for sales orders. It ties the module to DTOSalesOrder and names
 * SalesOrderDetailContainer as its detail screen. It reports create permission from the SALESORDER
 * permission target and starts the detail screen in creation mode on request.
 */
package com.galderel.android.modules.salesorder;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class SalesOrderModuleContainer extends BaseModuleContainer {

    private final Class<SalesOrderDetailContainer> detailScreenClass = SalesOrderDetailContainer.class;

    @Override
    protected Class<? extends DTOSyncObject> getDTOClass() {
        return DTOSalesOrder.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // True when the create permission for sales orders has the value OWN or ALL.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SALESORDER);
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return detailScreenClass;
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(@NonNull String guid) {
        // Only wraps the guid; unlike the detail screen's load by guid, nothing fills the instance
        // here.
        return new DTOSalesOrder(guid);
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.SalesOrder_Create_L);
    }

    @Override
    public void goCreationScreen() {
        // Opens the detail screen in creation mode with the sales order class and the translated
        // create title.
        BaseSalesDetailContainer.startInCreation(detailScreenClass, this, getDTOClass(), getCreateTitle());
    }
}
