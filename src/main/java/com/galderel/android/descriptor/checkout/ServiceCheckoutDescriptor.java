/*
 * Builds the rows and groups of the service checkout form from a bound DTOServiceCheckout, for
 * both the creation screen and the read-only detail screen. The DTO arrives through
 * onBindDTOCompleted, and every builder reads it, so binding must happen before any descriptor is
 * requested. The assignment builders run first because they write the checkout's
 * selected-assignment GUIDs. The efforts, expenses, materials, mileages, checklists, follow-ups
 * and feedback rows are all derived from that selection. Screen configuration can ask for single
 * fields through getBaseRowDescriptors, which maps field names onto the same private builders the
 * default layouts use.
 */
package com.galderel.android.descriptor.checkout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.BoolRowDescriptor;
import com.galderel.android.descriptor.CheckGroupDescriptor;
import com.galderel.android.descriptor.CheckboxRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.SimpleTitleRowDescriptor;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.UserInfoBuilder;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOActivityData;
import com.galderel.android.entities.util.DTOActivityFeedbackUtils;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOServiceCheckoutUtils;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.act.feedback.ActivityFeedbackDetailsContainer;
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.permission.Permission;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.udf.UdfValueValidator;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

/**
 * Descriptor factory for one service checkout. It keeps a cached assignment check group between
 * calls, so one instance carries state across rebuilds of the same form.
 */
public class ServiceCheckoutDescriptor extends ScreenConfigurableDescriptor<DTOServiceCheckout> {

    /**
     * Preset values given to each enabled creation row (close assignment, preview report, send
     * email). They are fixed for the life of the descriptor.
     */
    @NonNull
    private final CreatableObjectPresetValues creationPresetValues;
    /**
     * Assignment check group from the last build in group-checkout creation mode. It is reused
     * while the filter list below stays equal.
     */
    private CheckGroupDescriptor mCheckGroupDescriptor;
    /**
     * Filter list that mCheckGroupDescriptor was built for. It is null until the first build, and
     * at that point the null cached group already forces a build.
     */
    private ArrayList<String> mFilterList;
    /**
     * Checkout set by onBindDTOCompleted. Nearly all builders read it, and getSyncObject returns
     * it.
     */
    private DTOServiceCheckout dtoServiceCheckout;

    private static final String TAG = "ServiceCheckoutDescriptor";
    /**
     * Character limit passed to the email address text picker.
     */
    private static final int EMAIL_MAX_LENGTH = 512;

    public ServiceCheckoutDescriptor(@NonNull CreatableObjectPresetValues values) {
        this.creationPresetValues = values;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast assumes the bound object is a DTOServiceCheckout; any other Persistent type
        // throws ClassCastException here.
        this.dtoServiceCheckout = (DTOServiceCheckout) dto;
    }

    @NonNull
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(
        @Nullable IDescriptor.ActionModeType modeType,
        int customFlags
    ) {
        // Groups are added in screen order: checkout type, assignments, checkout details,
        // follow-ups, creation options, signature. The assignments call must come before the
        // detail rows are built, because in group mode it stores the selected assignment GUIDs
        // that those rows read.
        ArrayList<BaseGroupDescriptor> result = new ArrayList<>();

        // 1st section of form contain only checkout type elements
        result.add(createCheckoutTypeGroup());

        // 2nd section of form
        result.addAll(getAssignmentsDescriptorsForCreation(true));
        // Each of these four returns null when no assignment is selected, so with an empty
        // selection the details group is skipped unless checklists exist.
        BaseRowDescriptor groupEffortsDescriptor = getGroupEffortsDescriptor();
        BaseRowDescriptor groupExpensesDescriptor = getGroupExpensesDescriptor();
        BaseRowDescriptor groupMaterialsDescriptor = getGroupMaterialsDescriptor();
        BaseRowDescriptor groupMileagesDescriptor = getGroupMileagesDescriptor();
        GroupViewDescriptor allChecklistsDescriptor = getChecklistsDescriptor();

        // if there is any checkout details exists, will create new group for them, and checklists
        if (groupEffortsDescriptor != null || groupExpensesDescriptor != null
            || groupMaterialsDescriptor != null || groupMileagesDescriptor != null
            || allChecklistsDescriptor != null) {

            // The details group starts with an upper-case header row titled from
            // Show_Checkout_Details, followed by the four totals rows.
            BaseGroupDescriptor checkGroupDescriptor = IDescriptor.CreateGroupViewDescriptor(
                getLabelDescriptor(R.string.Show_Checkout_Details),
                groupEffortsDescriptor,
                groupExpensesDescriptor,
                groupMaterialsDescriptor,
                groupMileagesDescriptor
            );
            // Checklist rows are merged into the same details group rather than getting a group of
            // their own.
            checkGroupDescriptor.addAll(getRowDescriptorsFromGroupDescriptor(allChecklistsDescriptor));

            result.add(checkGroupDescriptor);
        }

        BaseRowDescriptor followUpsDescriptor = getGroupFollowUpsDescriptor();
        // Follow-ups get their own group even when the row inside is null.
        result.add(IDescriptor.CreateGroupViewDescriptor(followUpsDescriptor));

        // creation only descriptors
        result.add(
            IDescriptor.CreateGroupViewDescriptor(
                onCreateCloseAssignmentDescriptor(creationPresetValues),
                onCreatePreviewReportDescriptor(creationPresetValues),
                getSendEmailToCustomerDescriptor(creationPresetValues),
                getEmailAddressDescriptor()
            )
        );

        // signature
        result.add(IDescriptor.CreateGroupViewDescriptor(getSignatureDescriptor()));

        return result;
    }

