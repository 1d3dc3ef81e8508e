/*
 * Builds the row groups for an equipment filter screen from the current values of an
 * EquipmentFilterEntity. creationDescriptor returns a sorting group first and a filter group
 * second. Each filter row reads its shown value from the entity and carries a UserInfo that
 * describes what opens when the row is tapped. A ReflectArgs inside that UserInfo names an entity
 * setter such as "setItem" or "setBusinessPartner" and holds the current value. The item and
 * business-partner rows open module list screens, the serial-number, attachment and checklist rows
 * open pickers, and the active-only row is a toggle.
 */
package com.galderel.android.descriptor.equipment;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.EquipmentFilterEntity;
import com.galderel.android.modules.item.ItemListFragment;
import com.galderel.android.modules.item.ItemModuleContainer;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EquipmentFilterDescriptor extends BaseFilterDescriptor<EquipmentFilterEntity> {

    /**
     * Passed to ReflectArgs with boolean.class, so it names the entity setter that takes the
     * toggle's boolean; the other rows write their setter names inline.
     */
    private static final String SHOW_ACTIVE_ONLY_SETTER = "setShowActiveOnly";

    public EquipmentFilterDescriptor(@NonNull EquipmentFilterEntity filterEntity) {
        super(filterEntity);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType mode, int groupId) {
        // The order of this list fixes the order of the groups: the sorting group is at index 0
        // and the filter group at index 1.
        final ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        // The sort row is tied to the R.id.mEquipmentSortByRow id and is the only row in the
        // sorting group.
        BaseRowDescriptor sortByRow = getSortByRowDescriptor(R.id.mEquipmentSortByRow);
        BaseGroupDescriptor baseSortingGroupDescriptor = createBaseSortingGroupDescriptor(sortByRow);

        BaseRowDescriptor department = getItemDescriptor();
        BaseRowDescriptor businessPartner = getBpDescriptor();
        BaseRowDescriptor manufacturerSerialNumber = getManufacturerSerialNumblerDescriptor();
        BaseRowDescriptor attachmentsDescriptor = getAttachmentsDescriptor();
        BaseRowDescriptor checklistOptionsDescriptor = getChecklistOptionsDescriptor();
        BaseRowDescriptor showActiveOnlyDescriptor = getShowActiveOnlyDescriptor();
        // Rows appear in the filter group in argument order: item, business partner, manufacturer
        // serial number, attachments, checklist, then active-only.
        BaseGroupDescriptor baseFilterGroupDescriptor = createBaseFilterGroupDescriptor(department,
                businessPartner,
                manufacturerSerialNumber,
                attachmentsDescriptor,
                checklistOptionsDescriptor,
                showActiveOnlyDescriptor);

        descriptors.add(baseSortingGroupDescriptor);
        descriptors.add(baseFilterGroupDescriptor);

        return descriptors;
    }

    private BaseRowDescriptor getItemDescriptor() {
        // The row value is the entity's current item, which IDescriptor.getDetailLabel turns into
        // the displayed text.
        DTOItem selectedOptions = getFilterEntity().getItem();
        String label = Language.trans(R.string.EquipmentDetails_Item_L);

        // The item list predicate comes from FilterUtils.addExcludeDeletedDtosFilter, called with
        // no base predicate to extend.
        String predicate = FilterUtils.addExcludeDeletedDtosFilter(null);

        // One ReflectArgs array is shared by the module UserInfo and the list-fragment UserInfo
        // below, so both carry the same "setItem" target and current selection.
        ReflectArgs[] reflectArgsTarget = {new ReflectArgs("setItem",
                DTOItem.class, selectedOptions)};
        UserInfo userInfo = UserInfo.getActivityUserInfo(ItemModuleContainer.class,
                Language.trans(R.string.EntityPluralName_Item),
                reflectArgsTarget);

        // The list fragment gets no title and no sort statement (both null), only the target and
        // the predicate; it is then attached to the module UserInfo.
        UserInfo listFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                ItemListFragment.class,
                null,
                reflectArgsTarget, null, predicate);

        userInfo.addModuleListFragmentUserInfo(listFragmentUserInfo);

        BaseRowDescriptor department = new NormalRowDescriptor(label
                , IDescriptor.getDetailLabel(selectedOptions));

        department.id = R.id.mOpportunityFilterBusinessPartner;
        department.mUserInfo = userInfo;
        // Uses the same base parameters as the other picker rows, in MODE_PICK.
        department.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

        return department;
    }

    private BaseRowDescriptor getBpDescriptor() {
        DTOBusinessPartner selectedOptions = getFilterEntity().getBusinessPartner();
        String label = Language.trans(R.string.General_BusinessPartner_L);

        // Unlike the item list, the business-partner list gets both a sort statement and a
        // predicate from DTOBusinessPartner, and it opens under the leads-and-customers title.
        String sortByStatement = DTOBusinessPartner.fetchSortStmt();
        String predicate = DTOBusinessPartner.fetchAllCustomerOrLeadString();
        ReflectArgs[] reflectArgsTarget = {new ReflectArgs("setBusinessPartner",
                DTOBusinessPartner.class, selectedOptions
        )};

        UserInfo userInfo = UserInfo.getActivityUserInfo(BusinessPartnerModuleContainer.class,
                Language.trans(R.string.Opportunities_LeadsAndCustomers_T),
                reflectArgsTarget);

        UserInfo listFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                BusinessPartnerListFragment.class,
                null,
                reflectArgsTarget,
                sortByStatement,
                predicate
        );
        userInfo.addModuleListFragmentUserInfo(listFragmentUserInfo);

        BaseRowDescriptor department = new NormalRowDescriptor(label
                , IDescriptor.getDetailLabel(selectedOptions));

        department.id = R.id.mOpportunityFilterBusinessPartner;
        department.mUserInfo = userInfo;
        department.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

        return department;
    }

    private BaseRowDescriptor getManufacturerSerialNumblerDescriptor() {
        String namePro = getFilterEntity().getManufacturerSerialNumber();
        String label = Language.trans(R.string.EquipmentDetails_ManufacturerSerialNumber_L);
        // The row shows the entity's serial-number string as it is, with no label conversion.
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(label, namePro);

        ReflectArgs reflectArgsTarget = new ReflectArgs("setManufacturerSerialNumber",
                String.class, namePro);

        // A free-text picker whose ReflectArgs targets "setManufacturerSerialNumber" with the
        // current string; the next line also puts the "picker_editor_is_singleline" flag as true
        // into the same UserInfo.
        rowDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(label,
                new ReflectArgs[]{reflectArgsTarget},
                128);

        rowDescriptor.mUserInfo.putInfo("picker_editor_is_singleline", true);
        rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return rowDescriptor;
    }

    private BaseRowDescriptor getAttachmentsDescriptor() {
        String selectedOption = getFilterEntity().getAttachmentOption();
        String label = Language.trans(R.string.EntityPluralName_Attachment);
        // The row displays the entity's description of the chosen option, while the ReflectArgs
        // carries the raw option string; the picker's choices come from
        // pickAttachmentOptionsDescriptor.
        String valueDescription = getFilterEntity().pickAttachmentOptionsDescription();

        BaseRowDescriptor attachmentDescriptor = new NormalRowDescriptor(label, valueDescription);
        attachmentDescriptor.id = R.id.mBPFilterAttachments;

        ReflectArgs reflectArgsTarget = new ReflectArgs("setAttachmentOption",
                String.class, selectedOption);

        UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
                label,
                new ReflectArgs[]{reflectArgsTarget},
                getFilterEntity().pickAttachmentOptionsDescriptor()
        );
        attachmentDescriptor.mUserInfo = userInfo;
        attachmentDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

        return attachmentDescriptor;
    }

    private BaseRowDescriptor getChecklistOptionsDescriptor() {
        String selectedOption = getFilterEntity().getChecklistOption();
        String title = Language.trans(R.string.Checklist_List_Title_L);
        // Follows the attachments row pattern: the shown text comes from
        // pickChecklistOptionsDescription, the stored value and setter are "setChecklistOption",
        // and the choices come from pickChecklistOptionsDescriptor.
        String valueDescription = getFilterEntity().pickChecklistOptionsDescription();

        BaseRowDescriptor checklistRowDescriptor = new NormalRowDescriptor(title, valueDescription);
        checklistRowDescriptor.id = R.id.mBPFilterAttachments;

        ReflectArgs reflectArgsTarget = new ReflectArgs("setChecklistOption",
                String.class, selectedOption);

        UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
                title,
                new ReflectArgs[]{reflectArgsTarget},
                getFilterEntity().pickChecklistOptionsDescriptor()
        );
        checklistRowDescriptor.mUserInfo = userInfo;
        checklistRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

        return checklistRowDescriptor;
    }

    @NonNull
    private BaseRowDescriptor getShowActiveOnlyDescriptor() {
        boolean activeOnly = getFilterEntity().isShowActiveOnly();

        String desc = Language.trans(R.string.equipment_filter_show_active_only);
        // A toggle row with null detail text, whose initial state is the entity's isShowActiveOnly
        // value.
        BaseRowDescriptor activeOnlyRowDescriptor = new ToggleRowDescriptor(desc, null, activeOnly);
        activeOnlyRowDescriptor.id = R.id.equipmentFilterShowActiveOnly;

        ReflectArgs reflectArgs = new ReflectArgs(SHOW_ACTIVE_ONLY_SETTER,
                boolean.class, activeOnly);
        // The toggle UserInfo gets the two values true and false plus the boolean setter. The row
        // then uses the three-argument configBaseParams, without the pick mode that the other rows
        // pass.
        UserInfo userInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, new ReflectArgs[]{reflectArgs});
        activeOnlyRowDescriptor.mUserInfo = userInfo;
        activeOnlyRowDescriptor.configBaseParams(true, false, false);

        return activeOnlyRowDescriptor;
    }
}
