/*
 * Builds the conflict-merge screen for a person, where person status is the only manually
 * resolvable property. One group holds one status row. Its icon comes from comparing the cloud,
 * local and cloned local values, and its text comes from the cloned local copy.
 * areConflictsResolved is true only when every entry in the conflicted-properties map is true, so
 * an empty map counts as resolved.
 */
package com.galderel.android.descriptor.person;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.dto.DTOPerson;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Map;

public class PersonMergeDescriptor extends ConflictMergeableDescriptor<DTOPerson> {

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();
        descriptors.add(this.createGroupViewDescriptor(
                getPersonStatusDescriptor()));
        return descriptors;
    }

    private BaseRowDescriptor getPersonStatusDescriptor() {
        // The base class derives the icon from the three "personStatus" values: cloud, local and
        // the cloned local copy.
        final Drawable statusIcon = getIconDrawableFromProperty(
                "personStatus",
                this.cloudObj.getPersonStatus(),
                this.localObj.getPersonStatus(),
                this.cloneCopyOfLocalObject.getPersonStatus());
        final BaseRowDescriptor retObj = new NormalRowDescriptor(statusIcon,
                Language.trans(R.string.General_PersonStatus_L),
                Language.trans(this.cloneCopyOfLocalObject.resolveStatusDescription(false)));

        // Configures the row for pick mode.
        retObj.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        retObj.id = R.id.mPersonMergeStatus;
        return retObj;
    }

    /**
     * Public static array: the same instance is returned to every caller, so changing an element
     * changes it for all instances.
     */
    public static String computeProperties[] = new String[] {"personStatus"};

    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }

    @Override
    public boolean areConflictsResolved() {
        // Returns false at the first unresolved entry. A null Boolean value would throw when
        // unboxed.
        for (Map.Entry<String, Boolean> entry : conflictedProperties.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }
}
