/*
 * Builds the creation form for a service checkout as a single custom-styled group whose only row
 * is a technician header, and hides report-settings UDFs from that form. The checkout is captured
 * in onBindDTOCompleted, and getHeaderDescriptor reads it later, so binding must happen before the
 * creation descriptor is built. The header greets the checkout activity's responsible person. It
 * switches to a thank-you text with a summary when that person has several assignments in the same
 * service call and at least one other open one.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.TechnicianHeaderRowData;
import com.galderel.android.descriptor.TechnicianHeaderRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOServiceCheckoutUtils;
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.udf.UdfValueValidator;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public final class MarkServiceCheckoutDescriptor extends IDescriptor {

    private final CreatableObjectPresetValues preset;
    private final boolean includeCheckedOutClosedAssignments;

    /**
     * Set only by onBindDTOCompleted; getHeaderDescriptor dereferences it without a null check.
     */
    private DTOServiceCheckout dtoServiceCheckout;

    public MarkServiceCheckoutDescriptor(CreatableObjectPresetValues preset, boolean includeCheckedOutClosedAssignments) {
        this.preset = preset;
        this.includeCheckedOutClosedAssignments = includeCheckedOutClosedAssignments;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        dtoServiceCheckout = (DTOServiceCheckout) dto;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.SERVICECHECKOUT;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType mode, int resId) {
        final ArrayList<BaseGroupDescriptor> groupList = new ArrayList<>();

        groupList.add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, getHeaderDescriptor()));

        return groupList;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType mode, int resId) {
        return null;
    }

    @NonNull
    private TechnicianHeaderRowDescriptor getHeaderDescriptor() {
        final ArrayList<String> appliedFilter = GroupCheckoutFilterContainer.readCurrentFilterCacheFromDisk();
        // The filter from GroupCheckoutFilterContainer's disk cache narrows the same-service-call
        // assignments, and the constructor flag decides whether checked-out closed ones are
        // included.
        final List<DTOActivity> sameDayAssignments = dtoServiceCheckout.checkoutActivity().fetchSameServiceCallAssignmentsFiltered(appliedFilter, includeCheckedOutClosedAssignments, false, true);

        final DTOPerson responsible = dtoServiceCheckout.checkoutActivity().loadResponsible();
        // With no responsible person, the default header is formatted with an empty name and the
        // counting loop below is skipped, so both counts stay 0.
        final String responsibleDescribe = responsible == null ? "" : responsible.fetchDetailDescribe();

        String headerText = String.format(Language.trans(R.string.youre_done), responsibleDescribe);
        String sumeriseMessage = null;

        int assignmentCount = 0;
        int activeAssignmentCount = 0;

        // Only assignments whose responsible has the same realGuid are counted; an assignment
        // counts as active when it is open and not locked.
        if (responsible != null) {
            for (DTOActivity dtoActivity : sameDayAssignments) {
                DTOPerson dtoActivityResponsible = dtoActivity.loadResponsible();
                if (dtoActivityResponsible != null && dtoActivityResponsible.realGuid().equals(responsible.realGuid())) {
                    assignmentCount++;
                    if (DTOActivityUtils.isActivityOpen(dtoActivity) && !DTOActivityUtils.isAssignmentLocked(dtoActivity)) {
                        activeAssignmentCount++;
                    }
                }
            }
        }

        // One is taken off the active count before the check. For example, 3 matching assignments
        // with 2 active give a summary of 3 and 1, while 3 matching with only 1 active drops to 0
        // and keeps the default header.
        if (assignmentCount > 1) {
            activeAssignmentCount--;
            if (activeAssignmentCount > 0) {
                // responsible cannot be null here, because assignmentCount only rises above 1
                // inside the responsible != null branch.
                headerText = String.format(Language.trans(R.string.thanks_for_great_work), responsible.fetchDetailDescribe());
                sumeriseMessage = String.format(Language.trans(R.string.checkout_number_assignments), assignmentCount, activeAssignmentCount);
            }

        }
        TechnicianHeaderRowData data = new TechnicianHeaderRowData(headerText, sumeriseMessage, responsible);

        return new TechnicianHeaderRowDescriptor(R.id.serviceCheckoutHeader, data);
    }

    @Override
    public BaseRowDescriptor getCreationUDFRow(@NonNull UdfValue udfValue, @NonNull UdfValueValidator valueValidator, Iterable<UdfValue> iterable, UserInfo info) {
        // A null row leaves report-settings UDFs out of the creation form; every other UDF gets
        // the base row.
        if (DTOServiceCheckoutUtils.isReportSettingsUDF(udfValue)) {
            return null;
        }

        return super.getCreationUDFRow(udfValue, valueValidator, iterable, info);
    }
}
