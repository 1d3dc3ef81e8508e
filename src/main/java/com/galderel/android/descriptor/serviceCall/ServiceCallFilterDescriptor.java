/*
 * Builds the service call filter screen as two groups of row descriptors: a sorting group and a
 * filter group. Each filter row shows the value currently held in the shared filter entity and
 * carries a UserInfo naming the picker screen, toggle or text list to open and a ReflectArgs
 * binding that names the entity setter to receive the picked value. creationDescriptor calls every
 * row builder in a fixed order, and some builders return null instead of a row. The responsible
 * and technician builders also clear their fields on the entity when the is-mine flag is set, so
 * building the rows can change the filter state.
 */
package com.galderel.android.descriptor.serviceCall;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPerson.DTOPersonType;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.entities.dto.extensions.DTOServiceCallStatusExtensions;
import com.galderel.android.entities.dtoData.DTOServiceCallOriginData;
import com.galderel.android.entities.dtoData.DTOServiceCallTypeData;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.userinfo.UserInfoUtils.EquipmentHierarchyBuilder;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.callType.ServiceCallTypeFragment;
import com.galderel.android.modules.callType.ServiceCallTypeModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.ServiceCallFilterEntity;
import com.galderel.android.modules.origin.ServiceCallOriginFragment;
import com.galderel.android.modules.origin.ServiceCallOriginModuleContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.problemType.ServiceCallProblemTypeFragment;
import com.galderel.android.modules.problemType.ServiceCallProblemTypeModuleContainer;
import com.galderel.android.modules.status.ServiceCallStatusFragment;
import com.galderel.android.modules.status.ServiceCallStatusModuleContainer;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter descriptor whose rows all read from and bind back to one ServiceCallFilterEntity, reached
 * through getFilterEntity() on every call rather than cached in fields.
 */
public class ServiceCallFilterDescriptor extends BaseFilterDescriptor<ServiceCallFilterEntity> {

    /**
     * The entity handed in here is the object every row builder below reads its current values
     * from and names setters on.
     */
    public ServiceCallFilterDescriptor(ServiceCallFilterEntity filterEntity) {
        super(filterEntity);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType pDetailsMode, int pChildCount) {

        // Result order matters to the screen: the sorting group is added first, the filter group
        // second.
        ArrayList<BaseGroupDescriptor> grouplist = new ArrayList<>();

        //Sort By
        BaseRowDescriptor sortByRowDescriptor = getSortByRowDescriptor(R.id.mServiceCallFilterSortByRow);
        // The sort row is built by the base class from the given view id and then wrapped into its
        // own group.
        BaseGroupDescriptor sortGroupDescriptor = createBaseSortingGroupDescriptor(sortByRowDescriptor);
        grouplist.add(sortGroupDescriptor);

        //Filter By group with 13 filters
        BaseGroupDescriptor filterGroupDescriptor = createBaseFilterGroupDescriptor(getIsMineDescriptor(),
                getBPDescriptor(), getEquipmentDescriptor(), getStatusDescriptor(), getPriorityDescriptor(),
                getCallTypeDescriptor(), getProblemTypeDescriptor(), getOriginDescriptor(),
                getResponsibleDescriptor(), getTechnicianDescriptor(), getLeaderDescriptor(),
                getAttachmentDescriptor(), getChecklistOptionsDescriptor());
        // Java evaluates the builder arguments above left to right, so the is-mine row is built
        // before the responsible and technician builders reset their fields; those builders read
        // getIsMine() themselves and do not depend on that order.
        grouplist.add(filterGroupDescriptor);
        return grouplist;
    }

