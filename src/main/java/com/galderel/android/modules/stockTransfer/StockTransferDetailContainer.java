/*
 * Drives the detail screen for creating and saving a stock transfer, optionally tied to a group of
 * reserved material items passed in the user info. The descriptor step builds the quantity handler
 * and reads that group. The same group is later used to create a new transfer and to check
 * quantities on save. Saving rejects quantities that are too large, then moves the temporary
 * quantity into stock, marks the transfer complete and unsynchronized, persists it and flags
 * reserved material and activity data for refresh.
 */
package com.galderel.android.modules.stockTransfer;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.descriptor.stockTransfer.StockTransferDescriptor;
import com.galderel.android.descriptor.stockTransfer.StockTransferDescriptorHandler;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.util.DTOReservedMaterialUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

import java.math.BigDecimal;

public class StockTransferDetailContainer extends BaseDetailContainer<DTOStockTransfer> {

    private MaterialBookingQuantityHandler quantityHandler;
    /**
     * Set only in onCreateDescriptor, and null when the user info has no group entry; creation and
     * the save check use whatever value it holds at that time.
     */
    private ReservedMaterialGroup group;

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.stock_transfer_title);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues standardValues) {
        // create the quantity handler
        quantityHandler = new MaterialBookingQuantityHandler(GalderelApplication.getCompanySettings());

        // determine if we have group items
        if (mUserInfo.containsKey("reserved_material_group_items")) {
            group = (ReservedMaterialGroup) mUserInfo.getInfoValue("reserved_material_group_items");
        }
        return new StockTransferDescriptor(group, quantityHandler);
    }

    @WorkerThread
    @Override
    protected DTOStockTransfer loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOStockTransfer> loadingData) {
        // A new transfer is built from the group, which is still null here unless
        // onCreateDescriptor has already run and found one.
        return (DTOStockTransfer) new DTOStockTransfer().getCreationInstance(group);
    }

    @WorkerThread
    @Override
    protected DTOStockTransfer loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOStockTransfer> loadingData) {
        // An existing transfer is created directly from the guid in the loading data.
        return new DTOStockTransfer(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOStockTransfer persistent, @NonNull DBElementLoadingData<DTOStockTransfer> loadingData) {

    }

    @Override
    public DescriptorDefaultHandler<DTOStockTransfer> getDescriptorActionHandler() {
        return new StockTransferDescriptorHandler(this, this, targetObject);
    }

    @Override
    protected boolean saveDTOObject(DTOStockTransfer element) {
        // When the selected quantity is too big for the group, a message dialog is shown and false
        // is returned before anything on the transfer is changed.
        if (element.checkIsSelectedQuantityTooBig(group)) { // verify
            new MessageDialog.Builder().setMessage(DTOReservedMaterialUtils.getMaterialConsumptionExceedsQuantityMessage())
                    .build().show(getSupportFragmentManager(), null);
            return false;
        }

        // The stock quantity is read before the temporary value is copied in, so
        // updateLocalUsedForUpdate receives the pre-save stock; reading it afterwards would pass
        // the new value.
        BigDecimal oldStock = element.getItemStockQuantity();
        element.setItemStockQuantityFromTemp();
        element.setComplete(true);
        element.setSynchronized(false);
        element.saveBatchQuantity();
        element.updateSerialNumbers();
        element.updateLocalUsedForUpdate(oldStock);

        // Persisting happens only after all fields are updated; then reserved material and
        // activity data are marked as needing a refresh.
        RepositoryProvider.getRepository().newOrUpdateObj(element);
        RefreshManager.getInstance().needRefresh(DTOReservedMaterial.class);
        RefreshManager.getInstance().needRefresh(DTOActivity.class);

        return true;
    }
}
