/*
 * Builds the row descriptors that make up the create, edit and detail screens of a time-effort
 * record. onBindDTOCompleted stores the bound effort and decides once whether several responsibles
 * may be assigned. Every row builder then reads that effort together with the flags set through
 * the public setters (time rows shown, running screen, duplicated, booking changeable). The
 * creation and detail layouts are fixed lists of these builders, and getBaseRowDescriptors maps
 * screen-configuration position keys onto the same builders. Builders return null when their row
 * should be hidden, and most rows are told to keep blank icon space so their text lines up.
 */
package com.galderel.android.descriptor.effort;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.WorkTimeRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.descriptor.base.DurationDescriptor;
import com.galderel.android.descriptor.emme.CanBookComponent;
import com.galderel.android.descriptor.emme.ICanBookComponent;
import com.galderel.android.descriptor.filler.UdfDescriptorFiller;
import com.galderel.android.descriptor.utils.TimeRunnableDescriptionUtils;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOApprovableObject;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.DTOTimeRunnableUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.timeSubTask.TimeSubTaskDetailContainer;
import com.galderel.android.modules.timeSubTask.TimeSubTaskListFragment;
import com.galderel.android.modules.timeSubTask.TimeSubTaskModuleContainer;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Flags are read only when a row is built, so setters must be called before the descriptors are
 * requested for the change to show.
 */
public class EffortDescriptor extends ScreenConfigurableDescriptor<DTOTimeEffort> {

