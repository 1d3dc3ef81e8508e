/*
 * Builds the screen rows for a batch quantity record. The bound DTO is stored in
 * onBindDTOCompleted, and the detail and creation lists are then built from the same four row
 * builders followed by an attachment group. The item and warehouse rows link to their detail
 * containers through a UserInfo that carries the linked record's guid. The batch number and
 * quantity rows exist only when isDetailType() is true. Binding must come first, because every row
 * builder reads mDTOBatchQuantity.
 */
package com.galderel.android.descriptor.batch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.item.ItemDetailContainer;
import com.galderel.android.modules.warehouse.WareHouseDetailContainer;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class BatchQuantityDescriptor extends IDescriptor {

    /**
     * Set only in onBindDTOCompleted. Each row builder dereferences it, so calling one before a
     * DTO is bound throws a NullPointerException.
     */
    private DTOBatchQuantity mDTOBatchQuantity;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T boundDTO) {
        // The cast fails with a ClassCastException if any other Persistent type is bound here.
        mDTOBatchQuantity = (DTOBatchQuantity) boundDTO;
        // fetchObject runs at bind time, before any row builder reads getBatch(), getQuantity() or
        // getWarehouse().
        mDTOBatchQuantity.fetchObject();
    }

    @NonNull
    @Override
    public List<BaseGroupDescriptor> detailDescriptor(ActionModeType actionModeType, int indexInAdapter) {
        ArrayList<BaseGroupDescriptor> groupDescriptors = new ArrayList<>();
        // Rows go in the order item, batch number, quantity, warehouse. Any of these builders may
        // return null instead of a row.
        groupDescriptors.add(CreateGroupViewDescriptor(
                getItemDescriptor(),
                getBatchNumberDescriptor(),
                getBatchQuantityDescriptor(),
                getWarehouseDescriptor()
        ));
        // The attachment group is always appended after the row group, built from the same bound
        // DTO.
        BaseGroupDescriptor allDetailAttachmentDescriptor = getAllDetailAttachmentDescriptor(mDTOBatchQuantity);
        groupDescriptors.add(allDetailAttachmentDescriptor);
        return groupDescriptors;
    }

    @NonNull
    @Override
    public ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int indexInAdapter) {
        // Same layout as the detail list. Outside detail type, the batch number and quantity
        // builders return null, so only the item and warehouse rows carry values.
        ArrayList<BaseGroupDescriptor> mDescriptor = new ArrayList<>();
        mDescriptor.add(CreateGroupViewDescriptor(
                getItemDescriptor(),
                getBatchNumberDescriptor(),
                getBatchQuantityDescriptor(),
                getWarehouseDescriptor()
        ));

        BaseGroupDescriptor allDetailAttachmentDescriptor = getAllDetailAttachmentDescriptor(mDTOBatchQuantity);
        mDescriptor.add(allDetailAttachmentDescriptor);

        return mDescriptor;
    }

    @NonNull
    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.BATCHQUANTITY;
    }

    @VisibleForTesting
    @Nullable
    public final BaseRowDescriptor getItemDescriptor() {
        // getBatch() is dereferenced without a check, so a batch quantity with no batch throws
        // here.
        DTOItem dtoItem = mDTOBatchQuantity.getBatch().getItem();
        BaseRowDescriptor descriptor = null;
        // The row is skipped only in detail type when the item is missing or not available. For
        // example, a detail view with a null item gives null, while a creation view with a null
        // item still gets a row with the default item title and a null guid.
        if (!(isDetailType() && (dtoItem == null || !dtoItem.getDTOAvailable()))) {
            String simplePickModuleTitle;
            String guid = null;
            if (dtoItem != null) {
                guid = dtoItem.realGuid();
                simplePickModuleTitle = dtoItem.pickModuleTitle();
            } else {
                simplePickModuleTitle = DTOItemUtils.getItemDefaultTitle();
            }
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.ItemStock_Detail_ItemTitle_T), getDetailLabel(dtoItem));
            descriptor.id = R.id.mBatchQuantityItem;
            // The item guid, which may be null, travels to ItemDetailContainer as the "id"
            // argument of type DTOItem.
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOItem.class, guid)};
            UserInfo userInfo = UserInfo.getActivityUserInfo(
                    ItemDetailContainer.class, simplePickModuleTitle, reflectArgs);
            descriptor.mUserInfo = userInfo;
            descriptor.configBaseParams(true, false, false, ActionModeType.MODE_SHOW);
        }

        return descriptor;
    }

    @Nullable
    private BaseRowDescriptor getBatchNumberDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (isDetailType()) {
            // In detail type a row appears only for a non-empty batch number, so a null or ""
            // number gives no row.
            String mNumber = mDTOBatchQuantity.getBatch().getNumber();
            if (!JavaUtils.isNullOrEmptyString(mNumber)) {
                descriptor = new NormalRowDescriptor(Language.trans(R.string.batch_quatity_number_lable), mNumber);
                descriptor.id = R.id.mBatchQuantityNumber;
            }
        }
        return descriptor;
    }

    @Nullable
    private BaseRowDescriptor getBatchQuantityDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (isDetailType()) {
            // getQuantity() must be non-null here. The row is added only if its string form is
            // non-empty.
            String mQuantity = mDTOBatchQuantity.getQuantity().toString();
            if (!JavaUtils.isNullOrEmptyString(mQuantity)) {
                descriptor = new NormalRowDescriptor(Language.trans(R.string.batch_quantity_lable), mQuantity);
                descriptor.id = R.id.mBatchQuantityQuantity;
            }
        }
        return descriptor;
    }

    @VisibleForTesting
    @Nullable
    public final BaseRowDescriptor getWarehouseDescriptor() {
        DTOWarehouse warehouse = mDTOBatchQuantity.getWarehouse();
        BaseRowDescriptor descriptor = null;
        // Same rule as the item row: only detail type with a missing or unavailable warehouse
        // gives null.
        if (!(isDetailType() && (warehouse == null || !warehouse.getDTOAvailable()))) {
            String simplePickModuleTitle;
            String guid = null;
            if (warehouse != null) {
                // Translations are applied before the guid, the pick title and the detail label
                // are read from the warehouse.
                DTOValueTranslationUtils.updateDtoWithTranslations(warehouse);
                guid = warehouse.realGuid();
                simplePickModuleTitle = warehouse.pickModuleTitle();
            } else {
                simplePickModuleTitle = DTOWarehouseUtilsKt.getWarehouseDefaultTitle();
            }
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.General_Warehouse_L), getDetailLabel(warehouse));
            descriptor.id = R.id.mBatchQuantityWarehouse;
            // The warehouse guid, or null when there is no warehouse, is passed to
            // WareHouseDetailContainer as the "id" argument.
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOWarehouse.class, guid)};
            UserInfo userInfo = UserInfo.getActivityUserInfo(
                    WareHouseDetailContainer.class, simplePickModuleTitle, reflectArgs);
            descriptor.mUserInfo = userInfo;
            descriptor.configBaseParams(true, false, false, ActionModeType.MODE_SHOW);
        }

        return descriptor;
    }
}
