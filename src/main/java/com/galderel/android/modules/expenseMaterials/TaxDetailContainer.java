/*
 * Detail screen for a tax record. Both load paths, a new record from a related object and an
 * existing record by guid, pass through applyFilteringDate. That method calls fetchMaxRateByDate
 * with the filtering date from the screen's user info when one is set.
 */
package com.galderel.android.modules.expenseMaterials;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.tax.TaxDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class TaxDetailContainer extends BaseDetailContainer<DTOTax> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.SalesOrderReport_Tax);
    }

    @Override
    protected IDescriptor onCreateDescriptor(@Nullable CreatableObjectPresetValues preSetData) {
        // Presets are ignored, so the descriptor is built the same way for new and existing
        // records.
        return new TaxDescriptor();
    }

    @Override
    protected DTOTax loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOTax> dbElementLoadingData) {
        return applyFilteringDate((DTOTax) new DTOTax().getCreationInstance(dbElementLoadingData.relatedDTOClass, dbElementLoadingData.relatedDTOGuid));
    }

    @Override
    protected DTOTax loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOTax> dbElementLoadingData) {
        return applyFilteringDate(new DTOTax(dbElementLoadingData.guid));
    }

    private DTOTax applyFilteringDate(DTOTax taxData) {
        UserInfo userInfo = mUserInfo;
        // Nothing happens unless the record and its rates exist and the user info is set and holds
        // filtering_date_key. A stored date of zero or below is skipped too, so a value of 0
        // leaves the record as loaded. The same record is returned in every case.
        if (taxData != null && taxData.getRates() != null
                && userInfo != null && userInfo.containsKey("filtering_date_key")) {
            long serviceCallDate = mUserInfo.getLong("filtering_date_key");
            if (serviceCallDate > 0) {
                taxData.fetchMaxRateByDate(serviceCallDate);
            }
        }
        return taxData;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOTax persistent, @NonNull DBElementLoadingData<DTOTax> dbElementLoadingData) {
        // no special treatment applicable here
    }

}