    @NonNull
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(@Nullable IDescriptor.ActionModeType modeType, int customFlags) {
        // Detail layout order: assignments, checkout details, feedbacks, follow-ups, email,
        // signature. Unlike creation, the details group is added without checking whether any of
        // its rows exist. There is no checkout-type group and no close or preview toggles.
        ArrayList<BaseGroupDescriptor> result = new ArrayList<>();

        // Built first because getAssignmentDescriptor or getDetailGroupAssignmentsDescriptor set
        // the selected assignments that every later row reads.
        result.add(IDescriptor.CreateGroupViewDescriptor(getAssignmentDescriptorsForDetails(true)));

        // 2nd section of form
        BaseGroupDescriptor checkGroupDescriptor = IDescriptor.CreateGroupViewDescriptor(
            getGroupEffortsDescriptor(),
            getGroupExpensesDescriptor(),
            getGroupMaterialsDescriptor(),
            getGroupMileagesDescriptor()
        );
        checkGroupDescriptor.addAll(getRowDescriptorsFromGroupDescriptor(getChecklistsDescriptor()));
        result.add(checkGroupDescriptor);

        // This group is null when read-feedback permission is missing or when no feedback exists
        // for the selected assignments.
        result.add(getActivityFeedbacksGroup());

        result.add(IDescriptor.CreateGroupViewDescriptor(getGroupFollowUpsDescriptor()));

        // emails
        result.add(IDescriptor.CreateGroupViewDescriptor(getSendEmailToCustomerDescriptor(creationPresetValues), getEmailAddressDescriptor()));

        // signature
        result.add(IDescriptor.CreateGroupViewDescriptor(getSignatureDescriptor()));

        return result;
    }

    @NonNull
    private List<BaseRowDescriptor> getAssignmentDescriptorsForDetails(boolean withLabelDescriptor) {
        // The label row comes first when requested. Group checkouts then list one row per grouped
        // assignment; other checkouts show the single checkout activity.
        List<BaseRowDescriptor> result = new ArrayList<>();
        if (withLabelDescriptor) {
            result.add(getAssignmentLabelDescriptor());
        }

        if (dtoServiceCheckout.getGroupCheckout()) {
            result.addAll(getDetailGroupAssignmentsDescriptor());
        } else {
            result.add(getAssignmentDescriptor());
        }

        return result;
    }

    @NonNull
    private ArrayList<GroupViewDescriptor> getAssignmentsDescriptorsForCreation(boolean withLabelDescriptor) {
        // Creation variant that returns groups rather than rows. In group mode the label sits in a
        // group of its own ahead of the check group; otherwise the label and the assignment share
        // one group. With withLabelDescriptor false, as in field lookup, the single case passes
        // null in place of the label.
        ArrayList<GroupViewDescriptor> result = new ArrayList<>();
        if (dtoServiceCheckout.getGroupCheckout()) {
            // all rows are separate so, just create separate group
            if (withLabelDescriptor) {
                result.add(IDescriptor.CreateGroupViewDescriptor(getAssignmentLabelDescriptor()));
            }
            result.add(getAssignmentGroupDescriptor());
        } else {
            // selected assignment and label should be inside one group.
            result.add(IDescriptor.CreateGroupViewDescriptor(withLabelDescriptor ? getAssignmentLabelDescriptor() : null, getAssignmentDescriptor()));
        }
        return result;
    }

