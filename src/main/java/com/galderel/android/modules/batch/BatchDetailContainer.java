/*
 * A detail container for generic sync objects in which each hook yields nothing: no default title,
 * no descriptor, no object from either background loader, and no work once persistent loading
 * finishes.
 */
package com.galderel.android.modules.batch;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;

public class BatchDetailContainer extends BaseDetailContainer<DTOSyncObject> {

    @Override
    public String getDefaultModuleTitle() {
        return null;
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        return null;
    }

    /**
     * Runs on a worker thread; returning null here means no object is produced for the guid in the
     * loading data.
     */
    @Override
    @WorkerThread
    protected DTOSyncObject loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOSyncObject> loadingData) {
        return null;
    }

    @Override
    @WorkerThread
    protected DTOSyncObject loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOSyncObject> loadingData) {
        return null;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOSyncObject dto, @NonNull DBElementLoadingData<DTOSyncObject> loadingData) {
    }

}
