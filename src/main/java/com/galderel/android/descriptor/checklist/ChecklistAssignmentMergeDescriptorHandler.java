/*
 * Applies the user's merge choices for a checklist assignment to the clone of the local object
 * held by the reflect object. Picker results for default language and template arrive in
 * onFieldValueChanged; the required switch arrives in onSwitchAction. Each handled row writes its
 * value and reports its property through onConflictFixed, using the names listed by
 * ChecklistAssignmentMergeDescriptor. Any other row id is passed to the superclass.
 */
package com.galderel.android.descriptor.checklist;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

public class ChecklistAssignmentMergeDescriptorHandler extends ConflictMergeDescriptorHandler {

    public ChecklistAssignmentMergeDescriptorHandler(Context mContext,
                                                     DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandler,
                                                     DataModificationError conflict) {
        super(mContext, onRowActionHandler, conflict);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int rowId,
                                          Intent data,
                                          UserInfo userInfo,
                                          boolean isValueChanged) {
        boolean valueChanged = isValueChanged;
        boolean conflictFixed = false;
        // Changes go to the clone of the local object, which the merge descriptor also reads its
        // local-clone values from.
        final DTOChecklistAssignment localObject = (DTOChecklistAssignment) getReflectObject().getCloneCopyOfLocalObject();
        final ReflectArgs[] reflectArgs = getBindArgs(userInfo);
        if (rowId == R.id.checklistAssignmentMergeDefaultLanguage) {
            // The chosen value is the first value of the first bound ReflectArgs.
            localObject.setDefaultLanguage((String) reflectArgs[0].values.get(0));
            conflictFixed = true;
            onConflictFixed("defaultLanguage");
        } else if (rowId == R.id.checklistAssignmentMergeTemplate) {
            localObject.setTemplate((DTOChecklistTemplate) reflectArgs[0].values.get(0));
            // After a new template is set, fetchDefaultLanguage is called so the language follows
            // the new template.
            localObject.fetchDefaultLanguage();
            conflictFixed = true;
            onConflictFixed("template");
        } else {
            // Unhandled rows return the superclass result ORed with the incoming flag.
            valueChanged = super.onFieldValueChanged(rowId, data, userInfo, isValueChanged);
            return valueChanged || isValueChanged;
        }

        // Both handled branches set conflictFixed, so they always return true.
        if (conflictFixed || valueChanged) {
            valueChanged = true;
        }
        return valueChanged;
    }

    @Override
    protected boolean onSwitchAction(@IdRes int rowId) {
        final DTOChecklistAssignment localObject = (DTOChecklistAssignment) getReflectObject().getCloneCopyOfLocalObject();
        // The required row toggles the current flag; for a null clone it falls through to the
        // superclass.
        if (rowId == R.id.checklistAssignmentMergeRequired) {
            if (localObject != null) {
                localObject.setRequired(!localObject.getRequired());
                onConflictFixed("required");
                return true;
            }
        }
        return super.onSwitchAction(rowId);
    }

}
