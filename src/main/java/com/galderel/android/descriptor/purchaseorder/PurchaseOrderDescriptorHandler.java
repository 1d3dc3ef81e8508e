/*
 * Applies row results to the purchase order being edited: the object-picker row is handled here
 * and every other row id goes to the sales order and quotation handler.
 */
package com.galderel.android.descriptor.purchaseorder;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptorHandler;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.sap.fsm.R;

public class PurchaseOrderDescriptorHandler extends SalesOrderAndSalesQuotationDescriptorHandler<DTOPurchaseOrder> {

    public PurchaseOrderDescriptorHandler(@NonNull Context context, @NonNull OnRowActionSalesHandlerListener<DTOPurchaseOrder> hostClass, @NonNull DTOPurchaseOrder dtoPurchaseOrder) {
        super(context, hostClass, dtoPurchaseOrder);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, boolean requiredToHandle) {
        boolean handled;
        DTOPurchaseOrder currentObject = getReflectObject();

        // Matches the object row id set in PurchaseOrderDescriptor.getObjectDescriptor.
        if (id == R.id.mSalesOrderAndQuotationObject) {
            String objectID = DescriptorHandlerUtils.getStringResponseFromIntent(data, "selectedObjectId");
            String objectType = DescriptorHandlerUtils.getStringResponseFromIntent(data, "object_type");
            // Binds the id and type read from the result intent's selectedObjectId and object_type
            // entries, then calls fetchObject on the updated order; its return value is not used.
            currentObject.bindRelatedObject(objectID, objectType);
            currentObject.fetchObject();
            handled = true;
        } else {
            handled = super.onFieldValueChanged(id, data, requiredToHandle);
        }

        return handled;
    }
}