    @NonNull
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(@NonNull String fieldName) {
        // Holds the single row for row-type fields. It stays null when the builder returns null,
        // and that null is what DescriptorListContainer.newInstance receives.
        List<BaseRowDescriptor> result = null;
        BaseRowDescriptor rowDescriptor;
        // Cases that return directly produce whole groups or lists rather than one row. Unknown
        // field names are handled by the superclass.
        switch (fieldName) {
            case "checkout.mileages":
                rowDescriptor = getGroupMileagesDescriptor();
                break;
            case "checkout.materials":
                rowDescriptor = getGroupMaterialsDescriptor();
                break;
            case "checkout.expenses":
                rowDescriptor = getGroupExpensesDescriptor();
                break;
            case "checkout.efforts":
                rowDescriptor = getGroupEffortsDescriptor();
                break;
            case "checkout.followups":
                rowDescriptor = getGroupFollowUpsDescriptor();
                break;
            case "checkout.subject":
                rowDescriptor = getAssignmentDescriptor();
                break;
            case "checkout.assignments":
                // Detail mode returns the assignment rows without a label. Creation returns the
                // first group, which is the check group in group mode and the combined assignment
                // group otherwise.
                if (isDetailType()) {
                    return DescriptorListContainer.newInstance(getAssignmentDescriptorsForDetails(false));
                } else {
                    List<GroupViewDescriptor> list = getAssignmentsDescriptorsForCreation(false);
                    if (!list.isEmpty()) {
                        return DescriptorListContainer.newInstance(list.get(0));
                    }
                }
                // no assignment group: falls through to an empty result
            case "checkout.reserveMaterials":
            // These fields are recognised but produce no row on this screen, so the container gets
            // null.
            case "checkout.previousActivity":
                rowDescriptor = null;
                break;
            case "checkout.singleAssignment":
                rowDescriptor = getSingleAssignmentDescriptor();
                break;
            case "checkout.singleAssignmentReady":
                rowDescriptor = getSingleAssignmentReadyDescriptor();
                break;
            case "checkout.multipleAssignment":
                rowDescriptor = getMultipleAssignmentsDescriptor();
                break;
            case "checkout.previewReport":
                rowDescriptor = onCreatePreviewReportDescriptor(creationPresetValues);
                break;
            case "checkout.definitelyClosed":
                rowDescriptor = onCreateCloseAssignmentDescriptor(creationPresetValues);
                break;
            case "checkout.emailSent":
                rowDescriptor = getSendEmailToCustomerDescriptor(creationPresetValues);
                break;
            case "checkout.emailAddress":
                rowDescriptor = getEmailAddressDescriptor();
                break;
            case "checkout.signature":
                rowDescriptor = getSignatureDescriptor();
                break;
            case "checkout.checklists":
                // Checklists and feedbacks come back as whole groups, and either may be null.
                return DescriptorListContainer.newInstance(getChecklistsDescriptor());
            case "checkout.activityFeedbacks":
                return DescriptorListContainer.newInstance(getActivityFeedbacksGroup());
            default:
                return super.getBaseRowDescriptors(fieldName);
        }
        if (rowDescriptor != null) {
            result = new ArrayList<>();
            result.add(rowDescriptor);
        }
        return DescriptorListContainer.newInstance(result);
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Selects the service-checkout UDF definitions for this screen's custom fields.
        return DTOUdfMeta.UdfMetaObjectType.SERVICECHECKOUT;
    }

    /**
     * Skips report settings UDFs.
     */
    @Override
    public BaseRowDescriptor getCreationUDFRow(
        @NonNull UdfValue udfValue,
        @NonNull UdfValueValidator validator,
        Iterable<UdfValue> currentUdfIterable,
        UserInfo userInfo
    ) {
        // A null return gives the UDF no row at all. Every other UDF gets the superclass row.
        if (DTOServiceCheckoutUtils.isReportSettingsUDF(udfValue)) {
            return null;
        }
        return super.getCreationUDFRow(udfValue, validator, currentUdfIterable, userInfo);
    }

    /**
     * Skips report settings UDFs.
     */
    @Nullable
    @Override
    public BaseRowDescriptor getDetailUDFRow(
        @NonNull UdfValue udfValue,
        @Nullable String udfLink
    ) {
        // Same filter on the detail screen, so report-settings UDFs appear on neither screen.
        if (DTOServiceCheckoutUtils.isReportSettingsUDF(udfValue)) {
            return null;
        }
        return super.getDetailUDFRow(udfValue, udfLink);
    }

    @NonNull
    private GroupViewDescriptor createCheckoutTypeGroup() {
        // Each option row is null when its condition fails, so a checkout can show anywhere from
        // zero to three options under the header.
        List<BaseRowDescriptor> rows = new ArrayList<>();
        // screen label Select Checkout Type
        rows.add(getLabelDescriptor(R.string.select_checkout_type));

        // can checkout single-assignment
        rows.add(getSingleAssignmentDescriptor());

        // can checkout single-assignment and mark as ready
        rows.add(getSingleAssignmentReadyDescriptor());

        // can checkout multiple assignments
        rows.add(getMultipleAssignmentsDescriptor());
        return IDescriptor.CreateGroupViewDescriptor(rows);
    }

    @Nullable
    private BaseRowDescriptor getSingleAssignmentDescriptor() {
        // This option is offered only when a checkout activity exists and assignmentOpen reports
        // it open, given whether the activity was initially checked out.
        DTOActivity assignment = dtoServiceCheckout.checkoutActivity();
        if (assignment == null || !assignment.assignmentOpen(dtoServiceCheckout.checkoutActivityInitiallyCheckoutOut())) {
            return null;
        }

        @DTOServiceCheckout.CheckoutType
        int type = dtoServiceCheckout.checkoutType();
        // The row is checked when the stored checkout type is 1. Its id lets click handling tell
        // this option apart from the other two.
        return getBooleanRowLayout(0,
            Language.trans(R.string.checkout_single_assignment),
            type == 1,
            R.id.checkoutSingleAssignment
        );
    }

    /**
     * Row to allow mark this assignment as ready. Only in case the assignment is open
     * and the checkout-without-report permission is enabled.
     *
     * @return clickable row to select checkout type
     */
    @Nullable
    private BaseRowDescriptor getSingleAssignmentReadyDescriptor() {
        DTOActivity assignment = dtoServiceCheckout.checkoutActivity();

        // Uses the same open-assignment test as the single option, plus the
        // checkout-without-report UI permission. The row is checked when the type is 2.
        if (assignment == null || !assignment.assignmentOpen(dtoServiceCheckout.checkoutActivityInitiallyCheckoutOut())
            || !DTOServiceCheckoutUtils.hasUiPermissionCheckoutWithoutReportEnabled()) {
            return null;
        }

        @DTOServiceCheckout.CheckoutType
        int type = dtoServiceCheckout.checkoutType();
        return getBooleanRowLayout(0,
            Language.trans(R.string.checkout_mark_assignment_ready),
            type == 2,
            R.id.checkoutMarkAssignment
        );
    }

