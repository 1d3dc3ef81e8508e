/*
 * Entry point for the sales quotation module on top of BaseModuleContainer. It names
 * DTOSalesQuotation as the listed entity, turns a guid into a quotation object and gates creation
 * on the SALESQUOTATION create permission. Both detail viewing and creation are routed to
 * SalesQuotationDetailContainer through one shared field.
 */
package com.galderel.android.modules.salesQuotation;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class SalesQuotationModuleContainer extends BaseModuleContainer {
    /**
     * Single source for the detail screen class, so getDetailContainer and goCreationScreen cannot
     * point at different screens.
     */
    private final Class<SalesQuotationDetailContainer> detailScreenClass = SalesQuotationDetailContainer.class;

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOSalesQuotation.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creation is allowed when the quotation create permission has the value OWN or ALL.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SALESQUOTATION);
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(@NonNull String guid) {
        return new DTOSalesQuotation(guid);
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.CSSalesQuotation_Create_L);
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return detailScreenClass;
    }

    @Override
    public void goCreationScreen() {
        BaseSalesDetailContainer.startInCreation(detailScreenClass, this, getDTOClass(), getCreateTitle());
    }

}
