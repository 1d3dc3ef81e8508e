/*
 * A detail container for one batch quantity. It titles both the screen and the delete action with
 * the translated batch title and builds the descriptor for the detail view. It produces the object
 * from the guid carried by the loading data, offers no creation path from a related class, and
 * does nothing extra after loading finishes.
 */
package com.galderel.android.modules.batch;

import androidx.annotation.NonNull;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.batch.BatchQuantityDescriptor;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class BatchQuantityDetailContainer extends BaseDetailContainer<DTOBatchQuantity> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.batch_title);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues entityPresetValues) {
        return new BatchQuantityDescriptor();
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.batch_title);
    }

    @Override
    protected DTOBatchQuantity loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOBatchQuantity> loadingData) {
        // Builds the object straight from the guid through its constructor and reads no other
        // loading field.
        return new DTOBatchQuantity(loadingData.guid);
    }

    @Override
    protected DTOBatchQuantity loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOBatchQuantity> loadingData) {
        return null;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOBatchQuantity dto, @NonNull DBElementLoadingData<DTOBatchQuantity> loadingData) {
    }
}
