/*
 * Builds the conflict-merge screen for a checklist assignment from three copies: the cloud object,
 * the local object, and the clone of the local object. One group holds merge rows for the
 * template, required flag and default language, plus a read-only task row; a second group holds
 * the conflicting UDF values. Each merge row is fed a MergeData carrying the property name, all
 * three values, a title and a row id, then wrapped in a handler suited to its type (text, boolean
 * or object). Edits on these rows go to ChecklistAssignmentMergeDescriptorHandler, which matches
 * them by row id and property name.
 */
package com.galderel.android.descriptor.checklist;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.MergeBooleanDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeTextDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.ObjectDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;

public class ChecklistAssignmentMergeDescriptor extends ConflictMergeableDescriptor<DTOChecklistAssignment> {

    /**
     * Property names the user can resolve by hand; they must equal the setProperty names below and
     * the names the handler passes to onConflictFixed.
     */
    private static final String[] COMPUTE_PROPERTIES = new String[] {
            "required",
            "template",
            "defaultLanguage"
    };

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> groupViewDescriptors = new ArrayList<>();
        // Row order: template, required, default language, task; UDF conflicts follow as their own
        // group.
        groupViewDescriptors.add(
                createGroupViewDescriptor(
                        getChecklistTemplateDescriptor(),
                        getRequiredDescriptor(),
                        getDefaultLanguageDescriptor(),
                        getTaskDescriptor()));
        groupViewDescriptors.add(getConflictUdfValues());

        return groupViewDescriptors;
    }

    private BaseRowDescriptor getDefaultLanguageDescriptor() {
        // Text merge row capped at 60 characters, comparing cloud, local and local-clone
        // languages.
        MergeData mergeData = new MergeDataBuilder().setProperty("defaultLanguage")
                                                    .setCloudValue(cloudObj.getDefaultLanguage())
                                                    .setLocalValue(localObj.getDefaultLanguage())
                                                    .setLocalCloneValue(cloneCopyOfLocalObject.getDefaultLanguage())
                                                    .setFieldTitle(R.string.ChecklistAssignment_DefaultLanguage)
                                                    .setRowId(R.id.checklistAssignmentMergeDefaultLanguage)
                                                    .setTextMaxLength(60)
                                                    .build();
        MergeTextDataHandler mergeDataHandler = new MergeTextDataHandler(mergeData);

        return createDefaultStringDescriptor(mergeDataHandler);
    }

    private BaseRowDescriptor getRequiredDescriptor() {
        // Boolean merge row; its row id is the one the handler's switch action toggles.
        MergeData mergeData = new MergeDataBuilder().setProperty("required")
                                                    .setCloudValue(cloudObj.getRequired())
                                                    .setLocalValue(localObj.getRequired())
                                                    .setLocalCloneValue(cloneCopyOfLocalObject.getRequired())
                                                    .setFieldTitle(R.string.ChecklistAssignment_Required)
                                                    .setRowId(R.id.checklistAssignmentMergeRequired)
                                                    .build();
        MergeBooleanDataHandler mergeDataHandler = new MergeBooleanDataHandler(mergeData);

        return createDefaultBooleanDescriptor(mergeDataHandler);
    }

    private BaseRowDescriptor getChecklistTemplateDescriptor() {
        // Object merge row for the template; setObjectClass tells the handler the values are
        // DTOChecklistTemplate instances.
        MergeData mergeData = new MergeDataBuilder().setProperty("template")
                                                    .setCloudValue(cloudObj.getTemplate())
                                                    .setLocalValue(localObj.getTemplate())
                                                    .setLocalCloneValue(cloneCopyOfLocalObject.getTemplate())
                                                    .setFieldTitle(R.string.Checklist_Template)
                                                    .setRowId(R.id.checklistAssignmentMergeTemplate)
                                                    .setObjectClass(DTOChecklistTemplate.class)
                                                    .build();

        ObjectDataHandler objectHandler = new ObjectDataHandler(mergeData);
        return createDefaultObjectDescriptor(objectHandler);
    }

    /**
     * Task row reads only the local clone, so it shows the same activity subject whichever side
     * wins.
     */
    public BaseRowDescriptor getTaskDescriptor() {
        final BaseRowDescriptor descriptor;
        final String objectId = cloneCopyOfLocalObject.getObjectId();
        // Only "ACTIVITY" assignments get this row; an empty subject or another type gives null.
        if ("ACTIVITY".equals(cloneCopyOfLocalObject.getObjectType())) {

            final DTOActivity activity = new DTOActivity(objectId);
            final String subject = activity.getSubject();
            if (JavaUtils.isNullOrEmptyString(subject)) {
                return null;
            }

            descriptor = new NormalRowDescriptor(Language.trans(R.string.CreateActivity_Activity_L),
                                                 subject);
            descriptor.id = R.id.checklistAssignmentMergeTask;
        } else {
            descriptor = null;
        }
        return descriptor;
    }

    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(@NonNull Context context,
                                                                       @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandler,
                                                                       @NonNull DataModificationError conflict,
                                                                       ConflictMergeDescriptorHandler.ConflictMergeCallback callback) {
        // Wires the row-action listener and the conflict into the assignment-specific handler,
        // then attaches the callback.
        return new ChecklistAssignmentMergeDescriptorHandler(context, onRowActionHandler, conflict)
                .setCallback(callback);
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        return COMPUTE_PROPERTIES;
    }

}