    @Nullable
    private BaseRowDescriptor getMultipleAssignmentsDescriptor() {
        DTOActivity checkoutActivity = dtoServiceCheckout.checkoutActivity();
        // Shown only when canAllowGroupCheckout accepts the checkout activity. The row is checked
        // when the type is 3.
        if (checkoutActivity == null || !DTOActivityUtils.canAllowGroupCheckout(checkoutActivity)) {
            return null;
        }

        @DTOServiceCheckout.CheckoutType
        int type = dtoServiceCheckout.checkoutType();
        return getBooleanRowLayout(0,
            Language.trans(R.string.checkout_multiple_assignments),
            type == 3,
            R.id.checkoutMultiplsAssignments);
    }

    /**
     * Builds the checkbox group of assignments from the same service call, filtered by the
     * group-checkout filter read from disk. A rebuild resets the checkout's selection to the
     * locked assignments, so earlier ticks are discarded. Returning the cached group leaves the
     * selection untouched.
     */
    private CheckGroupDescriptor getAssignmentGroupDescriptor() {
        // the saved group descriptor is reused as long as the group-checkout filter has not changed
        ArrayList<String> currentFilters = GroupCheckoutFilterContainer.readCurrentFilterCacheFromDisk();
        Trace.i(TAG, "selected: " + dtoServiceCheckout.getSelectedAssignments());

        // Rebuild on the first call or when the filter list differs by equals, meaning different
        // values or a different order.
        if (mCheckGroupDescriptor == null || !currentFilters.equals(mFilterList)) {
            Trace.i(TAG, "Read group-checkout filter changed: " + currentFilters);
            DTOActivity dtoActivity = dtoServiceCheckout.checkoutActivity();
            // Fetches the assignments that share the checkout activity's service call, restricted
            // by currentFilters.
            List<DTOActivity> activities = dtoActivity
                .fetchSameServiceCallAssignmentsFiltered(currentFilters, false, false, true);
            // The filter is recorded even when the fetch below returns null.
            mFilterList = currentFilters;
            final ArrayList<String> selected = new ArrayList<>();

            if (activities != null) {
                CheckGroupDescriptor checkGroupDescriptor = new CheckGroupDescriptor(new UserInfo(), R.id.checkoutAssignmentsGroup);

                // inflate activities list based on search criteria
                for (int index = 0, max = activities.size(); index < max; index++) {
                    DTOActivity assignment = activities.get(index);
                    DTOPerson dtoPerson = assignment.loadResponsible();
                    String label = dtoPerson == null ? null : IDescriptor.getDetailLabel(dtoPerson);
                    // The second argument is true for every listed assignment except the checkout
                    // activity itself. Locked assignments are pre-ticked, and their GUIDs form the
                    // initial selection.
                    boolean locked = DTOActivityUtils.isAssignmentLocked(assignment, !assignment.realGuid().equals(dtoActivity.realGuid()));
                    if (locked) {
                        selected.add(assignment.realGuid());
                    }

                    // The row shows the subject, the end date in local time, the responsible
                    // person's label and the status, and it carries the assignment GUID.
                    CheckboxRowDescriptor rowDescriptor = new CheckboxRowDescriptor(
                        locked,
                        locked,
                        assignment.getSubject(),
                        TimeUtil.toLocalDateTimeString(assignment.getEndDateTime()),
                        label,
                        assignment.pickStatusTransformation(),
                        assignment.realGuid()
                    );

                    // Row ids are list positions: the first fetched assignment gets 0 and the
                    // third gets 2.
                    rowDescriptor.id = index;
                    checkGroupDescriptor.addCheckboxRowDescriptor(rowDescriptor);
                }

                // The selection becomes exactly the locked GUIDs. With no locked assignment it is
                // empty, and the totals rows then disappear.
                dtoServiceCheckout.setSelectedAssignments(selected);
                ReflectArgs[] bindArgs = {
                    new ReflectArgs(null, ArrayList.class, null)
                };
                // The bind arguments describe an ArrayList value with no preset. They are stored
                // under the general DTO bind key in the group's user info.
                checkGroupDescriptor.getUserInfo().putInfo("general_dto_bind_args", bindArgs);
                mCheckGroupDescriptor = checkGroupDescriptor;
                return mCheckGroupDescriptor;
            } else {
                // A null fetch still clears the selection, and the method then returns null, so no
                // check group is shown.
                dtoServiceCheckout.setSelectedAssignments(selected);
            }
        } else {
            return mCheckGroupDescriptor;
        }

        return null;
    }

    private BaseRowDescriptor onCreateCloseAssignmentDescriptor(CreatableObjectPresetValues creationPresetValues) {
        @DTOServiceCheckout.CheckoutType int type = dtoServiceCheckout.checkoutType();
        // Hidden unless canShowCloseAssignmentToggle allows it; for example, a type-2 checkout
        // never shows this toggle.
        boolean hide = !canShowCloseAssignmentToggle(type);
        if (hide) {
            return null;
        }

        // When shown, the toggle starts from the checkout's stored close-assignment flag and is
        // always enabled.
        boolean closeAssignment = dtoServiceCheckout.fetchCloseAssignment();
        BaseRowDescriptor descriptor = new ToggleRowDescriptor(R.string.close_assignment, null, closeAssignment);
        descriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        descriptor.configBaseParams(true, false, false);
        descriptor.setCreationPresetValues(creationPresetValues);

        descriptor.id = R.id.checkoutCloseAssignment;
        descriptor.setLabelStateEnabled(true);
        return descriptor;
    }

