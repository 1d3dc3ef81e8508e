/*
 * Registers checklist assignments as a module by linking DTOChecklistAssignment to
 * ChecklistAssignmentDetailContainer as its detail screen, with a translated prompt as the create
 * title.
 */
package com.galderel.android.modules.checklistAssignment;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class ChecklistAssignmentModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOChecklistAssignment.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ChecklistAssignmentDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        // The prompt is translated through Language each time the title is requested.
        return Language.trans(R.string.Checklist_CreateChecklistlPrompt);
    }
}
