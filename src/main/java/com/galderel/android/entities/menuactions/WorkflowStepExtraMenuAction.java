/*
 * Specializes the menu action for one workflow step: the label is the status definition's
 * translated name, the type is always WORKFLOW_STEP, and the DTOServiceAssignmentStatusDefinition
 * travels with the action. The parcel holds the base fields followed by the definition, so reading
 * and writing must keep that order.
 */
package com.galderel.android.entities.menuactions;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;

public class WorkflowStepExtraMenuAction extends ExtraMenuAction {
    /**
     * Declared here so that unparceling by this class yields a WorkflowStepExtraMenuAction with
     * its status definition.
     */
    public static final Creator<WorkflowStepExtraMenuAction> CREATOR = new Creator<WorkflowStepExtraMenuAction>() {
        @Override
        public WorkflowStepExtraMenuAction createFromParcel(Parcel in) {
            return new WorkflowStepExtraMenuAction(in);
        }

        @Override
        public WorkflowStepExtraMenuAction[] newArray(int size) {
            return new WorkflowStepExtraMenuAction[size];
        }
    };

    private final DTOServiceAssignmentStatusDefinition statusDefinition;

    /**
     * Uses the label constructor, so the entry is visible by default and the translated name is
     * taken once, when the action is created.
     */
    public WorkflowStepExtraMenuAction(@NonNull DTOServiceAssignmentStatusDefinition statusDefinition) {
        super(
                statusDefinition.fetchTranslatedName(),
                ExtraMenuActionType.WORKFLOW_STEP
        );
        this.statusDefinition = statusDefinition;
    }

    protected WorkflowStepExtraMenuAction(Parcel in) {
        super(in);
        // Read after the base fields because writeToParcel appends the definition after calling
        // super.
        statusDefinition = in.readParcelable(DTOServiceAssignmentStatusDefinition.class.getClassLoader());
    }

    public DTOServiceAssignmentStatusDefinition getStatusDefinition() {
        return statusDefinition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The definition is written last, mirroring the order in the Parcel constructor.
        dest.writeParcelable(statusDefinition, flags);
    }
}
