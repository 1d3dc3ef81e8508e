/*
 * Builds the rows of the activity filter screen from the current state of an ActivityFilterEntity
 * that the base class holds and hands back through getFilterEntity(). creationDescriptor assembles
 * an optional grouping group, a sorting group and one filter group, and fills the filter group by
 * calling the private row builders in a fixed order. Each builder reads one setting from the
 * entity and makes a NormalRowDescriptor or ToggleRowDescriptor. That row gets a translated title,
 * the current selection as its detail text, a view id, and a UserInfo that tells the picker or
 * module list what to show and what is already chosen. Two builders can return null instead of a
 * row: the responsible row and the include-all-equipment-children row. The responsible builder
 * also writes back to the entity while the rows are being built.
 */
package com.galderel.android.descriptor.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOShift;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dtoData.DTOActivitySubTypeData;
import com.galderel.android.entities.dtoData.DTOTeamData;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils;
import com.galderel.android.entities.util.DTOTeamUtils;
import com.galderel.android.modules.act.subtype.ActivitySubtypeListFragment;
import com.galderel.android.modules.act.subtype.ActivitySubtypeModuleContainer;
import com.galderel.android.modules.act.topic.ActivityTopicListFragment;
import com.galderel.android.modules.act.topic.ActivityTopicModuleContainer;
import com.galderel.android.modules.act.workflow.ActivityWorkflowStepListFragment;
import com.galderel.android.modules.act.workflow.ActivityWorkflowStepModuleContainer;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.ActivityFilterEntity;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the activity-specific rows to BaseFilterDescriptor, which provides the group factories
 * and the grouping and sorting row builders used below.
 */
public class ActivityFilterDescriptor extends BaseFilterDescriptor<ActivityFilterEntity> {

    /**
     * The entity must be non-null, because every row builder dereferences getFilterEntity()
     * without a check.
     */
    public ActivityFilterDescriptor(@NonNull ActivityFilterEntity source) {
        super(source);
    }

    /**
     * Returns two groups when grouping is hidden on the entity, or three when it is shown, with
     * the grouping group placed first.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(@Nullable IDescriptor.ActionModeType mode, int mask) {
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();

        // The grouping row is built only when the entity asks for it, so the group count depends
        // on this flag alone.
        if (getFilterEntity().isShowGrouping()) {
            // grouping setting
            BaseRowDescriptor groupByRowDescriptor = getGroupByDescriptor(R.id.activityGroupBy);
            list.add(createBaseGroupByGroupDescriptor(groupByRowDescriptor));
        }

        // sorting setting
        list.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.mActivityFilterSortByRow)));

        // filtering setting
        list.add(
                createBaseFilterGroupDescriptor(
                        getIsMineDescriptor(),
                        getObjectDescriptor(),
                        getStatusDescriptor(),
                        getWorkflowStepDescriptor(),
                        getTypeDescriptor(),
                        getSubTypeDescriptor(),
                        getResponsibleDescriptor(),
                        getAttachmentsDescriptor(),
                        getChecklistOptionsDescriptor(),
                        getTopicDescriptor(),
                        getTeamDescriptor(),
                        getEquipmentDescriptor(),
                        getIncludeAllEquipmentChildrenDescriptor(),
                        getShiftDescriptor())
        );

        return list;
    }

    /**
     * The toggle starts from the entity's isMine flag and uses the three-argument configBaseParams
     * with no action mode, unlike the picker rows in this class.
     */
    private BaseRowDescriptor getIsMineDescriptor() {
        final boolean isMine = getFilterEntity().getIsMine();
        BaseRowDescriptor descriptor = new ToggleRowDescriptor(Language.trans(R.string.Activities_Segment_My_L), null, isMine);
        descriptor.setId(R.id.mActivityFilterMine);
        descriptor.setUserInfo(UserInfo.getToggleUserInfo(null, null));
        descriptor.configBaseParams(true, false, false);
        return descriptor;
    }

