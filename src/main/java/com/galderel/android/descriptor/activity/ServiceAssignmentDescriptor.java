/*
 * Builds the row and group descriptors that show a service assignment, as read-only detail rows or
 * as editable rows; each row builder checks isDetailType to choose. onBindDTOCompleted stores the
 * bound assignment, and every row builder reads it, so binding must happen before detailDescriptor
 * or creationDescriptor is called. Both lists hold the scheduling, travel-time,
 * dispatcher-reminder and leader-on-site groups in that order, and only the detail list adds the
 * released row. Editable rows carry UserInfo with setter names, types and current values for
 * toggles, time pickers or person pickers. Several builders return null when a row or group should
 * be absent.
 */
package com.galderel.android.descriptor.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServiceAssignmentDescriptor extends IDescriptor {

    private DTOServiceAssignment assignment;
    /**
     * Extra person id allowed in the leader picker's filter. Only getLeaderOnSite reads it, so it
     * must be set before the descriptors are built.
     */
    private String relatedResponsibleId = null;

    public void setRelatedResponsibleId(String relatedResponsibleId) {
        this.relatedResponsibleId = relatedResponsibleId;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T persistent) {
        // The cast assumes the bound object is a DTOServiceAssignment; any other Persistent fails
        // here with a ClassCastException.
        this.assignment = (DTOServiceAssignment) persistent;
    }

    @Override
    public List<BaseGroupDescriptor> detailDescriptor(ActionModeType modeType, int option) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        // Scheduling Group
        {
            // The detail scheduling group has four rows and ends with the released state, which
            // has no editable counterpart.
            descriptors.add(CreateGroupViewDescriptor(
                    getFixedTechnician(),
                    getFixedStartDate(),
                    getFixedEndDate(),
                    getReleased()));
        }

        // Travel Times Group
        {
            descriptors.add(CreateGroupViewDescriptor(
                    getTravelTimeToDestination(),
                    getTravelTimeFromDestination()
            ));
        }

        // Reminder Group
        {
            // Adds null when the assignment has no workflow steps.
            descriptors.add(getDispatcherReminders());
        }

        // Leader on site Group
        {
            // getLeaderOnSite can return null, so this group may receive a null row.
            descriptors.add(CreateGroupViewDescriptor(getLeaderOnSite()));
        }

        return descriptors;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType modeType, int option) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        // Scheduling Group
        {
            // Creation shows the three fixed-flag rows but not the released row.
            descriptors.add(CreateGroupViewDescriptor(
                    getFixedTechnician(),
                    getFixedStartDate(),
                    getFixedEndDate()));
        }

        // Travel Times Group
        {
            descriptors.add(CreateGroupViewDescriptor(
                    getTravelTimeToDestination(),
                    getTravelTimeFromDestination()
            ));
        }

        // Reminder Group
        {
            descriptors.add(getDispatcherReminders());
        }

        // Leader on site Group
        {
            descriptors.add(CreateGroupViewDescriptor(getLeaderOnSite()));
        }

        return descriptors;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Tells the base descriptor which user-defined field metadata applies: the service
        // assignment kind.
        return DTOUdfMeta.UdfMetaObjectType.SERVICEASSIGNMENT;
    }

    private BaseRowDescriptor getFixedTechnician() {
        BaseRowDescriptor descriptor;
        // Outside detail mode the flag is an editable toggle, and in detail mode it becomes a
        // translated Yes/No text row. Both branches set the same view id, so the row keeps one id
        // in both modes.
        if (!isDetailType()) {
            descriptor = new ToggleRowDescriptor(R.string.ServiceAssignment_TechnicianFixed,
                    null,
                    assignment.getTechnicianFixed());
            descriptor.id = R.id.mAssignmentFixedTechnician;
            // Pairs the setter name and the boolean type with the current value. Together with the
            // TRUE/FALSE picker values this forms the toggle's UserInfo.
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setTechnicianFixed", boolean.class, assignment.getTechnicianFixed())
            };
            Object[] pickerValues = {Boolean.TRUE, Boolean.FALSE};
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(pickerValues, reflectArgs);

            descriptor.configBaseParams(true, false, false);
        } else {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.ServiceAssignment_TechnicianFixed),
                    assignment.getTechnicianFixed()
                            ? Language.trans(R.string.Boolean_Yes_L)
                            : Language.trans(R.string.Boolean_No_L)
            );
            descriptor.id = R.id.mAssignmentFixedTechnician;
        }
        return descriptor;
    }

    private BaseRowDescriptor getFixedStartDate() {
        BaseRowDescriptor descriptor;
        // Same pattern as getFixedTechnician, bound to the start-date flag and
        // setStartDateTimeFixed.
        if (!isDetailType()) {
            descriptor = new ToggleRowDescriptor(R.string.ServiceAssignment_StartDateFixed,
                    null,
                    assignment.getStartDateTimeFixed());
            descriptor.id = R.id.mAssignmentFixedStartDate;
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setStartDateTimeFixed", boolean.class, assignment.getStartDateTimeFixed())
            };
            Object[] pickerValues = {Boolean.TRUE, Boolean.FALSE};
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(pickerValues, reflectArgs);

            descriptor.configBaseParams(true, false, false);
        } else {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.ServiceAssignment_StartDateFixed),
                    assignment.getStartDateTimeFixed()
                            ? Language.trans(R.string.Boolean_Yes_L)
                            : Language.trans(R.string.Boolean_No_L)
            );
            descriptor.id = R.id.mAssignmentFixedStartDate;
        }
        return descriptor;
    }

    private BaseRowDescriptor getFixedEndDate() {
        BaseRowDescriptor descriptor;
        // Same pattern as getFixedTechnician, bound to the end-date flag and setEndDateTimeFixed.
        if (!isDetailType()) {
            descriptor = new ToggleRowDescriptor(R.string.ServiceAssignment_EndDateFixed,
                    null,
                    assignment.getEndDateTimeFixed());
            descriptor.id = R.id.mAssignmentFixedEndDate;
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setEndDateTimeFixed", boolean.class, assignment.getEndDateTimeFixed())
            };
            Object[] pickerValues = {Boolean.TRUE, Boolean.FALSE};
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(pickerValues, reflectArgs);

            descriptor.configBaseParams(true, false, false);
        } else {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.ServiceAssignment_EndDateFixed),
                    assignment.getEndDateTimeFixed()
                            ? Language.trans(R.string.Boolean_Yes_L)
                            : Language.trans(R.string.Boolean_No_L)
            );
            descriptor.id = R.id.mAssignmentFixedEndDate;
        }
        return descriptor;
    }

    @NonNull
    private BaseRowDescriptor getReleased() {
        // Always read-only; only detailDescriptor uses it, so there is no toggle branch.
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ProductionOrderStatus_RELEASED),
                assignment.getReleased()
                        ? Language.trans(R.string.Boolean_Yes_L)
                        : Language.trans(R.string.Boolean_No_L)
        );
        descriptor.id = R.id.mAssignmentReleased;
        return descriptor;
    }

    private BaseRowDescriptor getTravelTimeToDestination() {
        int travelToMinutes = assignment.getTravelTimeToInMinutes();
        // In detail mode a zero travel time hides the row by returning null. In edit mode zero is
        // still shown so it can be picked.
        if (isDetailType() && travelToMinutes == 0) {
            return null;
        }
        // Minutes are converted to milliseconds before formatting; for example, 90 minutes becomes
        // 5,400,000 ms.
        String timeString = TimeUtil.toHHMMFromMillis(TimeUnit.MINUTES.toMillis(travelToMinutes));
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ServiceAssignment_TravelToTime),
                timeString
        );
        descriptor.id = R.id.mAssignmentTravelToDestination;
        if (!isDetailType()) {
            // The time picker gets the current minutes and names setTravelTimeToInMinutes with an
            // int argument.
            ReflectArgs[] argsArray = {new ReflectArgs("setTravelTimeToInMinutes", int.class, travelToMinutes)};
            descriptor.mUserInfo = UserInfo.getPickerTimerUserInfo(Language.trans(R.string.ServiceAssignment_TravelToTime), argsArray);
            descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    private BaseRowDescriptor getTravelTimeFromDestination() {
        int travelFromMinutes = assignment.getTravelTimeFromInMinutes();
        // Mirrors getTravelTimeToDestination for the return leg. The row is hidden in detail mode
        // at zero; otherwise it is formatted and, outside detail mode, made pickable with
        // setTravelTimeFromInMinutes.
        if (isDetailType() && travelFromMinutes == 0) {
            return null;
        }
        String timeString = TimeUtil.toHHMMFromMillis(TimeUnit.MINUTES.toMillis(travelFromMinutes));
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ServiceAssignment_TravelFromTime),
                timeString
        );
        descriptor.id = R.id.mAssignmentTravelFromDestination;
        if (!isDetailType()) {
            ReflectArgs[] argsArray = {new ReflectArgs("setTravelTimeFromInMinutes", int.class, travelFromMinutes)};
            descriptor.mUserInfo = UserInfo.getPickerTimerUserInfo(Language.trans(R.string.ServiceAssignment_TravelFromTime), argsArray);
            descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    @Nullable
    private GroupViewDescriptor getDispatcherReminders() {
        List<BusinessProcessStepAssignmentEmbedded> workflowSteps = assignment.fetchWorkSteps();
        // A null or empty step list yields no group at all, so the callers add null.
        if (workflowSteps != null && !workflowSteps.isEmpty()) {
            GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();

            // The header uses 0 and the upper-cased translated title, with an empty string if the
            // translation is null.
            SimpleRowDescriptor header = new SimpleRowDescriptor(0,
                    JavaUtils.getEmptyWhenNull(
                            Language.transUpper(R.string.ServiceAssignment_DispatcherReminder)));
            header.configBaseParams(false, false, false);
            groupDescriptor.setHeader(header);
            List<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
            // One row per workflow step
            for (int index = 0, length = workflowSteps.size(); index < length; index++) {
                // The index is passed on so each step row gets its own resource id and reflect
                // arguments.
                rowDescriptors.add(getWorkflowStep(workflowSteps.get(index), index));
            }

            groupDescriptor.setRowDescriptors(rowDescriptors);
            groupDescriptor.style = DetailGroupView.GroupStyleType.STYLE_WHITE;
            return groupDescriptor;
        }
        return null;
    }

    @Nullable
    private BaseRowDescriptor getLeaderOnSite() {
        // The row exists only with permission to update all values and a linked service call that
        // can be edited; otherwise the method returns null.
        if (DTOServiceCallUtils.hasPermissionForUpdateValueALL()) {
            DTOServiceCall serviceCall = assignment.fetchServiceCall();
            if (serviceCall != null && serviceCall.canBeEdited()) {
                DTOPerson leaderOnSite = assignment.getLeader();
                // Detail mode falls back to the service call's leader when the assignment has
                // none. Edit mode keeps null, so the row shows no selection.
                if (leaderOnSite == null && isDetailType()) leaderOnSite = serviceCall.getLeader();
                String leaderName = getDetailLabel(leaderOnSite);
                String leaderId = leaderOnSite != null
                        ? leaderOnSite.realGuid()
                        : null;
                BaseRowDescriptor descriptor = new NormalRowDescriptor(
                        Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L),
                        leaderName
                );
                descriptor.id = R.id.mAssignmentLeaderOnSite;
                // setLeader is described with the DTOPerson type but carries the leader's id
                // string as its value, or null when there is no leader.
                ReflectArgs[] reflectArgs = {
                        new ReflectArgs("setLeader", DTOPerson.class, leaderId)
                };
                UserInfo userInfo;
                // Detail mode, or edit mode with leader-on-site disabled in company settings, only
                // allows a row that opens the person's detail screen. In edit mode with the
                // setting off, the inner check fails and the method returns null.
                if (isDetailType() || !GalderelApplication.getCompanySettings().isLeaderOnSiteEnabled()) {
                    if (isDetailType() && StringExtensions.isNotNullOrEmpty(leaderId)) {
                        ReflectArgs[] reflectArgs1 = {
                                new ReflectArgs("id", DTOPerson.class, leaderId)
                        };
                        String deviceId = leaderName;
                        // An empty leader name makes the row title serve as the deviceId label
                        // instead.
                        if (!StringExtensions.isNotNullOrEmpty(leaderName)) {
                            deviceId = Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L);
                        }
                        userInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class,
                                deviceId,
                                reflectArgs1
                        );
                    } else {
                        return null;
                    }
                } else {
                    // Editable case: opens the person module to pick a leader, sorted by the
                    // person sort statement and filtered by the condition built below.
                    userInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L), reflectArgs);
                    String stmt = DTOPersonUtils.fetchSortStmt();
                    // Candidates are the technicians of any assignment with this assignment's
                    // objectId. For objectId O'1 the literal becomes 'O''1'.
                    String filter = "id in (select technician from " + DBUtilities.getReguarTableName(DTOServiceAssignment.class) + " where objectId = '"
                            + escapeSqlLiteral(assignment.getObjectId()) + "')";

                    // The related responsible person has to be selectable as well
                    if (StringExtensions.isNotNullOrEmpty(relatedResponsibleId)) {
                        filter += " or id = '" + escapeSqlLiteral(relatedResponsibleId) + "'";
                    }

                    // Deleted people are then excluded from the whole condition, including the
                    // related responsible.
                    filter = FilterUtils.addExcludeDeletedDtosFilter(filter, true);
                    userInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, reflectArgs, stmt, filter);
                    // The second flag is set unless company settings mark the leader as optional.
                    descriptor.configBaseParams(true,
                            !GalderelApplication.getCompanySettings().isLeaderOnSiteOptional(),
                            true,
                            ActionModeType.MODE_PICK
                    );
                }
                // Both branches that keep the row attach their UserInfo here; the editable branch
                // has already configured the row above.
                descriptor.mUserInfo = userInfo;
                return descriptor;
            }
        }
        return null;
    }

    // Doubles single quotes so the value stays inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null passes through as null; for example, O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

    private BaseRowDescriptor getWorkflowStep(BusinessProcessStepAssignmentEmbedded embedded, int index) {
        BaseRowDescriptor stepDescriptor;
        // Edit mode shows a toggle per step, bound through the step's own reflect arguments for
        // its index. Detail mode shows Completed or Not completed text.
        if (!isDetailType()) {
            stepDescriptor = new ToggleRowDescriptor(embedded.getStep().getName(),
                    null,
                    embedded.isCompleted());
            // The resource id is looked up by name from the 1-based position: index 0 maps to
            // mAssignmentWorkflowStep1, index 2 to mAssignmentWorkflowStep3.
            stepDescriptor.id = AndroidUtils.getResourceId("mAssignmentWorkflowStep" + (index + 1));
            stepDescriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{Boolean.TRUE, Boolean.FALSE},
                    embedded.getReflectArgs(index));
            stepDescriptor.configBaseParams(true, false, false);
        } else {
            stepDescriptor = new NormalRowDescriptor(
                    embedded.getStep().getName(),
                    embedded.isCompleted()
                            ? Language.trans(R.string.ServiceAssignment_Completed)
                            : Language.trans(R.string.ServiceAssignment_NotCompleted)
            );
            // Uses the same name-based id as the toggle branch, so a step keeps its id in both
            // modes.
            stepDescriptor.id = AndroidUtils.getResourceId("mAssignmentWorkflowStep" + (index + 1));
        }
        return stepDescriptor;
    }

}
