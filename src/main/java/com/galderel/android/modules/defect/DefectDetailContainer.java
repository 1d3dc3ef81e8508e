/*
 * Detail screen for one defect. Its title is the defect's text, or the translated defect label
 * when there is no object or its text is empty. A defect is either created for a related object
 * given by class and GUID, or built from an existing GUID. Both paths run on a worker thread, and
 * nothing more happens after loading.
 */
package com.galderel.android.modules.defect;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.defect.DefectDescriptor;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class DefectDetailContainer extends BaseDetailContainer<DTODefect> {

    @Override
    public String getDefaultModuleTitle() {
        return targetObject != null && StringExtensions.isNotNullOrEmpty(targetObject.getText()) ? targetObject.getText() : Language.trans(R.string.defect);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        return new DefectDescriptor();
    }

    @WorkerThread
    @Override
    protected DTODefect loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTODefect> loadData) {
        // For creation, a blank DTODefect supplies an instance prepared for the related class and
        // GUID, and the result is cast back to DTODefect.
        return (DTODefect) new DTODefect().getCreationInstance(loadData.relatedDTOClass, loadData.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTODefect loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTODefect> loadData) {
        // For an existing record, the defect is constructed straight from the GUID in the loading
        // data.
        return new DTODefect(loadData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTODefect targetObject, @NonNull DBElementLoadingData<DTODefect> loadData) {
        // Nothing to do
    }
}