    private boolean canShowCloseAssignmentToggle(@DTOServiceCheckout.CheckoutType int checkoutType) {
        // True only on the creation screen, for checkout type 1, with the close-assignment UI
        // permission.
        return isCreateType() && checkoutType == 1
            && DTOServiceCheckoutUtils.hasUiPermissionCloseAssignment();
    }

    private BaseRowDescriptor onCreatePreviewReportDescriptor(CreatableObjectPresetValues creationPresetValues) {
        // The preview-report toggle exists only on the creation screen.
        if (!isCreateType()) {
            return null;
        }

        boolean checked = dtoServiceCheckout.isPreviewReport();
        BaseRowDescriptor descriptor = new ToggleRowDescriptor(R.string.preview_report, null, checked);
        descriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        // Enabled when a report will be generated or the toggle is already on, so an already
        // checked toggle stays editable. Example: a single checkout without a report makes
        // isGeneratingReport false. Unchecked, the toggle is then disabled; checked, it stays
        // enabled.
        boolean isEnableFields = isGeneratingReport() || checked;
        descriptor.configBaseParams(isEnableFields, false, false);

        // A disabled row gets no id and no preset values.
        if (isEnableFields) {
            descriptor.setCreationPresetValues(creationPresetValues);
            descriptor.id = R.id.mCheckoutPreviewReport;
        }
        descriptor.setLabelStateEnabled(isEnableFields);
        return descriptor;
    }

    private BaseRowDescriptor getBooleanRowLayout(
        @DrawableRes int drawableIcon,
        String rowLabel,
        boolean rowChecked,
        @IdRes int fieldId
    ) {
        // Shared builder for the three checkout-type rows: an enabled bool row with toggle user
        // info and the given id.
        BaseRowDescriptor simpleRowDescriptor = new BoolRowDescriptor(drawableIcon, rowLabel, rowChecked);
        simpleRowDescriptor.configBaseParams(true, false, false);
        simpleRowDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        simpleRowDescriptor.id = fieldId;
        return simpleRowDescriptor;
    }

    private BaseRowDescriptor getLabelDescriptor(@StringRes int title) {
        // The translated title is upper-cased by String.toUpperCase before it is passed to
        // StringExtensions.toUpperCase.
        BaseRowDescriptor simpleRowDescriptor = new SimpleTitleRowDescriptor(
            StringExtensions.toUpperCase(Language.trans(title).toUpperCase(), true));
        simpleRowDescriptor.setHeader(true);
        return simpleRowDescriptor;
    }

    private BaseRowDescriptor getAssignmentLabelDescriptor() {
        // The group-selection prompt is used only while creating a group checkout. Otherwise the
        // plain assignments title is used, including on detail screens of group checkouts.
        @StringRes
        int mSelectedTitle = isCreateType() && dtoServiceCheckout.getGroupCheckout()
            ? R.string.Checkout_GroupSelectMessage
            : R.string.Activity_Assignments;
        return getLabelDescriptor(mSelectedTitle);
    }

    private BaseRowDescriptor getAssignmentDescriptor() {
        BaseRowDescriptor descriptor = null;
        // Returns null while creating a group checkout, where the check group takes the place of
        // this row.
        if (isCreateType() && dtoServiceCheckout.getGroupCheckout()) {
            return null;
        }

        DTOActivity assignment = dtoServiceCheckout.checkoutActivity();
        // On detail screens the selection is set to the checkout activity's GUID alone, so the
        // totals rows show that activity's data.
        if (isDetailType()) {
            ArrayList<String> selected = new ArrayList<>();
            selected.add(assignment.realGuid());
            dtoServiceCheckout.setSelectedAssignments(selected);
        }

        if (assignment != null) {
            String title = assignment.getSubject();
            DTOPerson dtoPerson = assignment.loadResponsible();
            String label = dtoPerson == null ? null : IDescriptor.getDetailLabel(dtoPerson);
            // The row shows the subject, the responsible label, the end date in local time and the
            // status. With no checkout activity the method returns null.
            descriptor = new NormalRowDescriptor(
                null,
                title,
                label,
                TimeUtil.toLocalDateTimeString(assignment.getEndDateTime()),
                assignment.pickStatusTransformation()
            );
        }
        return descriptor;
    }

    @NonNull
    private ArrayList<BaseRowDescriptor> getDetailGroupAssignmentsDescriptor() {
        ArrayList<BaseRowDescriptor> result = new ArrayList<>();
        // Outside detail mode the list is empty and the selection is untouched.
        if (!isDetailType()) {
            return result;
        }

        ArrayList<String> selected = new ArrayList<>();
        // Null entries are skipped for both the rows and the selection. The selection is rewritten
        // on each pass with the GUIDs gathered so far, so it ends as all non-null GUIDs. An empty
        // list leaves the previous selection in place.
        List<DTOActivity> activities = dtoServiceCheckout.fetchGroupedAssignments();
        for (int index = 0; index < activities.size(); index++) {
            DTOActivity assignment = activities.get(index);
            if (assignment != null) {
                String title = assignment.getSubject();
                DTOPerson dtoPerson = assignment.loadResponsible();
                String label = dtoPerson == null ? null : IDescriptor.getDetailLabel(dtoPerson);
                result.add(new NormalRowDescriptor(title, label));
                selected.add(assignment.realGuid());
            }
            dtoServiceCheckout.setSelectedAssignments(selected);
        }
        return result;
    }

