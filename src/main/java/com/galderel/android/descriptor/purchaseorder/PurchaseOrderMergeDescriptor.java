/*
 * Builds the conflict-resolution view for a purchase order hit by a data modification error,
 * reusing the sales merge descriptor with purchase-order options and replacing only the
 * related-object row. That row compares the cloud, local and cloned-local references, and edits to
 * it go to the PurchaseOrderMergeDescriptorHandler created in instantiateDescriptorHandler.
 */
package com.galderel.android.descriptor.purchaseorder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.MergeObjectRefHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationMergeDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.modules.purchaseorder.PurchaseOrderDetailContainer;
import com.sap.fsm.R;

public class PurchaseOrderMergeDescriptor extends SalesOrderAndSalesQuotationMergeDescriptor {
    public PurchaseOrderMergeDescriptor() {
        // Uses the purchase-order detail options so the inherited rows are configured as in the
        // purchase-order detail screen.
        super(new PurchaseOrderDetailContainer.PurchaseOrderDescriptorOptions());
    }

    @Override
    protected BaseRowDescriptor getObjectDescriptor() {
        // The cloned local copy is where PurchaseOrderMergeDescriptorHandler writes the user's
        // choice, so its value shows the current resolution next to the cloud and local ones.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("objectId")
                .setCloudValue(cloudObj.fetchObject())
                .setLocalValue(localObj.fetchObject())
                .setLocalCloneValue(cloneCopyOfLocalObject.fetchObject())
                .setRowId(R.id.purchaseOrderMergeObject)
                .setObjectClass(ObjectRef.class)
                .build();

        return createDefaultObjectDescriptor(new MergeObjectRefHandler(mergeData));
    }

    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener hostClass, @NonNull DataModificationError dataModificationError, ConflictMergeDescriptorHandler.ConflictMergeCallback callback) {
        // The callback is attached through setCallback, which returns the handler so it can be
        // returned directly.
        return new PurchaseOrderMergeDescriptorHandler(context, hostClass, dataModificationError).setCallback(callback);
    }
}
