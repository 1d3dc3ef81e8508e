/*
 * Detail container for time tasks: it gives a translated default title and an ExpenseDescriptor
 * built from the preset values. On a worker thread it produces the DTOTimeTask, either as a
 * creation instance tied to a related object or constructed from a guid. Finishing the load
 * triggers no further work.
 */
package com.galderel.android.modules.timeTask;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.expense.ExpenseDescriptor;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class TimeTaskDetailContainer extends BaseDetailContainer<DTOTimeTask> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.TimeTasks_Tasks_T);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues creatableValues) {
        return new ExpenseDescriptor(creatableValues);
    }

    @WorkerThread
    @Override
    protected DTOTimeTask loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOTimeTask> loadingData) {
        // The cast is needed because getCreationInstance returns a broader type. The related class
        // and guid from the loading data decide which object the new task is created against.
        return (DTOTimeTask) new DTOTimeTask().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOTimeTask loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOTimeTask> loadingData) {
        return new DTOTimeTask(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOTimeTask persistent, @NonNull DBElementLoadingData<DTOTimeTask> dtoLongDBElementLoadingData) {

    }

}