    @Nullable
    private GroupViewDescriptor getChecklistsDescriptor() {
        ArrayList<BaseRowDescriptor> rows;
        GroupViewDescriptor descriptor = null;
        // Group checkouts get one summary row over the selected assignments. Single checkouts get
        // the checklist rows of the checkout activity under the book-on-activity permission. The
        // result is null when neither path yields anything.
        DTOActivity assignment = dtoServiceCheckout.checkoutActivity();

        boolean isGroupCheckout = dtoServiceCheckout.getGroupCheckout();
        if (isGroupCheckout) {
            List<String> selectedActivities = dtoServiceCheckout.getSelectedAssignments();
            BaseRowDescriptor group = getGroupChecklistsDescriptor(R.id.checkoutChecklists, selectedActivities);
            if (group != null) {
                descriptor = new GroupViewDescriptor();
                descriptor.add(group);
            }
        } else if (assignment != null) {
            rows = getAllChecklistWithAssignmentsRowDescriptors(assignment.realGuid(),
                Permission.UIPermissionValue.UIPermissionValueBookOnActivity, R.id.checkoutChecklists, false);
            // A null or empty row list leaves descriptor null, so the details group gets no
            // checklist rows.
            if (rows != null && !rows.isEmpty()) {
                descriptor = new GroupViewDescriptor();
                descriptor.mRowDescriptors = rows;
            }
        }
        return descriptor;
    }

    protected final BaseRowDescriptor getGroupChecklistsDescriptor(int id, List<String> selectedAssignmentsGUIDs) {
        // Sums the open and closed checklist counts over all given GUIDs and builds one summary
        // row with predicates that select those checklists. Example: assignments with 1 open and 2
        // closed, and with 0 open and 1 closed, give 1 open, 3 closed and 4 in total. A zero total
        // returns null. The list must not be null, because the for-each loop iterates it.
        int numberOfClosedChecklists = 0, numberOfOpenedChecklists = 0;

        for (String guidRelatedObject : selectedAssignmentsGUIDs) {
            numberOfClosedChecklists += DTOChecklistInstanceUtils.getNumberOfClosedChecklists(guidRelatedObject);
            numberOfOpenedChecklists += DTOChecklistInstanceUtils.getNumberOfOpenedChecklists(guidRelatedObject);
        }

        int allChecklists = numberOfClosedChecklists + numberOfOpenedChecklists;
        if (allChecklists != 0) {
            return IDescriptor.getAllChecklistsDescriptor(id,
                numberOfOpenedChecklists,
                numberOfClosedChecklists,
                DTOChecklistInstanceUtils.predicateOpenedRelatedObject(selectedAssignmentsGUIDs),
                DTOChecklistInstanceUtils.predicateClosedRelatedObject(selectedAssignmentsGUIDs));
        }
        return null;
    }

    @Override
    public BaseRowDescriptor getAllChecklistsDescriptor(String activityGuid, List<DTOChecklistInstance> checklists, Permission.UIPermissionValue createChecklistsPermission, int descId, boolean isRedOnEmpty) {
        // A row is built only when the permission value is granted and the list has entries. The
        // row links by activityGuid, and the list itself is only tested for emptiness.
        return DTOChecklistInstanceUtils.hasUIPermissionValue(createChecklistsPermission) && JavaUtils.isNotEmpty(checklists) ?
            IDescriptor.getAllChecklistsDescriptor(descId, activityGuid) :
            null;
    }

    @Nullable
    private BaseRowDescriptor getGroupEffortsDescriptor() {
        // The totals rows for efforts, expenses, materials and mileages all read the current
        // selection, and a null or empty selection gives no row. Each builder passes its own view
        // id and fixed false flags.
        List<String> selectedGuids = dtoServiceCheckout.getSelectedAssignments();
        return selectedGuids != null && !selectedGuids.isEmpty() ?
            IDescriptor.getAllEffortsDescriptor(selectedGuids, R.id.mServiceCheckoutEfforts, false, false, false) : null;
    }

    @Nullable
    private BaseRowDescriptor getGroupExpensesDescriptor() {
        List<String> selectedGuids = dtoServiceCheckout.getSelectedAssignments();
        return selectedGuids != null && !selectedGuids.isEmpty() ?
            IDescriptor.getAllExpensesDescriptor(selectedGuids, R.id.mServiceCheckoutExpenses, false, false) : null;

    }

    @Nullable
    private BaseRowDescriptor getGroupMaterialsDescriptor() {
        List<String> selectedGuids = dtoServiceCheckout.getSelectedAssignments();
        return selectedGuids != null && !selectedGuids.isEmpty() ?
            IDescriptor.getAllMaterialsDescriptor(selectedGuids, R.id.mServiceCheckoutMaterials, false, false) : null;

    }

    @Nullable
    private BaseRowDescriptor getGroupMileagesDescriptor() {
        List<String> selectedGuids = dtoServiceCheckout.getSelectedAssignments();
        return selectedGuids != null && !selectedGuids.isEmpty() ?
            IDescriptor.getAllMileagesDescriptor(selectedGuids, R.id.mServiceCheckoutMileages, false, false) : null;
    }

