/*
 * Detail container for group records. It supplies a GroupDescriptor to the base class and builds a
 * DTOGroup in one of two ways: from a related class and GUID, or from the group's own GUID. The
 * module title and the delete label both come from the same label helper. Both loaders are marked
 * to run on a worker thread, and nothing extra happens once persistent loading finishes.
 */
package com.galderel.android.modules.group;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.group.GroupDescriptor;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;

public class GroupDetailContainer extends BaseDetailContainer<DTOGroup> {

    @Override
    public String getDefaultModuleTitle() {
        return getDefLabelFromDto();
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues createdObjectPresetValues) {
        return new GroupDescriptor();
    }

    @Override
    protected String getDeleteLabel() {
        return getDefLabelFromDto();
    }

    @WorkerThread
    @Override
    protected DTOGroup loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOGroup> details) {
        // Builds the group from the related DTO class and GUID in the loading details; the cast
        // means any instance that is not a DTOGroup throws ClassCastException here.
        return (DTOGroup) new DTOGroup().getCreationInstance(details.relatedDTOClass, details.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOGroup loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOGroup> details) {
        return new DTOGroup(details.guid);
    }

    private String getDefLabelFromDto() {
        // Uses the loaded object's type label once targetObject is set; until then falls back to
        // the translated singular label stored under the null key of TYPE_LABELS_SINGULAR.
        return targetObject != null ? targetObject.obtainTypeLabel() : Language.trans(DTOGroup.TYPE_LABELS_SINGULAR.get(null));
    }

    @Override
    protected void onPersistentLoadingFinished(DTOGroup loadedDTOGroup, @NonNull DBElementLoadingData<DTOGroup> loadingDetails) {
        // Intentionally empty
    }
}
