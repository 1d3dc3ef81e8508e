/*
 * Shows a single checklist assignment. A new assignment is created against a related object, with
 * its required flag taken from the creation presets, and an existing one is loaded by guid. The
 * Delete and Edit menu actions are added together with the object's own canBeDeleted and
 * canBeEdited results. Saving marks the assignment complete and writes it to the repository.
 */
package com.galderel.android.modules.checklistAssignment;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.checklist.ChecklistAssignmentDescriptor;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.sap.fsm.R;

import java.util.ArrayList;

public class ChecklistAssignmentDetailContainer extends BaseDetailContainer<DTOChecklistAssignment> {
    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntitySingularName_ChecklistAssignment);
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues) {
        return new ChecklistAssignmentDescriptor(presetValues);
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.EntitySingularName_ChecklistAssignment);
    }

    @Override
    protected String getDeleteLabel() {
        // The delete label reuses the translated entity name from getEditTitle.
        return getEditTitle();
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOChecklistAssignment targetObject, ArrayList<DTOReportTemplate> reportTemplates) {
        ArrayList<ExtraMenuAction> menuActions = new ArrayList<>();
        // Both actions are always added, each with the object's own canBeDeleted or canBeEdited
        // result.
        menuActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, targetObject.canBeDeleted()));
        menuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, targetObject.canBeEdited()));
        return menuActions;
    }

    @Override
    @WorkerThread
    protected DTOChecklistAssignment loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOChecklistAssignment> elementLoadingData) {
        DTOChecklistAssignment dto = new DTOChecklistAssignment().getCreationInstance(elementLoadingData.relatedDTOClass, elementLoadingData.relatedDTOGuid);
        // The preset may be absent; a null value is treated as not required.
        Boolean required = elementLoadingData.creationPresetValues.readPresetValue(R.id.mChecklistAssignmentRequired);
        // The null check prevents a NullPointerException when unboxing the Boolean.
        dto.setRequired(required != null && required);
        return dto;
    }

    @Override
    @WorkerThread
    protected DTOChecklistAssignment loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOChecklistAssignment> elementLoadingData) {
        return new DTOChecklistAssignment(elementLoadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOChecklistAssignment dto, @NonNull DBElementLoadingData<DTOChecklistAssignment> dtoInBackground) {
        //do nothing
    }

    @Override
    protected boolean saveDTOObject(DTOChecklistAssignment dto) {
        // The assignment is marked complete before the write, and the method returns true no
        // matter what the repository does.
        dto.setComplete(true);
        RepositoryProvider.getRepository().newOrUpdateObj(dto);
        return true;
    }

    @Override
    protected void deleteDTOObject(DTOChecklistAssignment dto) {
        // Deleting the assignment's related objects is left to the object itself.
        dto.deleteRelatedObjs();
    }
}