    @Nullable
    private BaseRowDescriptor getGroupFollowUpsDescriptor() {
        // The follow-ups row appears only when at least one assignment is selected and the
        // follow-up count is positive.
        List<String> selectedAssignments = dtoServiceCheckout.getSelectedAssignments();
        if (!JavaUtils.isNotEmpty(selectedAssignments)) {
            return null;
        }

        NormalRowDescriptor descriptor = null;
        int followUps = dtoServiceCheckout.fetchAllFollowUpsWithSelectedAssignments();
        if (followUps > 0) {
            descriptor = new NormalRowDescriptor(
                Language.trans(R.string.Activity_FollowUps_L),
                String.valueOf(followUps),
                R.drawable.followup);
            descriptor.id = R.id.mActivityFollowUps;

            // The filter string restricts the activity list to records whose previousActivity is
            // one of the selected GUIDs.
            String moduleListFragmentFilter = DBUtilities.createFilterStringForIdsList("previousActivity",
                dtoServiceCheckout.getSelectedAssignments());
            // for list fragments
            final UserInfo userInfo = UserInfo.getActivityUserInfo(ActivityModuleContainer.class,
                Language.trans(R.string.ModulesList_Activities),
                null);
            // Tapping the row opens the activities module with one list tab of all such
            // activities, ordered by the activity sort statement.
            userInfo.addModuleListFragmentUserInfo(ActivityListFragment.class,
                Language.trans(R.string.General_All_L),
                null,
                DTOActivityUtils.fetchSortStmt(),
                moduleListFragmentFilter);
            descriptor.mUserInfo = userInfo;
        }
        return descriptor;
    }

    private boolean isGeneratingReport() {
        // A report is generated unless the checkout is flagged as without report, and group
        // checkouts count as generating regardless. Example: without-report true and group false
        // give false; group true gives true either way.
        return !dtoServiceCheckout.isCheckoutWithoutReport() ||
            dtoServiceCheckout.getGroupCheckout();
    }

    private BaseRowDescriptor getSendEmailToCustomerDescriptor(CreatableObjectPresetValues creationPresetValues) {
        // The send-email toggle exists only on the creation screen with preview report on. It gets
        // its id and preset values only when a report is generated.
        if (isCreateType() && dtoServiceCheckout.isPreviewReport()) {
            boolean checked = dtoServiceCheckout.getEmailSent();
            BaseRowDescriptor descriptor = new ToggleRowDescriptor(R.string.CreateExternalCheckout_SendEmail_L, null, checked);
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
            boolean isEnableFields = isGeneratingReport();
            descriptor.configBaseParams(isEnableFields, false, false);

            if (isEnableFields) {
                descriptor.setCreationPresetValues(creationPresetValues);
                descriptor.id = R.id.mCheckoutSendEmail;
            }
            descriptor.setLabelStateEnabled(isEnableFields);
            return descriptor;
        }
        return null;
    }

