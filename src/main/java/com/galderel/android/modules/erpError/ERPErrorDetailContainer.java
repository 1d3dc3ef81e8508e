/*
 * Detail screen for one ERP error record, built on the generic detail container. It supplies a
 * translated plural title and an ERPErrorDescriptor, plus two background loaders the base class
 * uses. One builds a creation instance tied to a related object's class and guid; the other wraps
 * an existing guid.
 */
package com.galderel.android.modules.erpError;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.erpError.ERPErrorDescriptor;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class ERPErrorDetailContainer extends BaseDetailContainer<DTOERPError> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntityPluralName_ERPErrors);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues preValues) {
        return new ERPErrorDescriptor();
    }

    @Override
    @WorkerThread
    protected DTOERPError loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOERPError> data) {
        // The new DTOERPError serves only to call getCreationInstance, whose result is cast back
        // to DTOERPError.
        return (DTOERPError) new DTOERPError().getCreationInstance(data.relatedDTOClass, data.relatedDTOGuid);
    }

    @Override
    @WorkerThread
    protected DTOERPError loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOERPError> data) {
        // Builds the DTO from the requested guid alone.
        return new DTOERPError(data.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOERPError dtoError, @NonNull DBElementLoadingData<DTOERPError> data) {
    }
}