    /**
     * Returns a toggle row only when DTOServiceCallUtils.hasPermissioForReadValueALL() is true;
     * otherwise returns null, and the filter group gets null in the is-mine position.
     */
    private BaseRowDescriptor getIsMineDescriptor() {
        BaseRowDescriptor isMineDescriptor;
        if (DTOServiceCallUtils.hasPermissioForReadValueALL()) {
            boolean isMine = getFilterEntity().getIsMine();
            // The toggle starts from the entity's current flag, and the same value is put into the
            // binding so the setIsMine setter receives a boolean.
            isMineDescriptor = new ToggleRowDescriptor(Language.trans(R.string.ServiceCall_List_My_L),
                    null, isMine);
            isMineDescriptor.id = R.id.mServiceCallFilterMine;
            ReflectArgs[] bindArgs = new ReflectArgs[]{
                    new ReflectArgs("setIsMine", boolean.class, isMine)};
            // The toggle user info gets the two states true and false, which the boolean setter
            // bound above accepts.
            isMineDescriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, bindArgs);
            // Uses the three-argument configBaseParams overload with no action mode, unlike the
            // picker rows below, which pass MODE_PICK.
            isMineDescriptor.configBaseParams(true, false, false);
        } else {
            isMineDescriptor = null;
        }
        return isMineDescriptor;
    }

    /**
     * Business partner row: the label comes from IDescriptor.getDetailLabel on the current
     * partner, and picking opens the business partner list module.
     */
    private BaseRowDescriptor getBPDescriptor() {
        DTOBusinessPartner businessPartner = getFilterEntity().getBusinessPartner();
        String title = Language.trans(R.string.General_BusinessPartner_L);
        String val = IDescriptor.getDetailLabel(businessPartner);
        NormalRowDescriptor bpRowDescriptor = new NormalRowDescriptor(title, val);
        bpRowDescriptor.id = R.id.mServiceCallFilterBusinessPartner;
        // The binding carries the current partner as its initial value and names
        // setBusinessPartner as the setter for the pick.
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class, businessPartner)};
        // The list is sorted by the partner sort statement and limited by the predicate from
        // fetchAllCustomerOrLeadString.
        String sort = DTOBusinessPartner.fetchSortStmt();
        String predicate = DTOBusinessPartner.fetchAllCustomerOrLeadString();
        // The same bindArgs array goes to both the activity user info and the list fragment user
        // info, so both levels name the same setter.
        UserInfo activityUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerModuleContainer.class,
                Language.trans(R.string.BPList_Title_L), bindArgs);
        activityUserInfo.addModuleListFragmentUserInfo(
                UserInfo.getModuleListFragmentUserInfo(BusinessPartnerListFragment.class, null, bindArgs, sort, predicate));
        bpRowDescriptor.mUserInfo = activityUserInfo;
        bpRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return bpRowDescriptor;
    }

    /**
     * Equipment row: the picker user info comes from an EquipmentHierarchyBuilder instead of a
     * plain activity and list-fragment pair.
     */
    private BaseRowDescriptor getEquipmentDescriptor() {
        DTOEquipment equipment = getFilterEntity().getEquipment();
        String title = Language.trans(R.string.EntityPluralName_Equipment);
        String val = IDescriptor.getDetailLabel(equipment);
        NormalRowDescriptor equipmentRowDescriptor = new NormalRowDescriptor(title, val);
        equipmentRowDescriptor.id = R.id.mServiceCallFilterEquipment;
        // Unlike the business partner binding, this one names only setEquipment and its parameter
        // type, with no current value.
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setEquipment", DTOEquipment.class)};
        EquipmentHierarchyBuilder builder = new UserInfoUtils.EquipmentHierarchyBuilder();
        builder.setBindArguments(bindArgs);
        builder.setSorting(DTOEquipment.fetchSortStmts());
        equipmentRowDescriptor.mUserInfo = builder.build();
        equipmentRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return equipmentRowDescriptor;
    }

    /**
     * Status row, the only filter that allows several selections; this method has package access
     * while the other row builders are private.
     */
    BaseRowDescriptor getStatusDescriptor() {
        List<DTOServiceCallStatus> selectedStatuses = getFilterEntity().getStatuses();
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated label from the translated names. With statuses named Open and
        // Closed, the loop produces "Open, Closed, ".
        if (selectedStatuses != null && !selectedStatuses.isEmpty()) {
            for (DTOServiceCallStatus selectedStatus : selectedStatuses) {
                builder.append(selectedStatus.getTranslatedName()).append(", ");
            }
            // Drops the trailing two characters, so the example becomes "Open, Closed". Guarding
            // on non-empty keeps substring from getting a negative end index; a null or empty list
            // leaves the label as "".
            builder = new StringBuilder(builder.substring(0, builder.length() - 2));
        }
        NormalRowDescriptor statusDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_Status_L), builder.toString());
        statusDescriptor.id = R.id.mServiceCallFilterStatus;
        // Stays null when nothing is selected, and the null is passed to both user info calls
        // below.
        ReflectArgs[] bindArgs = null;
        if (selectedStatuses != null && !selectedStatuses.isEmpty()) {
            // One binding per selected status, in list order, each holding the status object and
            // its class but no setter name, unlike the single-value rows.
            bindArgs = new ReflectArgs[selectedStatuses.size()];
            for (int i = 0, size = selectedStatuses.size(); i < size; i++) {
                DTOServiceCallStatus selectedStatus = selectedStatuses.get(i);
                bindArgs[i] = new ReflectArgs(DTOServiceCallStatus.class, selectedStatus);
            }
        }

        statusDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallStatusModuleContainer.class,
                Language.trans(R.string.ServiceCallDetails_Status_L), bindArgs);
        statusDescriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallStatusFragment.class,
                null, bindArgs, DTOServiceCallStatusExtensions.fetchSortStatement(),
                null);
        // These four flags ask the status list to switch to multi-selection, support editing that
        // selection, hide the search menu and show the dropdown menu.
        statusDescriptor.mUserInfo.putInfo("module_list_switch_to_multi_selection_if_possible",
                true);
        statusDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu",
                true);
        statusDescriptor.mUserInfo.putInfo("module_list_multi_selection_edit_support",
                true);
        statusDescriptor.mUserInfo.putInfo("general_actionbar_is_show_dropdown_menu",
                true);
        statusDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return statusDescriptor;
    }

    /**
     * Priority row: the label is the entity's priority text from getPriorityTransformation, and
     * picking opens a text-array picker whose entries come from pickPriorityDescriptor().
     */
    private BaseRowDescriptor getPriorityDescriptor() {
        NormalRowDescriptor priorityDescriptor = new NormalRowDescriptor(Language.trans(R.string.SCDet_General_Priority_F), getFilterEntity().getPriorityTransformation());
        priorityDescriptor.id = R.id.mServiceCallFilterPriority;
        // The binding names setPriority with a String parameter, so the picked entry reaches the
        // entity as a string.
        ReflectArgs[] bindArgs = new ReflectArgs[]{
            new ReflectArgs("setPriority", String.class)};
        priorityDescriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.SCDet_General_Priority_F), bindArgs, getFilterEntity().pickPriorityDescriptor());
        priorityDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return priorityDescriptor;
    }

    /**
     * Call type row: a null type gives a null label, and otherwise the label is the type's
     * translated name.
     */
    private BaseRowDescriptor getCallTypeDescriptor() {
        DTOServiceCallTypeData callType = getFilterEntity().getType();
        String callTypeName = callType == null ? null : callType.getTranslatedName();
        NormalRowDescriptor callTypeDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_TypeName_L), callTypeName);
        callTypeDescriptor.id = R.id.mServiceCallFilterType;
        // The setter takes DTOServiceCallType, while the entity's getter returns
        // DTOServiceCallTypeData.
        ReflectArgs[] bindArgs = new ReflectArgs[]{
            new ReflectArgs("setType", DTOServiceCallType.class)};
        String sortStmt = DTOServiceCallType.fetchSortStmts();
        callTypeDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallTypeModuleContainer.class, Language.trans(R.string.EntityPluralName_ServiceCallType), bindArgs);
        // The list predicate is built by FilterUtils.addExcludeDeletedDtosFilter from a null
        // starting predicate, so deleted call types are kept out of the picker.
        callTypeDescriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallTypeFragment.class,
                null, bindArgs, sortStmt,
                FilterUtils.addExcludeDeletedDtosFilter(null));
        // Search is hidden in the call type picker's action bar; the problem type and origin rows
        // below set the same flag.
        callTypeDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        callTypeDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return callTypeDescriptor;
    }

    /**
     * Problem type row: the label comes from getDetailLabel on the current problem type. The
     * picker is set up like the call type row: a sort statement, an exclude-deleted predicate and
     * a hidden search menu.
     */
    private BaseRowDescriptor getProblemTypeDescriptor() {
        DTOServiceCallProblemType problemType = getFilterEntity().getProblemType();
        String title = Language.trans(R.string.ServiceCallDetails_ProblemTypeName_L);
        String val = IDescriptor.getDetailLabel(problemType);
        NormalRowDescriptor problemTypeDescriptor = new NormalRowDescriptor(title, val);
        problemTypeDescriptor.id = R.id.mServiceCallFilterProblemType;
        ReflectArgs[] bindArgs = new ReflectArgs[]{
            new ReflectArgs("setProblemType", DTOServiceCallProblemType.class)};
        String sortStmt = DTOServiceCallProblemType.fetchSortStmts();
        problemTypeDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallProblemTypeModuleContainer.class, Language.trans(R.string.General_ServiceCallProblemTypes_T), bindArgs);
        problemTypeDescriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallProblemTypeFragment.class,
                null, bindArgs, sortStmt,
                FilterUtils.addExcludeDeletedDtosFilter(null));
        problemTypeDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        problemTypeDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return problemTypeDescriptor;
    }

    /**
     * Origin row: a null origin gives a null label. The entity holds DTOServiceCallOriginData,
     * while the binding names setOrigin with DTOServiceCallOrigin.
     */
    private BaseRowDescriptor getOriginDescriptor() {
        DTOServiceCallOriginData origin = getFilterEntity().getOrigin();
        String originName = origin == null ? null : origin.getTranslatedName();
        String title = Language.trans(R.string.General_ServiceCallOrigin_L);
        NormalRowDescriptor originDescriptor = new NormalRowDescriptor(title, originName);
        originDescriptor.id = R.id.mServiceCallFilterOrigin;
        ReflectArgs[] bindArgs = new ReflectArgs[]{
            new ReflectArgs("setOrigin", DTOServiceCallOrigin.class)};
        String sortStmt = DTOServiceCallOrigin.fetchSortStmts();
        originDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallOriginModuleContainer.class,
                Language.trans(R.string.General_ServiceCallOrigins_T), bindArgs);
        originDescriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallOriginFragment.class,
                null, bindArgs, sortStmt,
                FilterUtils.addExcludeDeletedDtosFilter(null));
        originDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        originDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return originDescriptor;
    }

    /**
     * When the is-mine flag is on, the responsible value is cleared on the entity and no row is
     * returned, so a responsible choice made earlier cannot stay in force unseen.
     */
    private BaseRowDescriptor getResponsibleDescriptor() {
        if (getFilterEntity().getIsMine()) {
            //no responsible filter for own calls, so reset it
            getFilterEntity().setResponsible(null);
            return null;
        }
        DTOPerson responsible = getFilterEntity().getResponsible();
        String title = Language.trans(R.string.ServiceCallReport_Responsible);
        String val = IDescriptor.getDetailLabel(responsible);
        NormalRowDescriptor responsibleDescriptor = new NormalRowDescriptor(title, val);
        responsibleDescriptor.id = R.id.mServiceCallFilterResponsible;
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setResponsible", DTOPerson.class)};
        // Opens the person module; the picker list is sorted by DTOPersonUtils.fetchSortStmt() and
        // limited by predicateForRelatedUser with the ERPUSER person type.
        responsibleDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class,
                Language.trans(R.string.Person_ERP_Users_L), 0, bindArgs);
        responsibleDescriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, bindArgs,
                DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPersonType.ERPUSER.name(), 0));
        responsibleDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return responsibleDescriptor;
    }

    /**
     * Follows the responsible row's rule: when is-mine is on, the technician is cleared on the
     * entity and null is returned instead of a row.
     */
    private BaseRowDescriptor getTechnicianDescriptor() {
        if (getFilterEntity().getIsMine()) {
            getFilterEntity().setTechnician(null);
            return null;
        }
        DTOPerson technician = getFilterEntity().getTechnician();
        String title = Language.trans(R.string.ServiceCallCreation_Technician_L);
        String val = IDescriptor.getDetailLabel(technician);
        NormalRowDescriptor technicianDescriptor = new NormalRowDescriptor(title, val);
        technicianDescriptor.id = R.id.mServiceCallFilterTechnician;
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setTechnician", DTOPerson.class)};
        // The technician picker uses the same person module, sort order and ERPUSER predicate as
        // the responsible picker; only the title and the bound setter differ.
        technicianDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class,
                Language.trans(R.string.ServiceCallDetails_AllTechnicians_L), 0, bindArgs);
        technicianDescriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, bindArgs,
                DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPersonType.ERPUSER.name(), 0));
        technicianDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return technicianDescriptor;
    }

    /**
     * Leader row: no is-mine check, so this row is always built and the chosen leader is never
     * cleared here.
     */
    private BaseRowDescriptor getLeaderDescriptor() {
        DTOPerson leader = getFilterEntity().getLeader();
        String title = Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L);
        String val = IDescriptor.getDetailLabel(leader);
        NormalRowDescriptor leaderDescriptor = new NormalRowDescriptor(title, val);
        leaderDescriptor.id = R.id.mServiceCallFilterLeader;
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setLeader", DTOPerson.class)};
        // The same person picker setup as the technician row, bound to setLeader.
        leaderDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class,
                Language.trans(R.string.ServiceCallDetails_LeaderOnSite_L), 0, bindArgs);
        leaderDescriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, bindArgs,
                DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPersonType.ERPUSER.name(), 0));
        leaderDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return leaderDescriptor;
    }

    /**
     * create descriptor for "attachments" filter option
     *
     * @return attachments descriptor
     */
    private BaseRowDescriptor getAttachmentDescriptor() {
        NormalRowDescriptor attachmentDes;
        // The current attachment option is passed into the binding as its initial value, and the
        // shown label comes from pickAttachmentOptionsDescription().
        String attachmentOp = getFilterEntity().getAttachmentOption();
        String name = Language.trans(R.string.EntityPluralName_Attachment);
        String value = getFilterEntity().pickAttachmentOptionsDescription();
        attachmentDes = new NormalRowDescriptor(name, value);
        attachmentDes.id = R.id.mServiceCallFilterAttachment;
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setAttachmentOption", String.class, attachmentOp)
        };
        // The picker's choices come from pickAttachmentOptionsDescriptor(); the chosen string
        // reaches the entity through setAttachmentOption.
        attachmentDes.mUserInfo = UserInfo.getPickerTextArrayUserInfo(name, bindArgs, getFilterEntity().pickAttachmentOptionsDescriptor());
        attachmentDes.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return attachmentDes;
    }

    /**
     * Checklist row, built the same way as the attachment row: the current option goes into the
     * binding, the label comes from pickChecklistOptionsDescription(), and the picker choices come
     * from pickChecklistOptionsDescriptor().
     */
    private BaseRowDescriptor getChecklistOptionsDescriptor() {
        NormalRowDescriptor descriptor;
        String checklistOp = getFilterEntity().getChecklistOption();
        String name = Language.trans(R.string.Checklist_List_Title_L);
        String value = getFilterEntity().pickChecklistOptionsDescription();
        descriptor = new NormalRowDescriptor(name, value);
        descriptor.id = R.id.mBPFilterAttachments;
        // The picked checklist option reaches the entity as a String through setChecklistOption.
        ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("setChecklistOption", String.class, checklistOp)
        };
        descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(name, bindArgs, getFilterEntity().pickChecklistOptionsDescriptor());
        descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return descriptor;
    }
}
