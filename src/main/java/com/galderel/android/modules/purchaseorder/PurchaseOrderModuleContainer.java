/*
 * Module container for purchase orders that names the entity class, opens
 * PurchaseOrderDetailContainer for details, gates creation on a create permission and builds
 * single orders from a guid.
 */
package com.galderel.android.modules.purchaseorder;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class PurchaseOrderModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOPurchaseOrder.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return PurchaseOrderDetailContainer.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creation is allowed when the user holds the purchase order create permission with the
        // value OWN or ALL.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.PURCHASEORDER);
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(@NonNull String guid) {
        return new DTOPurchaseOrder(guid);
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.create_purchase_order);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // Copies only the three named entries, the related guid, the related class and the linked
        // creation type, from this container's user info into the info passed to creation.
        UserInfoUtils.copyInfo(getUserInfo(), userInfo, "dto_related_guid", "dto_related_class", "linked.creational.type");
    }
}
