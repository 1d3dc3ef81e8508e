/*
 * Builds the rows and groups of a checklist filter screen from the CheckListFilterEntity held by
 * the base filter descriptor. creationDescriptor puts four groups in a fixed order: sorting, a
 * "filter by" group of category, ownership, people and status rows, a single object picker, and a
 * group of toggles for the kinds of record a checklist was created on. Each row builder reads its
 * current value from the filter entity at build time and gives the row a resource id. It also
 * attaches a UserInfo that tells the framework how the row is edited: as a toggle, a text-array
 * picker, an object picker, or a module list opened in pick mode. The responsible row depends on
 * the mine flag, so it reflects that flag only as it stood when the group was built.
 */
package com.galderel.android.descriptor.checklist;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.BoolRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleTitleRowDescriptor;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dtoData.DTOChecklistCategoryData;
import com.galderel.android.entities.util.DTOChecklistCategoryUtils;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateGroupListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.CheckListFilterEntity;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.sap.fsm.R;

import java.util.ArrayList;

public class ChecklistFilterDescriptor extends BaseFilterDescriptor<CheckListFilterEntity> {
    /**
     * The entity goes to the base class, and every row builder below reads it back through
     * getFilterEntity rather than keeping its own copy.
     */
    public ChecklistFilterDescriptor(@NonNull CheckListFilterEntity entity) {
        super(entity);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType pActionModeType, int parentLevel) {
        // The order of the groups added to this list is the order they are returned in, with
        // sorting first.
        ArrayList<BaseGroupDescriptor> descriptorList = new ArrayList<>();
        // The sort row is built by the base class and tagged with the checklist-specific id, so
        // the sort row can be told apart from the other rows by id.
        descriptorList.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.mChecklistFilterSortByRow)));
        descriptorList.add(getStatusGroupViewDescriptor());
        descriptorList.add(getObjectGroupViewDescriptor());
        descriptorList.add(getCreatedGroupViewDescriptor());
        return descriptorList;
    }

    /**
     * Shows the entity's mine flag as a toggle; it is configured the same way as the created-on
     * toggles, with a toggle UserInfo that has no target.
     */
    private BaseRowDescriptor getIsMineDescriptor() {
        boolean isMine = getFilterEntity().isMine();
        ToggleRowDescriptor ownerDescriptor = new ToggleRowDescriptor(Language.trans(R.string.ServiceCall_List_My_L), null, isMine);
        ownerDescriptor.id = R.id.mChecklistFilterMine;
        ownerDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        ownerDescriptor.configBaseParams(true, false, false);
        return ownerDescriptor;
    }

    /**
     * Row order here is display order. When the entity's mine flag is true,
     * getResponsibleDescriptor returns null, and that null is placed in the responsible slot of
     * the list passed to setRowDescriptors.
     */
    public GroupViewDescriptor getStatusGroupViewDescriptor() {
        GroupViewDescriptor statusGroupViewDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> descriptorList = new ArrayList<>();
        descriptorList.add(getCategoryDescriptor());
        descriptorList.add(getIsMineDescriptor());
        descriptorList.add(getResponsibleDescriptor());
        descriptorList.add(getCreatePersonDescriptor());
        descriptorList.add(getStatusDescriptor());
        statusGroupViewDescriptor.setRowDescriptors(descriptorList);
        statusGroupViewDescriptor.setHeader(new SimpleTitleRowDescriptor(Language.transUpper(R.string.General_FilterBy_L)));
        return statusGroupViewDescriptor;
    }

    /**
     * Holds only the object picker row, added directly instead of through a prepared list.
     */
    private BaseGroupDescriptor getObjectGroupViewDescriptor() {
        GroupViewDescriptor objectGroupViewDescriptor = new GroupViewDescriptor();
        objectGroupViewDescriptor.add(getObjectDescriptor());
        objectGroupViewDescriptor.setHeader(new SimpleTitleRowDescriptor(Language.transUpper(R.string.Checklist_FiterCreatedOn)));
        return objectGroupViewDescriptor;
    }

    /**
     * Seven boolean rows, each bound to one isOn… flag of the entity, with a drawable icon per
     * record type.
     */
    public GroupViewDescriptor getCreatedGroupViewDescriptor() {
        GroupViewDescriptor createdGroupViewDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> descriptorList = new ArrayList<>();
        descriptorList.add(getBusinessPartnerDescriptor());
        descriptorList.add(getActivityDescriptor());
        descriptorList.add(getServiceCallDescriptor());
        descriptorList.add(getOpportunityDescriptor());
        descriptorList.add(getSalesOrderDescriptor());
        descriptorList.add(getQuotationDescriptor());
        descriptorList.add(getEquipmentDescriptor());
        createdGroupViewDescriptor.setRowDescriptors(descriptorList);
        createdGroupViewDescriptor.setHeader(new SimpleTitleRowDescriptor(Language.transUpper(R.string.Checklist_FiterCreatedOnType)));
        return createdGroupViewDescriptor;
    }

    private BaseRowDescriptor getCategoryDescriptor() {
        DTOChecklistCategoryData category = getFilterEntity().getCategory();
        // A filter without a category shows a null value instead of throwing.
        String categoryName = category != null ? category.getName() : null;
        NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Category), categoryName);
        descriptor.id = R.id.mChecklistFilterCategory;
        // The same args array is used by the activity UserInfo and the list fragment UserInfo, so
        // both are keyed to DTOChecklistCategory.
        ReflectArgs[] args = {new ReflectArgs(DTOChecklistCategory.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(ChecklistTemplateModuleContainer.class, Language.trans(R.string.EntityPluralName_Category), 0, args);
        // The category list is sorted by the category utility's sort statements and filtered
        // through addExcludeDeletedDtosFilter, starting from a null base filter.
        UserInfo userInfo = UserInfo.getModuleListFragmentUserInfo(ChecklistTemplateGroupListFragment.class, Language.trans(R.string.General_All_L), args, DTOChecklistCategoryUtils.fetchSortStmts(), FilterUtils.addExcludeDeletedDtosFilter(null));
        // These two flags are stored under string keys, so code that reads them must use exactly
        // these spellings.
        userInfo.putInfo("key_is_from_filter", true);
        userInfo.putInfo("call_super", true);
        descriptor.mUserInfo.addModuleListFragmentUserInfo(userInfo);
        // MODE_PICK makes the opened list a chooser whose selection becomes this row's value,
        // unlike the toggles, which use configBaseParams with three booleans and no mode.
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getResponsibleDescriptor() {
        // With the mine toggle on, no responsible row is built at all.
        if (getFilterEntity().isMine()) {
            return null;
        }

        DTOPerson responsiblePerson = getFilterEntity().getResponsiblePerson();
        // Without a responsible person, the row shows a null value.
        String responsible = responsiblePerson != null ? responsiblePerson.getFullName() : null;

        NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Checklist_Responsible), responsible);
        descriptor.id = R.id.mChecklistFilterResponsiblePerson;
        ReflectArgs[] args = {new ReflectArgs(DTOPerson.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), 0, args);
        // The person list is narrowed by predicateForRelatedUser using the ERPUSER type name and
        // 0, and it is sorted by the person sort statement.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), args, DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0));
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Uses the same picker setup as the responsible row, but with no mine check, so this row is
     * always built.
     */
    private BaseRowDescriptor getCreatePersonDescriptor() {
        DTOPerson mCreatePerson = getFilterEntity().getCreatePerson();
        String fullName = null;
        // The full name is read only when a create person is set; otherwise the row value stays
        // null.
        if (mCreatePerson != null) {
            fullName = mCreatePerson.getFullName();
        }
        NormalRowDescriptor createPersonDescriptor = new NormalRowDescriptor(Language.trans(R.string.MaterialDetail_CreatePerson_L), fullName);
        createPersonDescriptor.id = R.id.mChecklistFilterCreatePerson;
        ReflectArgs[] args = {new ReflectArgs(DTOPerson.class)};
        createPersonDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), 0, args);
        createPersonDescriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), args, DTOPersonUtils.fetchSortStmt(), DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0));
        createPersonDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return createPersonDescriptor;
    }

    /**
     * Status, Pick
     */
    private BaseRowDescriptor getStatusDescriptor() {
        // The raw status string is passed to the picker as its preset argument, while the row
        // itself shows the text produced by pickStatusTransformation.
        String status = getFilterEntity().getStatus();
        NormalRowDescriptor statusDescriptor = new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Status_L), getFilterEntity().pickStatusTransformation());
        statusDescriptor.id = R.id.mChecklistFilterStatus;
        // The picker's choices come from pickStatusDescription on the same entity, so the stored
        // status and these choices must line up for the preset to match.
        statusDescriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.ActivityDetails_Status_L), new ReflectArgs[]{new ReflectArgs(null, String.class, status)}, getFilterEntity().pickStatusDescription());
        statusDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return statusDescriptor;
    }

    public BaseRowDescriptor getObjectDescriptor() {
        // A null reference keeps the generic "Object" title and a null text. A set reference
        // replaces the title with the related object's display name and shows its detail label as
        // the text.
        ObjectRef ref = getFilterEntity().fetchObject();
        String title = Language.trans(R.string.General_Object_F);
        String text = null;
        if (ref != null) {
            title = ref.getRelatedObject().fetchDisplayName();
            text = IDescriptor.getDetailLabel(ref.getRelatedObject());
        }
        NormalRowDescriptor objectDescriptor = new NormalRowDescriptor(title, text);
        objectDescriptor.id = R.id.mChecklistFilterObject;
        // The picker gets three argument slots: two typed as String and one with no arguments.
        ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(String.class), new ReflectArgs(String.class), new ReflectArgs()};
        objectDescriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(Language.trans(R.string.CreateActivity_SelectObject_T), args);
        // The book permissions from the checklist instance utility go under the exclude key, and
        // the include-checklist flag is set to true, both on the same UserInfo the object picker
        // is opened with.
        objectDescriptor.mUserInfo.putInfo("object_pick_exclude_bookpermissions", DTOChecklistInstanceUtils.fetchBookPermissions());
        objectDescriptor.mUserInfo.putInfo("object_pick_include_checklist", true);
        objectDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return objectDescriptor;
    }

    /**
     * Business Partner, TOGGLE
     */
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        // Each created-on toggle follows this pattern: read one boolean from the entity, build a
        // BoolRowDescriptor with an icon and label, give it its own id, and attach a toggle
        // UserInfo with no target.
        boolean onBusinessPartner = getFilterEntity().isOnBusinessPartner();
        BoolRowDescriptor businessPartnerDescriptor = new BoolRowDescriptor(R.drawable.business_partner, Language.trans(R.string.SalesOrder_Detail_BusinessPartner_L), onBusinessPartner);
        businessPartnerDescriptor.id = R.id.mChecklistFilterBusinessPartner;
        businessPartnerDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        businessPartnerDescriptor.configBaseParams(true, false, false);
        return businessPartnerDescriptor;
    }

    /**
     * Activity, TOGGLE
     */
    public BaseRowDescriptor getActivityDescriptor() {
        // The activity toggle is bound to isOnActivity.
        boolean onActivity = getFilterEntity().isOnActivity();
        BoolRowDescriptor activityDescriptor = new BoolRowDescriptor(R.drawable.activity, Language.trans(R.string.SCDet_ActivityDet_Activity_F), onActivity);
        activityDescriptor.id = R.id.mChecklistFilterActivity;
        activityDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        activityDescriptor.configBaseParams(true, false, false);
        return activityDescriptor;
    }

    /**
     * Service Call, TOGGLE
     */
    public BaseRowDescriptor getServiceCallDescriptor() {
        // The service call toggle is bound to isOnServiceCall.
        boolean onServiceCall = getFilterEntity().isOnServiceCall();
        BoolRowDescriptor serviceCallDescriptor = new BoolRowDescriptor(R.drawable.service_calls, Language.trans(R.string.ExpenseMaterialMileage_Detail_ServiceCall_L), onServiceCall);
        serviceCallDescriptor.id = R.id.mChecklistFilterServiceCall;
        serviceCallDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        serviceCallDescriptor.configBaseParams(true, false, false);
        return serviceCallDescriptor;
    }

    /**
     * Opportunity, TOGGLE
     */
    public BaseRowDescriptor getOpportunityDescriptor() {
        // The opportunity toggle is bound to isOnOpportunity.
        boolean onOpportunity = getFilterEntity().isOnOpportunity();
        BoolRowDescriptor opportunityDescriptor = new BoolRowDescriptor(R.drawable.opportunities, Language.trans(R.string.TimeRec_Opportunity_L), onOpportunity);
        opportunityDescriptor.id = R.id.mChecklistFilterOpportunity;
        opportunityDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        opportunityDescriptor.configBaseParams(true, false, false);
        return opportunityDescriptor;
    }

    /**
     * Sales Order, TOGGLE
     */
    public BaseRowDescriptor getSalesOrderDescriptor() {
        // The sales order toggle is bound to isOnSalesOrder and labelled with the order string.
        boolean onSalesOrder = getFilterEntity().isOnSalesOrder();
        BoolRowDescriptor salesOrderDescriptor = new BoolRowDescriptor(R.drawable.sales_orders, Language.trans(R.string.TimeRec_Order_L), onSalesOrder);
        salesOrderDescriptor.id = R.id.mChecklistFilterSalesOrder;
        salesOrderDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        salesOrderDescriptor.configBaseParams(true, false, false);
        return salesOrderDescriptor;
    }

    /**
     * Quotation, TOGGLE
     */
    public BaseRowDescriptor getQuotationDescriptor() {
        // The quotation toggle is bound to isOnQuotation and labelled with the offer string.
        boolean onQuotation = getFilterEntity().isOnQuotation();
        BoolRowDescriptor quotationDescriptor = new BoolRowDescriptor(R.drawable.quotations, Language.trans(R.string.TimeRec_Offer_L), onQuotation);
        quotationDescriptor.id = R.id.mChecklistFilterQuotation;
        quotationDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        quotationDescriptor.configBaseParams(true, false, false);
        return quotationDescriptor;
    }

    /**
     * Equipment, TOGGLE
     */
    public BaseRowDescriptor getEquipmentDescriptor() {
        // The equipment toggle is bound to isOnEquipment; it is the last row of the created-on
        // group.
        boolean onEquipment = getFilterEntity().isOnEquipment();
        BoolRowDescriptor equipmentDescriptor = new BoolRowDescriptor(R.drawable.equipment, Language.trans(R.string.BusinessPartnerDetails_Equipments_L), onEquipment);
        equipmentDescriptor.id = R.id.mChecklistFilterEquipment;
        equipmentDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
        equipmentDescriptor.configBaseParams(true, false, false);
        return equipmentDescriptor;
    }
}
