/*
 * Builds the effort filter screen from an EffortFilterEntity. It adds a sorting group holding the
 * sort-by row, then a filter group with an approval decision status picker row and an "is mine"
 * toggle row. Each row carries a view id, and EffortFilterDescriptorHandler switches on those ids
 * to write changes back into the same entity.
 */
package com.galderel.android.descriptor.effort;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.entity.EffortFilterEntity;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EffortFilterDescriptor extends BaseFilterDescriptor<EffortFilterEntity> {

    public EffortFilterDescriptor(@NonNull EffortFilterEntity reflectObject) {
        super(reflectObject);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType actionModeType, int mode) {
        ArrayList<BaseGroupDescriptor> resultDescriptor = new ArrayList<>();

        resultDescriptor.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.effortFilterSortByRow)));
        resultDescriptor.add(createBaseFilterGroupDescriptor(getStatusDescriptor(), getIsMineDescriptor()));

        return resultDescriptor;
    }

    private BaseRowDescriptor getStatusDescriptor() {
        String status = getFilterEntity().getApprovalDecisionStatus();
        String title = Language.trans(R.string.effort_approval_decision_status);
        // When no status is set, the row shows its title with no description.
        String description = status == null ? null : DTOApproval.pickDecisionStatusDescription(status);
        BaseRowDescriptor statusDescriptor = new NormalRowDescriptor(title, description);
        statusDescriptor.id = R.id.effortFilterStatus;
        // The picker gets the current status as a String ReflectArgs, and the entity's
        // pickStatusDescription as its choices.
        statusDescriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(title, new ReflectArgs[]{
                new ReflectArgs(null, String.class, status)
        }, getFilterEntity().pickStatusDescription());
        // This row is set up in MODE_PICK, while the toggle row below uses the three-argument
        // configBaseParams.
        statusDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return statusDescriptor;
    }

    @NonNull
    private BaseRowDescriptor getIsMineDescriptor() {
        boolean isMine = getFilterEntity().getIsMine();
        BaseRowDescriptor isMineDescriptor =
                new ToggleRowDescriptor(Language.trans(R.string.Activities_Segment_My_L), null, isMine);
        isMineDescriptor.id = R.id.effortFilterMine;
        // The toggle's two options are TRUE and FALSE, and the current isMine value is passed as a
        // boolean ReflectArgs.
        isMineDescriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{Boolean.TRUE, Boolean.FALSE},
                new ReflectArgs[]{new ReflectArgs(null, boolean.class, isMine)});
        isMineDescriptor.configBaseParams(true, false, false);
        return isMineDescriptor;
    }
}
