/*
 * Provides the merge-conflict view for the chargeOption field of a DTOEmmeInstance, as a single
 * group holding one boolean-style row. The row compares the cloud, local and local-clone values
 * through a ChargeableDataHandler. The same property name is the only entry in the manually
 * resolvable list, which subclasses extend.
 */
package com.galderel.android.descriptor.conflict;

import androidx.annotation.StringRes;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.ChargeableDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EmmeMergeDescriptor<T extends DTOEmmeInstance> extends ConflictMergeableDescriptor<T> {

    protected static final String[] EMME_CONFLICTED_PROPERTIES = {"chargeOption"};

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        final ArrayList<GroupViewDescriptor> mergeDescriptors = new ArrayList<>();
        // The chargeable row goes into its own group, so the returned list holds exactly one
        // group.
        mergeDescriptors.add(createGroupViewDescriptor(getChargeableDescriptor()));
        return mergeDescriptors;
    }

    protected BaseRowDescriptor getChargeableDescriptor() {
        final MergeData chargeableMergeData = new MergeDataBuilder()
                .setProperty("chargeOption")
                .setCloudValue(cloudObj.getChargeOption())
                .setLocalValue(localObj.getChargeOption())
                .setLocalCloneValue(cloneCopyOfLocalObject.getChargeOption())
                .setFieldTitle(getChargeableFieldTitle())
                .setRowId(R.id.emmeMergeChargeable)
                .build();
        return createDefaultBooleanDescriptor(new ChargeableDataHandler(chargeableMergeData));
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        return EMME_CONFLICTED_PROPERTIES;
    }

    @StringRes
    protected int getChargeableFieldTitle() {
        // This is the default title, and subclasses may override it to label the row differently.
        return R.string.General_MileageChargable_L;
    }
}
