/*
 * Describes the purchase-order form for detail, creation and editing on top of the shared sales
 * order and quotation descriptor, changing only the related-object row and the attachment rules.
 * The bound purchase order is captured in onBindDTOCompleted and then read by getObjectDescriptor
 * and getAttachmentsGroupForCreation, so binding must finish before either is called. In create or
 * edit mode the object row opens a picker, and in detail mode it opens the related object's detail
 * screen.
 */
package com.galderel.android.descriptor.purchaseorder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOPurchaseOrdersUtils;
import com.sap.fsm.R;

public class PurchaseOrderDescriptor extends SalesOrderAndSalesQuotationDescriptor {
    /**
     * Null until onBindDTOCompleted runs; getObjectDescriptor dereferences it without a check.
     */
    private DTOPurchaseOrder purchaseOrder;

    public PurchaseOrderDescriptor(@NonNull Options options) {
        super(options);
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T obj) {
        // Assigned before delegating to super so the field is already set for whatever the
        // superclass completion does; binding anything other than a DTOPurchaseOrder throws
        // ClassCastException here.
        purchaseOrder = (DTOPurchaseOrder) obj;
        super.onBindDTOCompleted(obj);
    }

    @Override
    public BaseRowDescriptor getObjectDescriptor() {
        ObjectRef objectRef = purchaseOrder.fetchObject();
        // In detail mode a purchase order with no related object gets no object row at all, while
        // create and edit modes still show a placeholder row.
        if (objectRef == null && isDetailType()) {
            return null;
        }
        String title;
        String label;
        if (objectRef == null) {
            title = Language.trans(R.string.General_Object_F);
            label = null;
        } else {
            title = objectRef.getRelatedObject().fetchDisplayName();
            label = IDescriptor.getDetailLabel(objectRef.getRelatedObject());
        }

        BaseRowDescriptor objectDescriptor = new NormalRowDescriptor(title, label);
        // This id is the one PurchaseOrderDescriptorHandler matches to bind the picked object back
        // into the purchase order.
        objectDescriptor.id = R.id.mSalesOrderAndQuotationObject;

        // During linked creation no user info is attached, so the row gets neither picker nor
        // navigation data.
        if (!isLinkedCreation()) {
            if (isCreateOrEdit()) {
                objectDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
                // Four binding slots for the picker result, the first two typed as String.
                ReflectArgs[] bindArgs = new ReflectArgs[]{
                        new ReflectArgs(String.class),
                        new ReflectArgs(String.class),
                        new ReflectArgs(),
                        new ReflectArgs()};
                objectDescriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(Language.trans(R.string.CreateActivity_SelectObject_T), bindArgs);
                // Restricts the picker with the excluded book permissions from
                // DTOPurchaseOrdersUtils, limits activities to assignments and tasks, and sets the
                // allow_any_sc_status flag.
                objectDescriptor.mUserInfo.putInfo("object_pick_exclude_bookpermissions", DTOPurchaseOrdersUtils.fetchBookPermissions());
                objectDescriptor.mUserInfo.putInfo("object_pick_activity_types", new String[]{DTOActivityUtils.ActivityTypes.ASSIGNMENT.name(), DTOActivityUtils.ActivityTypes.TASK.name()});
                objectDescriptor.mUserInfo.putInfo("allow_any_sc_status", true);
            } else if (isDetailType() && objectRef != null && objectRef.getRelatedObject().pickDetailContainer() != null) {
                // Passes the related object's class and id so the detail screen can locate it.
                ReflectArgs[] bindArgs = {new ReflectArgs(null, objectRef.getRelatedObject().getClass(), objectRef.getObjectId())};
                objectDescriptor.mUserInfo = UserInfo.getActivityUserInfo(objectRef.getRelatedObject().pickDetailContainer(),
                        objectRef.getRelatedObject().pickModuleTitle(), bindArgs);
            }
        }
        return objectDescriptor;
    }


    @Override
    protected boolean canDeleteAttachments() {
        return true;
    }

    @Override
    protected boolean canDeleteSyncedAttachment(@NonNull DTOAttachment dtoAttachment) {
        return DTOAttachmentUtilsKt.hasPermissionToDeleteAttachment(dtoAttachment);
    }

    @Nullable
    @Override
    protected GroupViewDescriptor getAttachmentsGroupForCreation() {
        return getAllAttachmentDescriptor(null, purchaseOrder, DTOAttachment.EnumAttachmentObjectType.PURCHASEORDER);
    }
}
