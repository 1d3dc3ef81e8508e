/*
 * Applies a choice made in the purchase-order conflict screen's object row to the cloned local
 * copy and reports the object properties as resolved; other rows fall through to the generic
 * conflict handler.
 */
package com.galderel.android.descriptor.purchaseorder;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

public class PurchaseOrderMergeDescriptorHandler extends ConflictMergeDescriptorHandler {
    protected PurchaseOrderMergeDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener hostClass, DataModificationError dataModificationError) {
        super(context, hostClass, dataModificationError);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, UserInfo userInfo, boolean requiredToHandle) {
        boolean handled;
        // Only the clone is modified, so the cloud and local versions stay as they were for
        // comparison.
        DTOPurchaseOrder currentObject = (DTOPurchaseOrder) getReflectObject().getCloneCopyOfLocalObject();
        ReflectArgs[] bindArgs = getBindArgs(userInfo);

        if (id == R.id.purchaseOrderMergeObject) {
            // The chosen reference is the first value of the first binding slot; null means no
            // object was chosen, and then both id and type are cleared.
            ObjectRef objectRef = (ObjectRef) bindArgs[0].values.get(0);
            if (objectRef == null) {
                currentObject.setObjectId(null);
                currentObject.setObjectType(null);
            } else {
                currentObject.setObjectId(objectRef.getObjectId());
                currentObject.setObjectType(objectRef.getObjectType());
            }
            // Reports the object and objectType properties as fixed after the clone has been
            // updated.
            onConflictFixed("object");
            onConflictFixed("object");
            onConflictFixed("objectType");
            handled = true;
        } else {
            handled = super.onFieldValueChanged(id, data, userInfo, requiredToHandle);
        }

        // Returns true whenever requiredToHandle is true, even if neither branch handled the
        // change; for example, an unmatched id with requiredToHandle true still returns true.
        return handled || requiredToHandle;
    }
}
