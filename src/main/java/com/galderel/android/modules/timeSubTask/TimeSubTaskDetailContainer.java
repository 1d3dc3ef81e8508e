/*
 * Detail container for time subtasks: it supplies a translated default title and an
 * ExpenseDescriptor built from the preset values. On a worker thread it produces the
 * DTOTimeSubTask, either as a creation instance relative to a related object or constructed from a
 * guid, depending on which loader the base container calls. No extra work happens once loading
 * finishes.
 */
package com.galderel.android.modules.timeSubTask;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.expense.ExpenseDescriptor;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

public class TimeSubTaskDetailContainer extends BaseDetailContainer<DTOTimeSubTask> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntityPluralName_TimeSubTask);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues creatableValues) {
        return new ExpenseDescriptor(creatableValues);
    }

    @WorkerThread
    @Override
    protected DTOTimeSubTask loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOTimeSubTask> loadingData) {
        // The cast shows that getCreationInstance returns a broader type than DTOTimeSubTask. The
        // related class and guid from the loading data are passed through, so the new instance is
        // created relative to that related object.
        return (DTOTimeSubTask) new DTOTimeSubTask().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOTimeSubTask loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOTimeSubTask> loadingData) {
        return new DTOTimeSubTask(loadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOTimeSubTask persistent, @NonNull DBElementLoadingData<DTOTimeSubTask> dtoLongDBElementLoadingData) {

    }

}
