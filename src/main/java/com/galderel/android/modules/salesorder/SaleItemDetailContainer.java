/*
 * Detail screen for one sale item that never saves the item itself: confirming it returns the item
 * to the caller as an activity result. An edited item with no guid comes straight from the user
 * info, while an item with a guid is loaded from the database as the class named in the user info.
 * In both cases the default unit price from the user info is stored on the descriptor. The action
 * handler copies that price when it is created, and the descriptor gets the branch id from the
 * user info when it is made.
 */
package com.galderel.android.modules.salesorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.salesorder.SaleItemDescriptionHandler;
import com.galderel.android.descriptor.salesorder.SaleItemDescriptor;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.util.BaseSaleItemUtils;
import com.galderel.android.modules.PersistentDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;

public class SaleItemDetailContainer extends PersistentDetailContainer<BaseSaleItem> {

    /**
     * Intent and user-info keys shared with callers: the returned item, the branch id, the item to
     * edit, its default price, and a discount to apply.
     */
    public static final String SALE_ITEM_RESULT_KEY = "sale_item_result_key";
    public static final String SALE_ITEM_BRANCH_ID = "sale_item_branch_id_key";
    public static final String SALE_ITEM_EDIT_VALUE_KEY = "sale_item_edit_value_key";
    public static final String SALE_ITEM_DEFAULT_PRICE_KEY = "sale_item_default_price_key";
    public static final String SALE_ITEM_DISCOUNT = "sale_item_discount";

    @Override
    protected IDescriptor onCreateDescriptor(@Nullable CreatableObjectPresetValues creatableObjectPresetValues) {
        SaleItemDescriptor descriptor = new SaleItemDescriptor();
        // Without user info the descriptor gets no branch id.
        if (mUserInfo != null) {
            String branchId = mUserInfo.getString(SALE_ITEM_BRANCH_ID, null);
            descriptor.setBranchId(branchId);
        }
        return descriptor;
    }

    @Override
    protected DescriptorDefaultHandler<BaseSaleItem> createDescriptorActionHandler() {
        SaleItemDescriptionHandler dadh = new SaleItemDescriptionHandler(this, this, targetObject);
        dadh.setDefaultUnitPrice(((SaleItemDescriptor) getDescriptor()).getDefaultUnitPrice());
        return dadh;
    }

    @Override
    protected void onGoModuleTypeLoaded(CreatableObjectPresetValues presetValues) {
        super.onGoModuleTypeLoaded(presetValues);
        // an edited item is bound by class alone (no guid): it is taken from the user info
        if (goModuleType == MODULE_TYPE_EDIT && guid == null) {
            // Edit mode with no guid loads by class, so the item comes from `loadDtoInBkgByClass`
            // rather than the database.
            initializeObject(null, new PersistentLoadingListener(false));
        }
    }

    @Override
    protected BaseSaleItem loadDtoInBkgByClass(@NonNull DBElementLoadingData<BaseSaleItem> data) {
        // The default price comes from the loading data's user info. The item itself is the
        // in-memory object passed under the edit key, with no database read.
        SyncMonetary syncMonetary = (SyncMonetary) data.userInfo.getInfoValue(SALE_ITEM_DEFAULT_PRICE_KEY);
        ((SaleItemDescriptor) getDescriptor()).setDefaultUnitPrice(syncMonetary);
        return (BaseSaleItem) mUserInfo.getInfoValue(SALE_ITEM_EDIT_VALUE_KEY);
    }

    @Override
    protected BaseSaleItem loadDtoInBkgByGuid(@NonNull DBElementLoadingData<BaseSaleItem> data) {
        Class dtoClass = data.userInfo.getObjectClass("dto_related_class");
        // The class to load is taken from the user info's "dto_related_class" entry.
        BaseSaleItem saleItem = BaseSaleItemUtils.loadSaleItemFromDb(data.guid, dtoClass);
        SyncMonetary syncMonetary = (SyncMonetary) data.userInfo.getInfoValue(SALE_ITEM_DEFAULT_PRICE_KEY);
        ((SaleItemDescriptor) getDescriptor()).setDefaultUnitPrice(syncMonetary);
        // Runs after the default price is set on the descriptor, and before any caller discount,
        // which then takes precedence.
        saleItem.updateWithDefaultValuesIfNecessary();

        //apply the discount passed by the caller, if any
        if (data.userInfo.containsKey(SaleItemDetailContainer.SALE_ITEM_DISCOUNT))
            saleItem.setDiscount(data.userInfo.getBigDecimal(SaleItemDetailContainer.SALE_ITEM_DISCOUNT));

        return saleItem;
    }

    @Override
    protected void onPersistentLoadingFinished(BaseSaleItem dto, @NonNull DBElementLoadingData<BaseSaleItem> data) {
    }

    @Override
    protected final boolean canBeSaved(BaseSaleItem baseSaleItem) {
        // Whether saving is allowed is decided entirely by the item.
        return baseSaleItem.canBeSaved();
    }

    @Override
    protected boolean onInterceptSavedMenuAction(BaseSaleItem baseSaleItem) {
        //the item is handed back to the caller instead of being saved here
        Intent actResult = new Intent();
        // The cast relies on the runtime item being Parcelable. Returning true marks the save
        // action as handled, so the caller receives the item with `RESULT_OK` and this screen
        // closes.
        actResult.putExtra(SALE_ITEM_RESULT_KEY, (Parcelable) baseSaleItem);
        setResult(Activity.RESULT_OK, actResult);
        finish();
        return true;
    }

    /**
     * No default title is provided.
     *
     * @return null
     */
    @Override
    public String getDefaultModuleTitle() {
        return null;
    }
}
