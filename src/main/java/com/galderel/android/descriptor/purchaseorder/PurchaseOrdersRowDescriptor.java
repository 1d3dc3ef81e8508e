/*
 * Builds a navigation row that leads to the purchase orders related to one material number; setup
 * must be called before use to fill the count label and the module link.
 */
package com.galderel.android.descriptor.purchaseorder;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.modules.purchaseorder.PurchaseOrderListFragment;
import com.galderel.android.modules.purchaseorder.PurchaseOrderModuleContainer;
import com.sap.fsm.R;

public class PurchaseOrdersRowDescriptor extends NormalRowDescriptor {

    public PurchaseOrdersRowDescriptor() {
        super(Language.trans(R.string.purchase_orders), null, R.drawable.ic_purchase_order);
    }

    public void setup(@NonNull String materialNumberId, int openPurchaseOrders) {
        // The open count is passed as the format argument, for example 3 fills the
        // material_quantity text with 3.
        detailLabel = Language.trans(R.string.material_quantity, openPurchaseOrders);
        String moduleTitle = Language.trans(R.string.purchase_orders);
        String sortStmts = DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts();
        // Limits the list to orders whose related objectId equals the given material number id.
        String predicate = DTOSyncObject.predicateForRelatedObject("objectId", materialNumberId);
        mUserInfo = UserInfo.getActivityUserInfo(PurchaseOrderModuleContainer.class, moduleTitle, null);
        // Adds a single list tab under the translated All title, using the shared base sales sort
        // order.
        mUserInfo.addModuleListFragmentUserInfo(PurchaseOrderListFragment.class, Language.trans(R.string.General_All_L), null, sortStmts, predicate);
    }
}
