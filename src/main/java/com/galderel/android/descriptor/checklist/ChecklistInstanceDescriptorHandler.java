/*
 * Writes the results of the checklist instance creation screen's rows back into the bound
 * instance, dispatching on the row ids that ChecklistInstanceDescriptor assigns. Switch events
 * flip the mandatory flag. Picker and text results are read from the returned Intent by fixed keys
 * and stored in the matching field.
 */
package com.galderel.android.descriptor.checklist;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.sap.fsm.R;

public class ChecklistInstanceDescriptorHandler extends ViewDescriptorHandler<DTOChecklistInstance> {

    public ChecklistInstanceDescriptorHandler(
            @NonNull Context context,
            @NonNull ChecklistInstanceCreationContainer container,
            DTOChecklistInstance object
    ) {
        super(context, container, object);
    }

    @Override
    protected boolean onSwitchAction(@IdRes int id) {
        DTOChecklistInstanceData instance = getReflectObject();
        // With no bound instance the switch event goes straight to the base class.
        if (instance != null) {
            if (id == R.id.mChecklistMandatory) {
                // Inverts the stored flag rather than reading the toggle state, so each switch
                // event flips it once.
                instance.setMandatory(!instance.getMandatory());
                return true;
            }
        }
        // Other switch ids, and a null instance, fall through to the base handler.
        return super.onSwitchAction(id);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int fieldId, Intent intent, boolean hasChanged) {
        final DTOChecklistInstance instance = getReflectObject();

        switch (fieldId) {
            case R.id.mChecklistObject:
                // The picked object arrives as two separate strings, id and type, and both are
                // written together.
                final String objectId = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "selectedObjectId");
                final String objectType = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "object_type");
                instance.setObjectIdAndType(objectId, objectType);
                instance.fetchObject();
                return true;
            case R.id.mChecklistChecklistTemplate:
                DTOSyncObject newTemplate = DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject");
                // The response object is cast to DTOChecklistTemplate; any other sync object type
                // throws ClassCastException.
                DTOChecklistTemplate template = (DTOChecklistTemplate) newTemplate;
                instance.setTemplate(template);
                return true;
            case R.id.mChecklistResponsiblePerson:
                DTOPerson responsiblePerson = DescriptorHandlerUtils.getPersonFromIntent(intent, "responseObject");
                instance.setResponsiblePerson(responsiblePerson);
                return true;
            case R.id.mChecklistDescription:
                String description = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY");
                instance.setDescription(description);
                return true;
            case R.id.mChecklistLanguage:
                // The picker result arrives as a Serializable under the picker key and is cast to
                // String.
                final String language = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(intent, "SELECTED_PICKER_ITEM_KEY");
                instance.setLanguage(language);
                return true;
        }

        // Unknown field ids return false without calling the base class, unlike onSwitchAction.
        return false;
    }
}