    private BaseRowDescriptor getEmailAddressDescriptor() {
        // Detail screens show Yes or No for whether the email was sent. The creation screen shows
        // the address only while preview report is on; otherwise the method returns null.
        boolean emailSent = dtoServiceCheckout.getEmailSent();
        BaseRowDescriptor descriptor = null;
        if (isDetailType()) {
            descriptor = new NormalRowDescriptor(Language.trans(R.string.ContactDetail_EMail_L),
                Language.trans(emailSent ? R.string.Boolean_Yes_L : R.string.Boolean_No_L));
        } else if (dtoServiceCheckout.isPreviewReport()) {
            String emailAddress = dtoServiceCheckout.getEmailAddress();
            descriptor = new NormalRowDescriptor(Language.trans(R.string.ContactDetail_EMail_L), emailAddress);
            boolean isEnableFields = isGeneratingReport();

            // The address is editable only while a report is generated, through a single-line text
            // picker seeded with the current address and capped at EMAIL_MAX_LENGTH characters.
            if (isEnableFields) {
                ReflectArgs[] bindArgs = {new ReflectArgs(null, String.class, emailAddress)};
                UserInfo userInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ActivityDetails_Subject_L), bindArgs, EMAIL_MAX_LENGTH);
                userInfo.putInfo("picker_editor_is_singleline", Boolean.TRUE);

                descriptor.mUserInfo = userInfo;
                descriptor.configBaseParams(isEnableFields, emailSent, true, IDescriptor.ActionModeType.MODE_PICK);
            }
            // The id is set even when the row is disabled, unlike on the toggles above.
            descriptor.id = R.id.checkoutEmailAddress;
            descriptor.setLabelStateEnabled(isEnableFields);
        }

        return descriptor;
    }

    private BaseRowDescriptor getSignatureDescriptor() {
        BaseRowDescriptor descriptor;
        DTOSignature dtoSignature = dtoServiceCheckout.fetchSignature();
        // A signature counts only when its signature string is non-empty; a record with empty data
        // is treated as absent.
        boolean hasSignature = dtoSignature != null &&
            StringExtensions.isNotNullOrEmpty(dtoSignature.getSignature());
        // Detail screens hide the row when there is no signature. In every other case the row
        // leads to SignAndRateReportActivity.
        if (isDetailType() && !hasSignature) {
            return null;
        } else {
            String titleString = Language.trans(R.string.CustomerFeedbackActivity_Signature_Title_L);
            descriptor = new NormalRowDescriptor(titleString, hasSignature ? dtoSignature.getName() : null);
            descriptor.id = R.id.checkoutSignature;
            UserInfo signatureUserInfo = UserInfo.getActivityUserInfo(SignAndRateReportActivity.class, titleString, null);
            // With an existing signature, the row opens it by GUID with its name, deletion is
            // disabled, and the row itself is not editable.
            if (hasSignature) {
                signatureUserInfo.putInfo("dto_related_guid", dtoSignature.realGuid());
                signatureUserInfo.putInfo("sales_default_init_contact_fullname", dtoSignature.getName());
                signatureUserInfo.putInfo("signature_delete_allowed", Boolean.FALSE);
                descriptor.configBaseParams(false, false, false);
            } else if (isCreateType()) {
                // On creation without a signature, a generated report sets the screen up to sign
                // for this checkout: name required, default signer from the checkout activity's
                // contact, and a default subject. Without a report only the disabled label state
                // is set.
                boolean isEnableFields = isGeneratingReport();
                if (isEnableFields) {
                    signatureUserInfo.putInfo("dto_related_class", DTOServiceCheckout.class);
                    signatureUserInfo.putInfo("dto_related_guid", dtoServiceCheckout.realGuid());
                    signatureUserInfo.putInfo("general_target_activity_titile", titleString);
                    signatureUserInfo.putInfo("signature_name_required", Boolean.TRUE);
                    DTOActivityData checkoutActivity = dtoServiceCheckout.checkoutActivity();
                    if (checkoutActivity != null && checkoutActivity.getContact() != null) {
                        signatureUserInfo.putInfo("sales_default_init_contact_fullname", checkoutActivity.getContact().getFullName());
                    }

                    signatureUserInfo.putInfo("sales_default_objectrating_subject",
                        Language.trans(R.string.ServiceCallSignature_DefaultSubject_L));
                    descriptor.configBaseParams(true, true, false, IDescriptor.ActionModeType.MODE_PICK);
                }
                descriptor.setLabelStateEnabled(isEnableFields);
            }
            descriptor.mUserInfo = signatureUserInfo;
        }
        return descriptor;
    }

    @Nullable
    private GroupViewDescriptor getActivityFeedbacksGroup() {
        // Gated by the read-feedback permission and a non-empty selection. The result is null when
        // no feedback is found.
        if (!DTOActivityUtils.hasReadFeedbackPermissions()) {
            return null;
        }

        GroupViewDescriptor descriptor = null;
        List<String> activitiesGUIDS = dtoServiceCheckout.getSelectedAssignments();
        if (activitiesGUIDS != null && !activitiesGUIDS.isEmpty()) {
            List<DTOActivityFeedback> activityFeedbackList
                = DTOActivityFeedbackUtils.getFeedbacksForActivities(activitiesGUIDS);
            if (!activityFeedbackList.isEmpty()) {
                List<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
                final String titleRow = Language.trans(R.string.EntityPluralName_ActivityFeedback);
                for (int index = 0, max = activityFeedbackList.size(); index < max; index++) {
                    DTOActivityFeedback activityFeedback = activityFeedbackList.get(index);
                    // Internal feedback shows a translated internal marker in parentheses instead
                    // of its text; external feedback shows its external text.
                    String subtitle = activityFeedback.getInternal() ?
                        "(" + Language.trans(R.string.General_Internal) + ")" :
                        // if External then show external text
                        activityFeedback.getExternalText();
                    BaseRowDescriptor descriptor1 = new NormalRowDescriptor(activityFeedback.getComposedCode(), subtitle);
                    descriptor1.mControlRowsRemark = titleRow;
                    UserInfoBuilder builder = new UserInfoBuilder();
                    // Tapping opens ActivityFeedbackDetailsContainer for this feedback's GUID,
                    // with DTOActivity recorded as the related class.
                    builder.setActivityReflectArguments(null, DTOActivityFeedback.class, activityFeedback.realGuid());
                    builder.setTargetActivity(
                        Language.trans(R.string.ActivityFeedback_Title_L),
                        ActivityFeedbackDetailsContainer.class,
                        1
                    );
                    UserInfo userInfo = builder.build();
                    userInfo.putInfo("dto_related_class", DTOActivity.class);
                    descriptor1.mUserInfo = userInfo;
                    // Read-only show row whose changed flag comes from isChangedRow for the
                    // feedback title.
                    descriptor1.configBaseParams(
                        false,
                        false,
                        false,
                        isChangedRow(titleRow, true),
                        IDescriptor.ActionModeType.MODE_SHOW
                    );
                    rowDescriptors.add(descriptor1);
                }
                // heading row
                SimpleRowDescriptor headerDescriptor = new SimpleRowDescriptor(0, titleRow, String.valueOf(rowDescriptors.size()));
                headerDescriptor.configBaseParams(false, false, false, isChangedRow(titleRow, true));
                descriptor = new GroupViewDescriptor();
                descriptor.setHeader(headerDescriptor);
                descriptor.addAll(rowDescriptors);
            }
        }
        return descriptor;
    }

    @NonNull
    @Override
    protected DTOSyncObject getSyncObject() {
        // Returns the bound checkout as the object to sync; before binding this is null.
        return dtoServiceCheckout;
    }
}