    /**
     * With an object selected, the row title becomes that object's display name and the detail
     * becomes its detail label; with none, the title falls back to the generic translated object
     * label and the detail is null.
     */
    private BaseRowDescriptor getObjectDescriptor() {
        ObjectRef objectRef = getFilterEntity().fetchObject();
        final String title;
        final String detail;
        if (objectRef != null) {
            title = objectRef.getRelatedObject().fetchDisplayName();
            detail = IDescriptor.getDetailLabel(objectRef.getRelatedObject());
        } else {
            title = Language.trans(R.string.General_Object_F);
            detail = null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, detail);
        descriptor.setId(R.id.mActivityFilterObject);
        // Opens in pick mode, so a tap starts the object picker configured by the UserInfo below.
        descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        descriptor.setUserInfo(
                UserInfo.getPickerObjectUserInfo(
                        Language.trans(R.string.CreateActivity_SelectObject_T),
                        new ReflectArgs[]{
                                new ReflectArgs(String.class),
                                new ReflectArgs(String.class),
                                new ReflectArgs()
                        }
                )
        );

        return descriptor;
    }

    /**
     * Unlike the other row builders, this one has package visibility rather than private. The
     * detail text is built from every selected status definition together with its workflow name.
     */
    BaseRowDescriptor getWorkflowStepDescriptor() {
        List<DTOServiceAssignmentStatusDefinition> selectedStatuses = getFilterEntity().getStatusDefinitions();
        final String title = Language.trans(R.string.ServiceAssignment_WorkflowStep);
        final String descriptions = DTOServiceAssignmentStatusDefinitionUtils.buildStatusesNameWithWorkflow(selectedStatuses);
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(title, descriptions);
        rowDescriptor.setId(R.id.mActivityFilterWorkflowStep);

        final ReflectArgs[] args;
        // Makes one ReflectArgs per selected status, each carrying its class and the status
        // itself. For example, two selected statuses give an array of length 2. A null or empty
        // selection leaves args null.
        if (selectedStatuses != null && !selectedStatuses.isEmpty()) {
            args = new ReflectArgs[selectedStatuses.size()];
            final int count = selectedStatuses.size();
            for (int i = 0; i < count; i++) {
                args[i] = new ReflectArgs(DTOServiceAssignmentStatusDefinition.class, selectedStatuses.get(i));
            }
        } else {
            args = null;
        }
        // The same args array goes to both the container UserInfo and the list fragment UserInfo,
        // so both receive the same current selection.
        rowDescriptor.setUserInfo(UserInfo.getActivityUserInfo(ActivityWorkflowStepModuleContainer.class, title, args));
        // This must run after setUserInfo, because it adds to mUserInfo, which that call has just
        // set. The list is sorted and restricted to valid statuses by the two utility calls.
        rowDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                ActivityWorkflowStepListFragment.class,
                null,
                args,
                DTOServiceAssignmentStatusDefinitionUtils.fetchSortStmt(),
                DTOServiceAssignmentStatusDefinitionUtils.fetchValidStatusFilter()
        );

        // Three boolean flags are stored under string keys on the same UserInfo, for the opened
        // list screen to read.
        rowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
        rowDescriptor.mUserInfo.putInfo("module_list_multi_selection_edit_support", true);
        rowDescriptor.mUserInfo.putInfo("general_actionbar_is_show_dropdown_menu", true);

        rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return rowDescriptor;
    }

    /**
     * The detail shows the transformed display form of the status, while the picker receives the
     * raw status string as its current value and the entity's list of status choices.
     */
    private BaseRowDescriptor getStatusDescriptor() {
        final String status = getFilterEntity().getStatus();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ActivityDetails_Status_L),
                getFilterEntity().pickStatusTransformation()
        );
        descriptor.setId(R.id.mActivityFilterStatus);
        descriptor.setUserInfo(
                UserInfo.getPickerTextArrayUserInfo(
                        Language.trans(R.string.ActivityDetails_Status_L),
                        new ReflectArgs[]{new ReflectArgs(String.class, status)},
                        getFilterEntity().pickStatusDescription()
                )
        );
        descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Follows the same pattern as the status row: the transformed type is shown as the detail, and
     * the raw type string together with the entity's type choices is passed to the text-array
     * picker.
     */
    private BaseRowDescriptor getTypeDescriptor() {
        final String type = getFilterEntity().getType();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                Language.trans(R.string.ActivityDetails_Type_L),
                getFilterEntity().pickTypeTransformation()
        );
        descriptor.setId(R.id.mActivityFilterType);
        descriptor.setUserInfo(
                UserInfo.getPickerTextArrayUserInfo(
                        Language.trans(R.string.ActivityDetails_Type_L),
                        new ReflectArgs[]{new ReflectArgs(String.class, type)},
                        getFilterEntity().pickTypeDescriptor()
                )
        );
        descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The detail is the subtype's translated name, or null when no subtype is set.
     */
    private BaseRowDescriptor getSubTypeDescriptor() {
        final DTOActivitySubTypeData subType = getFilterEntity().getSubType();
        final String title = Language.trans(R.string.ActivitySubType_Title_L);
        final String description = subType != null ? subType.getTranslatedName() : null;
        BaseRowDescriptor descroptor = new NormalRowDescriptor(title, description);
        descroptor.setId(R.id.mActivityFilterSubType);

        // Unlike the workflow row, the args carry only the class and no current value, so the
        // current subtype is not handed to the picker here.
        final ReflectArgs[] args = {new ReflectArgs(DTOActivitySubType.class)};
        descroptor.setUserInfo(UserInfo.getActivityUserInfo(
                ActivitySubtypeModuleContainer.class,
                title,
                args)
        );
        // The subtype list starts from a null base filter, which FilterUtils extends to exclude
        // deleted records, and is sorted by the subtype's own sort statement.
        descroptor.mUserInfo.addModuleListFragmentUserInfo(
                ActivitySubtypeListFragment.class,
                null,
                args,
                DTOActivitySubType.fetchSortStmt(),
                FilterUtils.addExcludeDeletedDtosFilter(null)
        );
        descroptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return descroptor;
    }

    /**
     * When the "my" toggle is on, the responsible person is cleared on the entity and no row is
     * returned. This keeps the two settings from both holding a value. For example, isMine true
     * leads to setResponsible(null) and then a return of null.
     */
    private BaseRowDescriptor getResponsibleDescriptor() {
        if (getFilterEntity().getIsMine()) {
            getFilterEntity().setResponsible(null);
            return null;
        } else {
            final DTOPerson person = getFilterEntity().getResponsible();
            BaseRowDescriptor descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.CreateActivity_Responsible_L),
                    person != null ? person.getFullName() : null
            );
            descriptor.setId(R.id.mActivityFilterResponsible);

            // One args array serves both the container and the list fragment, and it names only
            // the DTOPerson class without a current value.
            final ReflectArgs[] fetchArguments = {new ReflectArgs(DTOPerson.class)};
            descriptor.setUserInfo(
                    UserInfo.getActivityUserInfo(
                            PersonModuleContainer.class,
                            Language.trans(R.string.Person_ERP_Users_L),
                            0,
                            fetchArguments
                    )
            );
            // The person list is headed by the translated "All" label and is restricted by the
            // related-user predicate built for the ERPUSER person type name and 0.
            descriptor.mUserInfo.addModuleListFragmentUserInfo(
                    PersonListFragment.class,
                    Language.trans(R.string.General_All_L),
                    fetchArguments,
                    DTOPersonUtils.fetchSortStmt(),
                    DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0)
            );

            descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
            return descriptor;
        }
    }

    /**
     * The detail shows the description of the chosen attachment option, and the picker gets the
     * raw option string as its current value plus the entity's option list.
     */
    private BaseRowDescriptor getAttachmentsDescriptor() {
        final String link = getFilterEntity().getAttachmentOption();
        final String title = Language.trans(R.string.EntityPluralName_Attachment);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                title,
                getFilterEntity().pickAttachmentOptionsDescription()
        );
        descriptor.setId(R.id.mActivityFilterAttachments);
        descriptor.setUserInfo(
                UserInfo.getPickerTextArrayUserInfo(
                        title,
                        new ReflectArgs[]{new ReflectArgs(String.class, link)},
                        getFilterEntity().pickAttachmentOptionsDescriptor()
                )
        );
        descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the checklist row with the same pattern as the attachments row, using the checklist
     * option value, its description and its option list from the entity.
     */
    private BaseRowDescriptor getChecklistOptionsDescriptor() {
        final String link = getFilterEntity().getChecklistOption();
        final String title = Language.trans(R.string.Checklist_List_Title_L);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                title,
                getFilterEntity().pickChecklistOptionsDescription()
        );
        descriptor.setId(R.id.mBPFilterAttachments);
        descriptor.setUserInfo(
                UserInfo.getPickerTextArrayUserInfo(
                        title,
                        new ReflectArgs[]{new ReflectArgs(String.class, link)},
                        getFilterEntity().pickChecklistOptionsDescriptor()
                )
        );
        descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * A null or empty shift id gives a null shift. The row detail is then null, and the option
     * list is built with a null current shift.
     */
    private BaseRowDescriptor getShiftDescriptor() {
        String shiftId = getFilterEntity().getShiftId();

        DTOShift shift = JavaUtils.isNullOrEmptyString(shiftId) ? null : new DTOShift(shiftId);

        // The picker options are computed from the current shift. The same shift, even when it is
        // null, is passed as the picker's current value.
        ArrayList<TextArrayPickerItem> items = DTOActivityUtils.getShiftFilterOptions(shift);

        final String title = Language.trans(R.string.shift);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, shift != null ? shift.getName() : null);
        descriptor.setId(R.id.activityFilterShift);

        ReflectArgs pickArguments = new ReflectArgs(DTOShift.class, shift);

        descriptor.setUserInfo(UserInfo.getPickerTextArrayUserInfo(
                title,
                new ReflectArgs[]{pickArguments},
                items
        ));

        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * A team is built only from a non-empty id. Otherwise the team, the detail text and the
     * picker's current value are all null.
     */
    private BaseRowDescriptor getTeamDescriptor() {
        String teamId = getFilterEntity().getTeamId();

        DTOTeamData team = StringExtensions.areNullOrEmptyStrings(teamId) ? null : new DTOTeam(teamId);

        // The item list is cast to ArrayList for the picker, so this relies on DTOTeamUtils
        // returning an ArrayList; any other List type would throw ClassCastException at the cast.
        List<TextArrayPickerItem> data = DTOTeamUtils.getTeamItemList(teamId);

        final String title = Language.trans(R.string.create_activity_team_l);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, team != null ? team.getName() : null);
        descriptor.setId(R.id.activityFilterTeam);

        ReflectArgs pickArguments = new ReflectArgs(DTOTeam.class, team);

        descriptor.setUserInfo(UserInfo.getPickerTextArrayUserInfo(
                title,
                new ReflectArgs[]{pickArguments},
                (ArrayList<TextArrayPickerItem>) data
        ));

        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The equipment is built only when the id is not null or blank, so an id of only spaces also
     * gives a null detail.
     */
    @NonNull
    private BaseRowDescriptor getEquipmentDescriptor() {
        String equipmentId = getFilterEntity().getEquipmentId();

        DTOEquipment equipment = StringExtensions.isNotNullNorBlank(equipmentId) ? new DTOEquipment(equipmentId) : null;
        final String title = Language.trans(R.string.EntityPluralName_Equipment);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, equipment == null ? null : equipment.fetchDetailDescribe());
        descriptor.setId(R.id.activityFilterEquipment);

        final String sortStmt = DTOEquipment.fetchSortStmts();
        // This list-fragment UserInfo is built on its own rather than added straight to the row,
        // because the hierarchy builder below takes it as an argument.
        final UserInfo equipmentListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                EquipmentListFragment.class,
                Language.trans(R.string.General_All_L),
                null,
                sortStmt,
                FilterUtils.addExcludeDeletedDtosFilter(null)
        );

        // setUserInfo must come before the hierarchy call, which reads descriptor.mUserInfo and
        // would otherwise work on the previous value.
        descriptor.setUserInfo(UserInfo.getActivityUserInfo(
                EquipmentModuleContainer.class, title, null));

        // Attaches the equipment hierarchy setup, built from the list fragment UserInfo and the
        // shared sort statement, to the row's container UserInfo.
        UserInfoUtils.EquipmentHierarchyBuilder.addEquipmentHierarchyToUserInfo(descriptor.mUserInfo,
                equipmentListFragmentUserInfo, sortStmt);

        // URL clicks are turned off on this row before it is configured for pick mode.
        descriptor.setAllowUrlClicks(false);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return descriptor;
    }

    /**
     * Returns a toggle only when both conditions hold: the user has equipment hierarchy UI
     * permission and an equipment id that is not null or blank is set. In every other case it
     * returns null, so the toggle appears only together with a chosen equipment.
     */
    @Nullable
    private BaseRowDescriptor getIncludeAllEquipmentChildrenDescriptor() {
        ToggleRowDescriptor descriptor = null;
        boolean hasUIPermission = DTOEquipment.checkHierarchyUIPermission();

        if (hasUIPermission) {
            ActivityFilterEntity filterEntity = getFilterEntity();
            String equipmentId = filterEntity.getEquipmentId();

            if (StringExtensions.isNotNullNorBlank(equipmentId)) {
                boolean includeEquipChildren = filterEntity.isIncludingAllEquipmentChildren();
                // Takes the title as a string resource id rather than an already translated
                // string. The starting state is the entity's include-children flag.
                descriptor = new ToggleRowDescriptor(R.string.equipments_include_all_children, null, includeEquipChildren);
                descriptor.setId(R.id.activityFilterIncludeAllEquipmentChildren);
                descriptor.setUserInfo(UserInfo.getToggleUserInfo(null, null));
                descriptor.configBaseParams(true, false, false);
            }
        }

        return descriptor;
    }

    /**
     * Follows the equipment row pattern: a topic is built only from a non-blank id, and its detail
     * description fills the row.
     */
    @NonNull
    private BaseRowDescriptor getTopicDescriptor() {
        String topicId = getFilterEntity().getTopicId();

        DTOActivityTopic topic = StringExtensions.isNotNullNorBlank(topicId) ? new DTOActivityTopic(topicId) : null;
        final String title = Language.trans(R.string.ActivityTopic_Title_L);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, topic == null ? null : topic.fetchDetailDescribe());
        descriptor.setId(R.id.activityFilterTopic);

        final String sortStmt = DTOActivityTopic.fetchSortStmts();

        descriptor.setUserInfo(UserInfo.getActivityUserInfo(ActivityTopicModuleContainer.class, title, null));
        // The topic list is added after setUserInfo so it lands on the new UserInfo. It is headed
        // by "All", sorted by the topic sort statement, and excludes deleted topics.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(ActivityTopicListFragment.class, Language.trans(R.string.General_All_L),
                null, sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null));
        // Like the equipment row, URL clicks are turned off before the row is configured for pick
        // mode.
        descriptor.setAllowUrlClicks(false);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return descriptor;
    }
}