    /**
     * Set in onBindDTOCompleted and dereferenced by nearly every builder, so binding must happen
     * before any descriptor is built.
     */
    private DTOTimeEffort dtoTimeEffort;
    /**
     * Computed once at bind time from the effort; it chooses between the multi-responsible and
     * single-creator branches of the responsible row, and it is passed to the effort-type row.
     */
    private boolean canAddMultipleResponsibles;
    /**
     * Defaults to true; when false, the working time, start, end, break, recurrence and
     * repeat-until rows return null, and the creation layout also omits the responsible row.
     */
    private boolean showTimeRows = true;
    /**
     * When true, the individual time rows are hidden and getRunningTimeDescriptor builds a single
     * combined work-time row instead.
     */
    private boolean shouldDisplayRunningScreen;
    /**
     * Its canBook result decides whether the working time, start, end and break rows are editable;
     * setTimeBookingChangeable swaps in a new instance.
     */
    private ICanBookComponent canBookComponent = new CanBookComponent(true);
    /**
     * When true, the object, effort type, sub-task and responsible rows stop offering pickers, and
     * the chargeable row becomes read-only text.
     */
    private boolean effortDuplicated;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dtobj) {
        // The cast throws ClassCastException if anything other than a DTOTimeEffort is bound.
        dtoTimeEffort = ((DTOTimeEffort) dtobj);
        dtoTimeEffort.fetchObject();
        // Evaluated after the object fetch above and not refreshed later, so a change that would
        // alter this answer needs a new bind.
        canAddMultipleResponsibles = DTOTimeEffortUtils.canAddMultipleResponsible(dtoTimeEffort);

    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.TIMEEFFORT;
    }

    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(IDescriptor.ActionModeType actionMode, int style) {

        // Groups are added in display order: the optional running-time group first, then the
        // detail fields.
        ArrayList<BaseGroupDescriptor> arrGroupViewDescriptor = new ArrayList<>();

        // Null entries come from builders that hide their row; the responsible row is passed as
        // null outright when time rows are hidden.
        GroupViewDescriptor detailsGroupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(
            getObjectDescriptor(),
            getBusinessPartnerDescriptor(),
            getWorkingTimeDescriptor(),
            getStartDateDescriptor(),
            getEndDateDescriptor(),
            getBreakDescriptor(),
            getRecurrenceDescriptor(),
            getRepeatUntilDescriptor(),
            getChargeableDescriptor(),
            getEffortTypeDescriptor(),
            getSubTaskDescriptor(),
            getNotesDescriptor(dtoTimeEffort.getRemarks(), 3000, false, R.id.mEffortNotes),
            getInternalRemarksDescriptor(),
            showTimeRows ? getResponsibleDescriptor() : null
        );

        // Non-null only when shouldDisplayRunningScreen is set, so this group appears only on the
        // running screen.
        BaseRowDescriptor runningTimeDescriptor = getRunningTimeDescriptor();
        if (runningTimeDescriptor != null) {
            GroupViewDescriptor accountingGroupDescriptor = IDescriptor.CreateGroupViewDescriptor(
                    DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                    runningTimeDescriptor
            );
            // Margin 0 on the running group and 16 on the details group below keeps a gap between
            // the two stacked groups.
            accountingGroupDescriptor.setMarginTop(0);
            arrGroupViewDescriptor.add(accountingGroupDescriptor);
            detailsGroupViewDescriptor.setMarginTop(16);
        }
        arrGroupViewDescriptor.add(detailsGroupViewDescriptor);
        return arrGroupViewDescriptor;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(IDescriptor.ActionModeType actionMode, int style) {
        // Four groups in order: fields, responsible, approval decision, attachments; unlike
        // creation, the responsible row is not gated by showTimeRows and no running-time group is
        // built.
        ArrayList<BaseGroupDescriptor> arrGroupViewDescriptor = new ArrayList<>();

        arrGroupViewDescriptor.add(
                IDescriptor.CreateGroupViewDescriptor(
                        getObjectDescriptor(),
                        getBusinessPartnerDescriptor(),
                        getWorkingTimeDescriptor(),
                        getStartDateDescriptor(),
                        getEndDateDescriptor(),
                        getBreakDescriptor(),
                        getRecurrenceDescriptor(),
                        getRepeatUntilDescriptor(),
                        getChargeableDescriptor(),
                        getEffortTypeDescriptor(),
                        getSubTaskDescriptor(),
                        getNotesDescriptor(dtoTimeEffort.getRemarks(), 3000, false, R.id.mEffortNotes),
                        getInternalRemarksDescriptor()
                )
        );


        arrGroupViewDescriptor.add(
                IDescriptor.CreateGroupViewDescriptor(getResponsibleDescriptor())
        );

        // Decision status and remarks both read from the same effort, which is passed as the
        // approvable object.
        arrGroupViewDescriptor.add(
                IDescriptor.CreateGroupViewDescriptor(
                        getDecisionStatusDescriptor(R.id.effortDecisionStatus, dtoTimeEffort),
                        getDecisionRemarksDescriptor(R.id.effortDecisionRemarks, dtoTimeEffort)
                )
        );

        arrGroupViewDescriptor.add(getAllDetailAttachmentDescriptor(dtoTimeEffort));
        return arrGroupViewDescriptor;
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        // The bound effort is the object that gets synchronised.
        return dtoTimeEffort;
    }

    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String position) {
        // Each known position key is routed to the matching builder; note that "effort.repeat"
        // yields the repeat-until row, "effort.repeatSwitch" the recurrence row and "effort.task"
        // the effort-type row.
        BaseRowDescriptor descriptor;
        switch (position) {
            case "effort.object": {
                descriptor = getObjectDescriptor();
                break;
            }
            case "effort.objectBusinessPartner": {
                descriptor = getBusinessPartnerDescriptor();
                break;
            }
            case "effort.workingTime": {
                descriptor = getWorkingTimeDescriptor();
                break;
            }
            case "effort.start": {
                descriptor = getStartDateDescriptor();
                break;
            }
            case "effort.end": {
                descriptor = getEndDateDescriptor();
                break;
            }
            case "effort.breakTime": {
                descriptor = getBreakDescriptor();
                break;
            }
            case "effort.repeat": {
                descriptor = getRepeatUntilDescriptor();
                break;
            }
            case "effort.chargeable": {
                descriptor = getChargeableDescriptor();
                break;
            }
            case "effort.repeatSwitch": {
                descriptor = getRecurrenceDescriptor();
                break;
            }
            case "effort.task": {
                descriptor = getEffortTypeDescriptor();
                break;
            }
            case "effort.subTask": {
                descriptor = getSubTaskDescriptor();
                break;
            }
            case "effort.notes": {
                descriptor = getNotesDescriptor(dtoTimeEffort.getRemarks(), 3000, false, R.id.mEffortNotes);
                break;
            }
            case "effort.internalRemarks": {
                descriptor = getInternalRemarksDescriptor();
                break;
            }
            case "effort.responsible": {
                descriptor = getResponsibleDescriptor();
                break;
            }
            case "effort.approval.decisionStatus": {
                descriptor = getDecisionStatusDescriptor(R.id.effortDecisionStatus, dtoTimeEffort);
                break;
            }
            case "effort.approval.decisionRemarks": {
                descriptor = getDecisionRemarksDescriptor(R.id.effortDecisionRemarks, dtoTimeEffort);
                break;
            }
            // The duration key is taken over here only on the running screen; otherwise the parent
            // class builds it, exactly as for unknown keys.
            case "effort.duration":
                if (shouldDisplayRunningScreen) {
                    descriptor = getRunningTimeDescriptor();
                } else {
                    return super.getBaseRowDescriptors(position);
                }
                break;
            default:
                return super.getBaseRowDescriptors(position);
        }
        // Collections.singletonList accepts null, so a builder that hides its row still yields a
        // one-element list holding null.
        return DescriptorListContainer.newInstance(Collections.singletonList(descriptor));
    }

    @Override
    protected BaseRowDescriptor getExternalIdRowDescriptor(@Nullable DTOSyncObject dtoObject) {
        // The parent may return null, so blank icon space is applied only to an actual row.
        BaseRowDescriptor descriptor = super.getExternalIdRowDescriptor(dtoObject);
        if (descriptor != null) {
            descriptor.setBlankSpaceWhenNoIcon(true);
        }
        return descriptor;
    }

    @Override
    protected NormalRowDescriptor getDecisionRemarksDescriptor(int id, @NonNull DTOApprovableObject dtoObject) {
        // Same pattern as the external-id row: the parent's row, if any, gets blank icon space.
        NormalRowDescriptor descriptor = super.getDecisionRemarksDescriptor(id, dtoObject);
        if (descriptor != null) {
            descriptor.setBlankSpaceWhenNoIcon(true);
        }
        return descriptor;
    }

    @Override
    protected NormalRowDescriptor getDecisionStatusDescriptor(int iconResId, @NonNull DTOApprovableObject dtoObject) {
        // Same pattern again for the decision status row.
        NormalRowDescriptor descriptor = super.getDecisionStatusDescriptor(iconResId, dtoObject);
        if (descriptor != null) {
            descriptor.setBlankSpaceWhenNoIcon(true);
        }
        return descriptor;
    }

    /**
     * Duration comes from fetchWorkTime in milliseconds; the row is built only when the running
     * screen is off and time rows are shown.
     */
    private BaseRowDescriptor getWorkingTimeDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (!shouldDisplayRunningScreen && showTimeRows) {
            DurationDescriptor durationDescriptor = new DurationDescriptor();
            durationDescriptor.setIconResId(R.drawable.ic_worktime);
            durationDescriptor.setLabel(R.string.CSTimeRecDetailView_DurationWorkingTime_L);
            durationDescriptor.setDurationInMs(dtoTimeEffort.fetchWorkTime());
            durationDescriptor.setId(R.id.effortWorkingTime);
            // canBook receives whether the screen is in create or edit mode, and its answer sets
            // editability of this row.
            durationDescriptor.setEditable(canBookComponent.canBook(isCreateOrEdit()));
            descriptor = durationDescriptor;
        }
        return descriptor;
    }

    /**
     * Start date is wrapped into user info for the date picker; hidden under the same two flags as
     * the working time.
     */
    private BaseRowDescriptor getStartDateDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (!shouldDisplayRunningScreen && showTimeRows) {
            DateTimeDescriptor descriptorDateTime = new DateTimeDescriptor();
            descriptorDateTime.setLabel(Language.trans(R.string.CreateActivity_StartDate_L));
            descriptorDateTime.setUserInfo(UserInfoUtils.getDateUserInfo(dtoTimeEffort.getStartDateTime()));
            descriptorDateTime.setId(R.id.effortStartDate);
            descriptorDateTime.setBlankSpaceWhenNoIcon(true);
            descriptorDateTime.setEditable(canBookComponent.canBook(isCreateOrEdit()));
            descriptor = descriptorDateTime;
        }
        return descriptor;
    }

    /**
     * Mirrors the start date row, reading the end date and using its own id.
     */
    private BaseRowDescriptor getEndDateDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (!shouldDisplayRunningScreen && showTimeRows) {
            DateTimeDescriptor endDateDescriptor = new DateTimeDescriptor();
            endDateDescriptor.setLabel(Language.trans(R.string.ActivityDetails_EndDateTime_L));
            endDateDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(dtoTimeEffort.getEndDateTime()));
            endDateDescriptor.setId(R.id.effortEndDate);
            endDateDescriptor.setBlankSpaceWhenNoIcon(true);
            endDateDescriptor.setEditable(canBookComponent.canBook(isCreateOrEdit()));
            descriptor = endDateDescriptor;
        }
        return descriptor;
    }

    /**
     * Also needs the company setting checked by isBreakTimeAvailable, so the break row can be
     * absent while the other time rows show.
     */
    private BaseRowDescriptor getBreakDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (!shouldDisplayRunningScreen && showTimeRows && isBreakTimeAvailable()) {
            DurationDescriptor durationDescriptor = new DurationDescriptor();
            durationDescriptor.setIconResId(R.drawable.ic_emptyscreen);
            durationDescriptor.setLabel(R.string.CSTimeRecDetailView_DurationBreak_L);
            // The effort stores the break in minutes while the row expects milliseconds; for
            // example 30 minutes becomes 1,800,000 ms.
            durationDescriptor.setDurationInMs(TimeUnit.MINUTES.toMillis(dtoTimeEffort.getBreakInMinutes()));
            durationDescriptor.setId(R.id.effortBreak);
            durationDescriptor.setBlankSpaceWhenNoIcon(true);
            durationDescriptor.setEditable(canBookComponent.canBook(isCreateOrEdit()));
            descriptor = durationDescriptor;
        }
        return descriptor;
    }

    /**
     * The recurrence row exists only in create or edit mode; canBook is asked with true here
     * rather than with the screen mode.
     */
    private BaseRowDescriptor getRecurrenceDescriptor() {
        return !shouldDisplayRunningScreen && showTimeRows && isCreateOrEdit() ?
                TimeRunnableDescriptionUtils.getRecurrenceDescriptor(
                    dtoTimeEffort,
                    canBookComponent.canBook(true),
                    R.id.effortRecurrence,
                    true,
                    R.string.effort_recurrence
                ) : null;
    }

    /**
     * Appears only once recurrence is enabled on the effort, so the row set must be rebuilt after
     * the recurrence switch changes for it to show or vanish.
     */
    private BaseRowDescriptor getRepeatUntilDescriptor() {
        return !shouldDisplayRunningScreen &&
                showTimeRows &&
                dtoTimeEffort.isRecurrenceEnabled() &&
                isCreateOrEdit() ?
                TimeRunnableDescriptionUtils.getRepeatUntilDescriptor(
                        dtoTimeEffort,
                        R.id.effortUntilDate
                ) : null;
    }

    /**
     * A toggle is shown in create and edit mode unless the effort is a duplicate; otherwise a
     * read-only row shows the translated charge option.
     */
    private BaseRowDescriptor getChargeableDescriptor() {
        BaseRowDescriptor descriptor;
        if (!isDetailType() && !effortDuplicated) {
            // The toggle starts in the state derived from the effort's charge option.
            boolean isChargeable = Chargeable.isChargeable(dtoTimeEffort.getChargeOption());
            Drawable iconDrawable = ContextCompat.getDrawable(GalderelApplication.mContext, R.drawable.chargeable);
            UserInfo userInfo = UserInfo.getToggleUserInfo(null, null);
            descriptor = new ToggleRowDescriptor(
                R.string.General_MileageChargable_L,
                null,
                userInfo,
                iconDrawable,
                isChargeable
            );
            descriptor.configBaseParams(true, false, false);
        } else {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.General_MileageChargable_L),
                    dtoTimeEffort.transChargeOptionString()
            );
            descriptor.setBlankSpaceWhenNoIcon(true);
        }
        // Both branches share the same id so the screen finds the row whichever form it takes.
        descriptor.id = R.id.mEffortChargeable;
        return descriptor;
    }

    /**
     * Three label cases: no linked object outside creation hides the row, a linked object shows
     * its display name and detail label, and creation without one shows a generic object prompt.
     */
    public BaseRowDescriptor getObjectDescriptor() {
        ObjectRef ref = dtoTimeEffort.fetchObject();
        String detailLabel = null;
        String displayName;

        if (ref == null && !isCreateType()) {
            return null;
        } else if (ref != null) {
            displayName = ref.getRelatedObject().fetchDisplayName();
            detailLabel = IDescriptor.getDetailLabel(ref.getRelatedObject());
        } else {
            displayName = Language.trans(R.string.General_Object_F);
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(displayName, detailLabel);
        descriptor.setBlankSpaceWhenNoIcon(true);
        descriptor.id = R.id.mEffortObject;

        // In linked creation the object is already set, so the row is returned without picker or
        // navigation info.
        if (isLinkedCreation()) {
            return descriptor;
        } else if (isCreateOrEdit() && !effortDuplicated) {
            // Create or edit of a non-duplicated effort turns the row into an object picker.
            descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            ReflectArgs[] args = {
                    new ReflectArgs(String.class),
                    new ReflectArgs(String.class),
                    new ReflectArgs(),
                    new ReflectArgs()
            };
            String selectTitle = Language.trans(R.string.CreateActivity_SelectObject_T);
            descriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(selectTitle, args);
            // The picker info carries the required UI permission value and whether booking is
            // allowed only on the user's own activities.
            descriptor.mUserInfo.putInfo("needed_ui_permission", 7);
            descriptor.mUserInfo.putInfo("own_activities", DTOTimeEffortUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities());
        } else if ((isDetailType() || effortDuplicated) && ref.getRelatedObject().pickDetailContainer() != null) {
            ReflectArgs[] args = {new ReflectArgs(null, ref.getRelatedObject().getClass(), ref.getObjectId())};
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(ref.getRelatedObject().pickDetailContainer(), ref.getRelatedObject().pickModuleTitle(), args);
        }
        return descriptor;
    }

    /**
     * Hidden when the effort's object type is BUSINESSPARTNER or when no related business partner
     * is found.
     */
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        UserInfo userInfo = null;
        String detailLabel;

        if (DtoObjectType.BUSINESSPARTNER.name().equals(dtoTimeEffort.getObjectType())) {
            return null;
        }

        DTOBusinessPartner dto = dtoTimeEffort.fetchRelatedBusinessPartner();

        if (dto == null) {
            return null;
        } else {
            detailLabel = IDescriptor.getDetailLabel(dto);

            // Navigation to the business partner detail is attached only in detail mode; elsewhere
            // userInfo stays null and the row is plain text.
            if (isDetailType()) {
                ReflectArgs[] args = {new ReflectArgs(null, DTOBusinessPartner.class, dto.realGuid())};
                userInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, detailLabel, args);
            }
        }

        BaseRowDescriptor bpDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_BusinessPartner_L), detailLabel);
        bpDescriptor.setBlankSpaceWhenNoIcon(true);
        bpDescriptor.id = R.id.mEffortBusinessPartner;
        bpDescriptor.mUserInfo = userInfo;
        return bpDescriptor;
    }

    /**
     * A duplicate always uses show mode; otherwise the mode follows the screen type.
     */
    private BaseRowDescriptor getEffortTypeDescriptor() {
        DTOTimeTask task = dtoTimeEffort.getTask();
        IDescriptor.ActionModeType modeType;
        if (effortDuplicated) {
            modeType = ActionModeType.MODE_SHOW;
        } else {
            modeType = getModeFromType();
        }
        // In show mode the row is hidden when the task is missing, unavailable or has an empty
        // translated name; other modes keep the row even with no task so one can be chosen.
        if (modeType == ActionModeType.MODE_SHOW && (task == null || !task.getDTOAvailable() || JavaUtils.isNullOrEmptyString(task.getTranslatedName()))) {
            return null;
        }
        //task may not have the localized values set
        DTOValueTranslationUtils.updateDtoWithTranslations(task);

        // The descriptor receives the multi-responsible flag along with the effort it is set up
        // from.
        EffortTypeDescriptor effortTypeDescriptor = new EffortTypeDescriptor(canAddMultipleResponsibles);
        effortTypeDescriptor.setBlankSpaceWhenNoIcon(true);
        effortTypeDescriptor.setMode(modeType);
        effortTypeDescriptor.setup(dtoTimeEffort);
        // Records on the effort whether sub-tasks are available; both layouts build this row
        // before the sub-task row, which checks hasSubTaskOrAvailableSubTasks.
        dtoTimeEffort.setHasAvailableSubTasks(dtoTimeEffort.checkIfTimeEffortHasAvailableSubTasks());
        return effortTypeDescriptor;
    }

    /**
     * In detail mode the row is hidden unless a sub-task with a non-empty name is available.
     */
    private BaseRowDescriptor getSubTaskDescriptor() {
        DTOTimeSubTask subTask = dtoTimeEffort.getSubTask();
        if (
                isDetailType() &&
                        (subTask == null ||
                                !subTask.getDTOAvailable() ||
                                JavaUtils.isNullOrEmptyString(subTask.getName()))
        ) {
            return null;
        }

        // In every mode a sub-task row needs an available task first.
        if (dtoTimeEffort.getTask() == null || !dtoTimeEffort.getTask().getDTOAvailable()) {
            return null;
        }

        // Shown when the mode is not pick and the effort is not a duplicate, or whenever the
        // effort has a sub-task or available sub-tasks; for example, in edit mode with a task that
        // has no sub-tasks and none chosen, the row is hidden.
        IDescriptor.ActionModeType modeType = effortDuplicated ?
                IDescriptor.ActionModeType.MODE_SHOW : getModeFromType();
        if (
                (modeType != IDescriptor.ActionModeType.MODE_PICK && !effortDuplicated) ||
                        dtoTimeEffort.hasSubTaskOrAvailableSubTasks()
        ) {
            String displayName = Language.trans(R.string.TimeRecSubTaskList_Title_L);
            String detailLabel = IDescriptor.getDetailLabel(subTask);

            BaseRowDescriptor subTaskDescriptor = new NormalRowDescriptor(displayName, detailLabel);
            subTaskDescriptor.setBlankSpaceWhenNoIcon(true);
            subTaskDescriptor.id = R.id.mEffortSubTask;
            // Only pick mode gets the sub-task list; the current sub-task's guid, or null, is
            // passed as the preselection.
            if (modeType == IDescriptor.ActionModeType.MODE_PICK) {
                ReflectArgs[] args = {new ReflectArgs(
                        null,
                        DTOTimeSubTask.class,
                        subTask != null ? subTask.realGuid() : null
                )};
                String listTitle = Language.trans(R.string.EntityPluralName_TimeSubTask);
                // Lists sub-tasks related to this effort for the current ERP user, with deleted
                // records excluded.
                String predicate = FilterUtils.addExcludeDeletedDtosFilter(
                        DTOTimeEffortUtils.predicateForRelatedAllTimeSubTasks(
                                dtoTimeEffort,
                                GalderelApplication.profileObject.getErpUserId()
                        ), true
                );
                subTaskDescriptor.mUserInfo = UserInfo.getActivityUserInfo(TimeSubTaskDetailContainer.class, listTitle, args);
                subTaskDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                                TimeSubTaskListFragment.class,
                                Language.trans(R.string.General_All_L),
                                args,
                                DTOTimeSubTask.fetchSortStmts(),
                                predicate
                        );
                subTaskDescriptor.mUserInfo.putInfo(
                        "general_target_activity_class",
                        TimeSubTaskModuleContainer.class
                );
                subTaskDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            }

            return subTaskDescriptor;
        } else {
            return null;
        }
    }

    /**
     * An empty remark hides the row in detail mode; in create and edit the row stays so a remark
     * can be entered.
     */
    private BaseRowDescriptor getInternalRemarksDescriptor() {
        String remarks = dtoTimeEffort.getInternalRemarks();
        if (JavaUtils.isNullOrEmptyString(remarks) && isDetailType()) {
            return null;
        }

        // Create and edit use pick mode to open the text editor; any other screen only shows the
        // text.
        IDescriptor.ActionModeType actionModeType = isEditType() || isCreateType() ?
                IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;

        NormalRowDescriptor remarkDescriptor = new NormalRowDescriptor(
                null, Language.trans(R.string.TimeRec_InternalRemarks_L), null
        );
        remarkDescriptor.setBlankSpaceWhenNoIcon(true);
        remarkDescriptor.id = R.id.mEffortInternalRemarks;
        // Pick mode shows the remark wrapped, while show mode shows the raw text with no line
        // limit.
        if (actionModeType == IDescriptor.ActionModeType.MODE_PICK) {
            remarkDescriptor.detailLabel = StringExtensions.wrapContent(remarks);
        } else {
            remarkDescriptor.detailLabel = remarks;
            remarkDescriptor.detailLabelMaxLine = Integer.MAX_VALUE;
        }

        ReflectArgs[] reflectArgs = {new ReflectArgs(null, String.class, remarks)};
        // The text editor is pre-filled with the current remark and capped at MAX_REMARKS_LENGTH.
        remarkDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(
                Language.trans(R.string.TimeRec_InternalRemarks_L),
                reflectArgs,
                MAX_REMARKS_LENGTH
        );
        remarkDescriptor.configBaseParams(true, false, true, actionModeType);
        return remarkDescriptor;
    }

    private BaseRowDescriptor getResponsibleDescriptor() {
        List<DTOPerson> responsibles;
        String responsibleGuid;
        String detailLabel;
        // Multiple responsibles apply only when the effort allows them. All other cases show the
        // single creator.
        if (canAddMultipleResponsibles) {
            responsibles = dtoTimeEffort.getResponsibles();
            DTOPerson createPerson = dtoTimeEffort.getCreatePerson();
            // In detail mode an empty responsible list hides the row, even when a creator exists,
            // because this check runs before the creator is added.
            if (isDetailType() && (responsibles == null || responsibles.isEmpty())) {
                return null;
            }
            boolean duplicate = false;
            List<String> responsibleNames = new ArrayList<>();
            responsibleGuid = null;
            if (responsibles != null) {
                // Every responsible contributes a trimmed name; the creator is flagged as already
                // present when an id matches.
                for (DTOPerson responsible : responsibles) {
                    //check if createPerson is duplicate
                    if (!duplicate && createPerson != null) {
                        if (responsible.getId().equals(createPerson.getId())) {
                            duplicate = true;
                        }
                    }
                    responsibleNames.add(responsible.getFullName().trim());
                }
            }
            // The creator is appended once if not already present; for example responsibles A and
            // B with creator C give names A, B, C and C joins the list, while creator A adds
            // nothing.
            if (!duplicate && createPerson != null) {
                responsibleNames.add(createPerson.getFullName().trim());
                if (responsibles == null) {
                    responsibles = new ArrayList<>();
                }
                responsibles.add(createPerson);
            }
            detailLabel = DTOTimeEffortUtils.getRowDescriptionForMultipleResponsibles(responsibleNames);
        } else {
            responsibles = null;
            DTOPerson responsible = dtoTimeEffort.getCreatePerson();
            if (isDetailType() && (responsible == null || !responsible.getDTOAvailable())) {
                return null;
            }

            detailLabel = IDescriptor.getDetailLabel(responsible);
            responsibleGuid = responsible != null ? responsible.realGuid() : null;

        }
        // Pick mode only in create or edit of a non-duplicate; other cases open the person detail.
        IDescriptor.ActionModeType actionModeType = isCreateOrEdit() && !effortDuplicated ?
                IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;
        BaseRowDescriptor responsibleDescriptor =
                new NormalRowDescriptor(
                        Language.trans(R.string.UsedInReport_ServiceCallReport_Responsible),
                        detailLabel
                );
        responsibleDescriptor.setBlankSpaceWhenNoIcon(true);
        responsibleDescriptor.id = R.id.mEffortResponsible;
        // In the multi-responsible branch responsibleGuid is null, so these args carry no
        // preselected person and the selection travels under "selected_items_key" instead.
        ReflectArgs[] args = {new ReflectArgs(null, DTOPerson.class, responsibleGuid), new ReflectArgs()};
        if (actionModeType == IDescriptor.ActionModeType.MODE_PICK) {
            String listTitle = Language.trans(R.string.Person_ERP_Users_L);
            responsibleDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, listTitle, args);
            // The picker lists ERP users; multi-selection is switched on exactly when multiple
            // responsibles are allowed.
            UserInfo listUserInfo = responsibleDescriptor.mUserInfo
                    .addModuleListFragmentUserInfo(
                            PersonListFragment.class,
                            Language.trans(R.string.General_All_L),
                            args,
                            DTOPersonUtils.fetchSortStmt(),
                            DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0)
                    );
            listUserInfo.putInfo("multi_selection_enabled_key", canAddMultipleResponsibles);
            if (canAddMultipleResponsibles) {
                listUserInfo.putInfo("selected_items_key", responsibles);
            }
        } else {
            responsibleDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, detailLabel, args);
        }
        responsibleDescriptor.configBaseParams(true, true, false, actionModeType);
        return responsibleDescriptor;
    }

    /**
     * Uses the parent's notes row and only adds blank icon space when a row comes back.
     */
    @Override
    public BaseRowDescriptor getNotesDescriptor(String remarks,
                                                int maxTextLength,
                                                boolean addWrapContent,
                                                int id) {
        BaseRowDescriptor notesDescriptor = super.getNotesDescriptor(
                remarks,
                maxTextLength,
                addWrapContent,
                id
        );
        if (notesDescriptor != null) {
            notesDescriptor.setBlankSpaceWhenNoIcon(true);
        }
        return notesDescriptor;
    }

    /**
     * Builds the combined row for the running screen from start, formatted end, work time, break
     * description and total duration.
     */
    private BaseRowDescriptor getRunningTimeDescriptor() {
        BaseRowDescriptor descriptor = null;
        if (shouldDisplayRunningScreen) {
            String from = TimeUtil.toLocalDateTimeString(dtoTimeEffort.getStartDateTime());
            // The end time is formatted together with the start, not on its own.
            String to = WorkTimeUtils.getFormattedEndTime(dtoTimeEffort.getStartDateTime(), dtoTimeEffort.getEndDateTime());
            String workTimeHeader = Language.trans(R.string.CSTimeRecDetailView_DurationWorkingTime_L);
            // Work time and total duration are separate values, both from millisecond counts
            // turned into hour-minute-second strings.
            String workTimeValue = TimeUtil.toHHMMSSFromMillis(dtoTimeEffort.fetchWorkTime());
            String breakTimeDescription = DTOTimeRunnableUtils.getBreakDescription(dtoTimeEffort);
            String duration = TimeUtil.toHHMMSSFromMillis(dtoTimeEffort.fetchDurationTime());

            WorkTimeRowDescriptor rowDescriptor = new WorkTimeRowDescriptor(from, to, workTimeHeader, workTimeValue,
                    breakTimeDescription, duration);
            // Always true inside this branch, so the clock is offered for editing while the row
            // itself stays in show mode.
            rowDescriptor.setShowClockForEditing(shouldDisplayRunningScreen);
            rowDescriptor.id = R.id.mWorkTimeOrEffortClockTime;
            rowDescriptor.setUsedForEffort(true);
            rowDescriptor.setMode(ActionModeType.MODE_SHOW);
            // Break details follow the same company setting that controls the separate break row.
            rowDescriptor.setShowBreakTime(isBreakTimeAvailable());
            descriptor = rowDescriptor;
        }
        return descriptor;
    }

    @NonNull
    @Override
    protected <T extends DTOSyncObject> List<BaseGroupDescriptor> getUdfMetaGroupDescriptors(
            @NonNull T dtoObject,
            @NonNull UdfDescriptorFiller udfDescriptorFiller
    ) {
        // Every non-null row in each non-null group from the parent gets blank icon space; groups
        // without rows are skipped.
        List<BaseGroupDescriptor> udfMetaGroupDescriptors = super.getUdfMetaGroupDescriptors(dtoObject, udfDescriptorFiller);
        for (BaseGroupDescriptor groupDescriptor : udfMetaGroupDescriptors) {
            if (groupDescriptor == null || groupDescriptor.getRowDescriptors() == null) {
                continue;
            }
            for (BaseRowDescriptor descriptor : groupDescriptor.getRowDescriptors()) {
                if (descriptor != null) {
                    descriptor.setBlankSpaceWhenNoIcon(true);
                }
            }
        }
        return udfMetaGroupDescriptors;
    }

    @Override
    protected GroupViewDescriptor getCreationUDFGroupViewDescriptor(Persistent dtoObject, DTOUdfMeta.UdfMetaObjectType udfMetaType) {
        // The same alignment is applied to the creation UDF group, which is returned untouched
        // when it or its rows are null.
        GroupViewDescriptor udfGroupDescriptor = super.getCreationUDFGroupViewDescriptor(dtoObject, udfMetaType);
        if (udfGroupDescriptor == null || udfGroupDescriptor.getRowDescriptors() == null) {
            return udfGroupDescriptor;
        }
        for (BaseRowDescriptor descriptor : udfGroupDescriptor.getRowDescriptors()) {
            if (descriptor != null) {
                descriptor.setBlankSpaceWhenNoIcon(true);
            }
        }
        return udfGroupDescriptor;
    }

    /**
     * Takes effect only for descriptors built after the call.
     */
    public void setShowTimeRows(boolean showTimeRows) {
        this.showTimeRows = showTimeRows;
    }

    /**
     * Switches the time rows between the individual fields and the combined running row on the
     * next build.
     */
    public void setShouldDisplayRunningScreen(boolean shouldDisplayRunningScreen) {
        this.shouldDisplayRunningScreen = shouldDisplayRunningScreen;
    }

    /**
     * Replaces the component rather than changing it, so editability of the time rows follows the
     * new value on the next build.
     */
    public void setTimeBookingChangeable(boolean timeBookingChangeable) {
        this.canBookComponent = new CanBookComponent(timeBookingChangeable);
    }

    /**
     * Breaks count as available when no company settings are loaded, and otherwise follow the
     * efforts setting.
     */
    public boolean isBreakTimeAvailable() {
        DTOCompanySettings dtoCompanySettings = GalderelApplication.getCompanySettings(false);
        return dtoCompanySettings == null || dtoCompanySettings.isBreakAvailableInEfforts();
    }

    public boolean isEffortDuplicated() {
        return effortDuplicated;
    }

    /**
     * Set before building so the picker rows and chargeable row take their read-only forms.
     */
    public void setEffortDuplicated(boolean effortDuplicated) {
        this.effortDuplicated = effortDuplicated;
    }
}
