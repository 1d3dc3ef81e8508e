/*
 * Builds the creation screen for a service checkout from a bound DTOServiceCheckout.
 * creationDescriptor produces a header group that names the responsible technician. It then adds a
 * second group with effort, expense, material and mileage summaries for the selected assignments,
 * checklist rows for the checkout activity, and an activity-feedback row. The bound checkout is
 * kept in a field that every row builder reads, so onBindDTOCompleted must run before
 * creationDescriptor. Detail mode yields no groups, the footer is hidden, and report-settings UDFs
 * are left out of the creation rows.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.TechnicianHeaderRowData;
import com.galderel.android.descriptor.TechnicianHeaderRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOActivityFeedbackUtils;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOServiceCheckoutUtils;
import com.galderel.android.modules.actFeedback.ActivityFeedbackListFragment;
import com.galderel.android.modules.actFeedback.ActivityFeedbackModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.udf.UdfValueValidator;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;

public final class SingleServiceCheckoutDescriptor extends IDescriptor {
    final private CreatableObjectPresetValues creationPresetValues;
    /**
     * Stays null until onBindDTOCompleted runs; every row builder below dereferences it without a
     * null check.
     */
    private DTOServiceCheckout dtoServiceCheckout;

    public SingleServiceCheckoutDescriptor(CreatableObjectPresetValues creationPresetValues) {
        this.creationPresetValues = creationPresetValues;
    }

    /**
     * Casts the bound object to a checkout, so any other Persistent type fails here with a
     * ClassCastException. The checkout is stored before setupUdfValues runs, using the
     * SERVICECHECKOUT metadata type that getUDFMetaObjectType returns.
     */
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T object) {
        DTOUdfMeta.UdfMetaObjectType objectType = getUDFMetaObjectType();
        DTOServiceCheckout dataObject = (DTOServiceCheckout) object;
        dtoServiceCheckout = dataObject;
        setupUdfValues(dataObject, objectType);
    }

    /**
     * Only a creation layout is supplied; detail requests produce no groups.
     */
    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType modeType, int tabId) {
        return null;
    }

    @NonNull
    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType modeType, int tabId) {
        // Holds at most two groups: the header group, which is always added, and the summary
        // group, which is added only when at least one of its rows exists.
        ArrayList<BaseGroupDescriptor> descriptor = new ArrayList<>();
        //Header
        descriptor.add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, getHeaderDescriptor()));

        // group expenses, materials, efforts, mileages, checklists and feedback
        BaseRowDescriptor groupEffortsDescriptor = getGroupEffortsDescriptor();
        BaseRowDescriptor groupExpensesDescriptor = getGroupExpensesDescriptor();
        BaseRowDescriptor groupMaterialsDescriptor = getGroupMaterialsDescriptor();
        BaseRowDescriptor groupMileagesDescriptor = getGroupMileagesDescriptor();
        NormalRowDescriptor actFeedbackDescriptor = getActivityFeedbackDescriptor();
        ArrayList<BaseRowDescriptor> checklistsDescriptor = getChecklistsDescriptor();
        // The summary group is added when at least one builder returns something. For example,
        // with no selected assignments the four summary rows are null, but a non-null checklist or
        // feedback row still creates the group.
        if (groupEffortsDescriptor != null ||
                groupExpensesDescriptor != null ||
                groupMaterialsDescriptor != null ||
                groupMileagesDescriptor != null ||
                checklistsDescriptor != null ||
                actFeedbackDescriptor != null
        ) {
            // Rows are passed as expenses, materials, efforts, then mileages, which differs from
            // the order they were built in; the checklist rows and then the feedback row are
            // appended after them.
            BaseGroupDescriptor groupExpenses = CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                    groupExpensesDescriptor, groupMaterialsDescriptor,
                    groupEffortsDescriptor, groupMileagesDescriptor);
            groupExpenses.addAll(checklistsDescriptor);
            groupExpenses.add(actFeedbackDescriptor);
            descriptor.add(groupExpenses);
        }

        return descriptor;
    }

    @Nullable
    private TechnicianHeaderRowDescriptor getHeaderDescriptor() {
        // FIRST, BUILD HEADER DESCRIPTION
        DTOPerson technician = dtoServiceCheckout.checkoutActivity().loadResponsible();
        // Fills the translated "done" template with the technician's detail description, or with
        // the generic translated Technician label when no responsible person is loaded.
        String desc = String.format(Language.trans(R.string.youre_done), technician != null ? technician.fetchDetailDescribe() : Language.trans(R.string.ServiceCallCreation_Technician_L));
        // ADD HEADER ROW
        return new TechnicianHeaderRowDescriptor(R.id.serviceCheckoutHeader, new TechnicianHeaderRowData(desc, null, technician));
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.SERVICECHECKOUT;
    }

    @Override
    protected boolean isShowFooter() {
        return false;
    }

    /**
     * Report-settings UDFs get no creation row, because returning null suppresses them; every
     * other UDF row comes from the base class.
     */
    @Override
    public BaseRowDescriptor getCreationUDFRow(@NonNull UdfValue edUDFValue, @NonNull UdfValueValidator validator, Iterable<UdfValue> udfs, UserInfo modules) {
        if (DTOServiceCheckoutUtils.isReportSettingsUDF(edUDFValue)) {
            return null;
        }
        return super.getCreationUDFRow(edUDFValue, validator, udfs, modules);
    }

    /**
     * Yields a row only for a non-empty selection; a null or empty list returns null, so no
     * efforts row is built. The flags here are false, true, false, whereas the other three
     * summaries pass false, false.
     */
    private BaseRowDescriptor getGroupEffortsDescriptor() {
        List dtoServiceAssignmentList = dtoServiceCheckout.getSelectedAssignments();
        if (dtoServiceAssignmentList != null && !dtoServiceAssignmentList.isEmpty()) {
            return IDescriptor.getAllEffortsDescriptor(dtoServiceAssignmentList, R.id.mServiceCheckoutEfforts, false, true, false);
        }
        return null;
    }

    /**
     * Same selection rule as efforts: a null or empty selection yields no expenses row.
     */
    private BaseRowDescriptor getGroupExpensesDescriptor() {
        List dtoServiceAssignmentList = dtoServiceCheckout.getSelectedAssignments();
        if (dtoServiceAssignmentList != null && !dtoServiceAssignmentList.isEmpty()) {
            return IDescriptor.getAllExpensesDescriptor(dtoServiceAssignmentList, R.id.mServiceCheckoutExpenses, false, false);
        }
        return null;
    }

    /**
     * A null or empty selection yields no materials row.
     */
    private BaseRowDescriptor getGroupMaterialsDescriptor() {
        List dtoServiceAssignmentList = dtoServiceCheckout.getSelectedAssignments();
        if (dtoServiceAssignmentList != null && !dtoServiceAssignmentList.isEmpty()) {
            return IDescriptor.getAllMaterialsDescriptor(dtoServiceAssignmentList, R.id.mServiceCheckoutMaterials, false, false);
        }
        return null;
    }

    /**
     * A null or empty selection yields no mileages row.
     */
    private BaseRowDescriptor getGroupMileagesDescriptor() {
        List dtoServiceAssignmentList = dtoServiceCheckout.getSelectedAssignments();
        if (dtoServiceAssignmentList != null && !dtoServiceAssignmentList.isEmpty()) {
            return IDescriptor.getAllMileagesDescriptor(dtoServiceAssignmentList, R.id.mServiceCheckoutMileages, false, false);
        }
        return null;
    }

    @Nullable
    private ArrayList<BaseRowDescriptor> getChecklistsDescriptor() {
        // Checklists are looked up by the checkout activity's real GUID under the book-on-activity
        // permission; the result may be null.
        Persistent activity = dtoServiceCheckout.checkoutActivity();
        return getAllChecklistWithAssignmentsRowDescriptors(activity.realGuid(), Permission.UIPermissionValue.UIPermissionValueBookOnActivity, R.id.checkoutChecklists, false);
    }


    /**
     * Runs a database query, hence the worker-thread annotation. When the activity has no
     * feedback, the method returns null and no row is added.
     */
    @Nullable
    @WorkerThread
    private NormalRowDescriptor getActivityFeedbackDescriptor() {
        NormalRowDescriptor parentRowDescriptor = null;
        Persistent activity = dtoServiceCheckout.checkoutActivity();
        // Builds a feedback query filtered on the "activity" field, with the single activity GUID
        // as the only accepted value.
        QueryBuilder queryBuilder = DTOActivityFeedbackUtils.getFilteredFeedbackQuery(
                "activity", Collections.singletonList(activity.realGuid()));
        Cursor cursor = QueryFactory.queryForCursor(RepositoryProvider.getSqlRepository(), queryBuilder);
        // Reads column 0 of the first result as the feedback count.
        int count = DBUtilities.getFromCursorAsInt(cursor, 0);
        // Closing the cursor here is safe to do before the count is used, because the count has
        // already been copied out.
        CursorExtensions.closeAsync(cursor);
        if (count > 0) {
            String predicateForRelatedObject = DTOActivityFeedback.predicateForRelatedObject(activity.realGuid());
            // The subtitle formats the count, so three feedbacks show the translated decimal
            // format filled with 3.
            parentRowDescriptor = new NormalRowDescriptor(
                    Language.trans(R.string.EntityPluralName_ActivityFeedback),
                    String.format(Language.trans(R.string.feedbacks_decimal_format), count),
                    R.drawable.activity_feedback);
            // Tapping the row opens the feedback module. Its list fragment, titled "All", is
            // filtered by a predicate limited to feedback related to this activity.
            parentRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ActivityFeedbackModuleContainer.class,
                    Language.trans(R.string.EntityPluralName_ActivityFeedback),
                    null);
            parentRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(ActivityFeedbackListFragment.class,
                    Language.trans(R.string.General_All_L),
                    null,
                    null,
                    predicateForRelatedObject);
        }

        return parentRowDescriptor;
    }

    /**
     * Replaces the base behaviour so that a single summary row is shown. That row appears only
     * when the list is non-empty and the permission value passes hasUIPermissionValue; otherwise
     * null is returned and no checklist row is shown.
     */
    @Nullable
    @Override
    public BaseRowDescriptor getAllChecklistsDescriptor(String checkAbleTitle, List<DTOChecklistInstance> allCheckLists, Permission.UIPermissionValue permissionValue, int tabID, boolean isAllExpand) {
        if ((JavaUtils.isNotEmpty(allCheckLists)) && DTOChecklistInstanceUtils.hasUIPermissionValue(permissionValue)) {
            return IDescriptor.getAllChecklistsDescriptor(tabID, checkAbleTitle);
        }
        return null;
    }
}
