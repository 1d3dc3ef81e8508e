/*
 * Builds the rows and groups for the equipment screens from one bound equipment record, in a
 * creation layout and a detail layout, and maps screen-configuration field names to the same rows.
 * Binding stores the record and creates the service-call helper, so binding must come before any
 * builder runs. Each row builder reads the stored record, returns null when its data is missing or
 * the screen type excludes it, and otherwise sets a view id and, where the row opens another
 * screen, a UserInfo naming the target container and its query. The history group is one reused
 * field that is emptied and refilled on every build.
 */
package com.galderel.android.descriptor.equipment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleTitleRowDescriptor;
import com.galderel.android.descriptor.factory.EquipmentWithLinkedServiceCallsDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.equipment.EquipmentDetailContainer;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.incident.IncidentListFragment;
import com.galderel.android.modules.incident.IncidentModuleContainer;
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer;
import com.galderel.android.modules.serviceContract.ServiceContractListFragment;
import com.galderel.android.modules.serviceContract.ServiceContractModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen-configurable descriptor for an equipment record; the row builders below all read the
 * record stored by onBindDTOCompleted.
 */
public class EquipmentDescriptor extends ScreenConfigurableDescriptor<DTOEquipment> {

    /**
     * Bound equipment record; null until onBindDTOCompleted runs, so every builder that
     * dereferences it needs the bind first.
     */
    private DTOEquipment dtoEquipment;
    /**
     * Helper built from the bound record on bind, used only to build the all-service-calls row.
     */
    private EquipmentWithLinkedServiceCallsDescriptor serviceCallDescriptor;

    /**
     * Single history group kept for the life of the descriptor; getEquipmentHistoryGroup clears
     * and refills it rather than making a new one.
     */
    private final GroupViewDescriptor equipmentHistoryGroup = new GroupViewDescriptor();

    /**
     * Runs once the DTO is bound: casts it to equipment, calls fetchObject on it, then creates the
     * service-call helper from that same instance.
     */
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        this.dtoEquipment = (DTOEquipment) dto;
        this.dtoEquipment.fetchObject();
        // Created after fetchObject so the helper receives the record that fetchObject was just
        // called on.
        serviceCallDescriptor = new EquipmentWithLinkedServiceCallsDescriptor(this.dtoEquipment);
    }

    /**
     * Remarks row with no title, capped at the inherited MAX_REMARKS_LENGTH; the true flag and
     * trailing 0 are passed through to the shared notes builder unchanged.
     */
    private BaseRowDescriptor getRemarksDescriptor() {
        return getNotesDescriptor(null, this.dtoEquipment.getRemarks(), MAX_REMARKS_LENGTH, true, R.id.mEquipmentNotes, 0);
    }

    /**
     * Creation layout: the same row builders as the detail layout in the same order, but without
     * the incidents and history groups; builders that require the detail type return null here.
     */
    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType mode, int screenType) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        // 1st GROUP - External ID
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getExternalIdRowDescriptor(dtoEquipment) //
        ));
        // 2nd GROUP - Equipment Details
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getNameDescriptor(), //
                getItemNameDescriptor(), //
                getItemCodeDescriptor(), //
                getCodeDescriptor(), //
                getSerialNumberDescriptor(), //
                getManufacturerSerialNumberDescriptor(), //
                getDtoSerialNumberDescriptor(), //
                getDefaultAddressDescriptor(), //
                getAllAddressesDescriptor() //
        ));
        // 3rd GROUP - Business Partner Data & All Service Calls
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getBpDescriptor(), //
                getContactDescriptor(), //
                getAllServiceCallsDescriptor() //
        ));
        // 4th GROUP - Parent Equipment and Children Equipment
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getParentEquipmentDescriptor(), //
                getAllChildrenDescriptor() //
        ));
        // 5th GROUP - Remarks
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getRemarksDescriptor()));
        // 6th GROUP - Attachments
        descriptors.add(getAllDetailAttachmentDescriptor(dtoEquipment));
        // 7th GROUP - Service Contracts
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllContractsDescriptor()));
        // 8th GROUP - Checklists and Assignments
        descriptors.add(getChecklistsDescriptor());
        return descriptors;
    }

    /**
     * Detail layout: ten groups, adding the incidents group third and the history group last
     * compared with the creation layout.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType mode, int type) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();
        // 1st GROUP - External ID
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getExternalIdRowDescriptor(dtoEquipment) //
        ));
        // 2nd GROUP - Equipment Details
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getNameDescriptor(), //
                getItemNameDescriptor(), //
                getItemCodeDescriptor(), //
                getCodeDescriptor(), //
                getSerialNumberDescriptor(), //
                getManufacturerSerialNumberDescriptor(), //
                getDtoSerialNumberDescriptor(), //
                getDefaultAddressDescriptor(), //
                getAllAddressesDescriptor() //
        ));
        // 3rd GROUP - All Incidents
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getIncidentsDescriptor()));
        // 4th GROUP - Business Partner Data & All Service Calls
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getBpDescriptor(), //
                getContactDescriptor(), //
                getAllServiceCallsDescriptor() //
        ));
        // 5th GROUP - Parent Equipment and Children Equipment
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getParentEquipmentDescriptor(), //
                getAllChildrenDescriptor() //
        ));
        // 6th GROUP - Remarks
        descriptors.add(IDescriptor.CreateGroupViewDescriptor( //
                getRemarksDescriptor() //
        ));
        // 7th GROUP - Attachments
        descriptors.add(getAllDetailAttachmentDescriptor(dtoEquipment));
        // 8th GROUP - Service Contracts
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllContractsDescriptor()));
        // 9th GROUP - Checklists and Assignments
        descriptors.add(getChecklistsDescriptor());
        // 10th GROUP - History
        descriptors.add(getEquipmentHistoryGroup());

        return descriptors;
    }

    /**
     * Checklist group for this equipment, keyed by its real GUID and gated by the
     * book-on-equipment UI permission value.
     */
    @Nullable
    protected GroupViewDescriptor getChecklistsDescriptor() {
        return getAllChecklistWithAssignmentsDescriptor(dtoEquipment.realGuid(), //
                Permission.UIPermissionValue.UIPermissionValueBookOnEquipment, R.id.mEquipmentAllChecklists);
    }

    /**
     * The bound equipment doubles as the sync object, so the sync object is null before binding.
     */
    @Override
    protected DTOSyncObject getSyncObject() {
        return dtoEquipment;
    }

    /**
     * Maps a screen-configuration field name to the row or rows that field shows; any name not
     * listed here is passed to the superclass.
     */
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String configFieldName) {
        switch (configFieldName) {
            case "equipment.itemName":
                return DescriptorListContainer.newInstance(Collections.singletonList(getItemNameDescriptor()));
            case "equipment.itemCode":
                return DescriptorListContainer.newInstance(Collections.singletonList(getItemCodeDescriptor()));
            case "equipment.code":
                return DescriptorListContainer.newInstance(Collections.singletonList(getCodeDescriptor()));
            case "equipment.name":
                return DescriptorListContainer.newInstance(Collections.singletonList(getNameDescriptor()));
            case "equipment.serialNumber":
                return DescriptorListContainer.newInstance(Collections.singletonList(getSerialNumberDescriptor()));
            case "equipment.manufacturerSerialNumber":
                return DescriptorListContainer.newInstance(Collections.singletonList(getManufacturerSerialNumberDescriptor()));
            case "equipment.serialNumber2":
                return DescriptorListContainer.newInstance(Collections.singletonList(getDtoSerialNumberDescriptor()));
            case "equipment.address":
                return DescriptorListContainer.newInstance(Collections.singletonList(getDefaultAddressDescriptor()));
            case "relation.serviceCalls":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllServiceCallsDescriptor()));
            case "relation.checklists":
                // Checklists come back as a group, so its rows are taken out of it instead of
                // wrapping a single row.
                return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getChecklistsDescriptor()));
            case "equipment.businessPartner":
                return DescriptorListContainer.newInstance(Collections.singletonList(getBpDescriptor()));
            case "equipment.contact":
                return DescriptorListContainer.newInstance(Collections.singletonList(getContactDescriptor()));
            case "equipment.parentId":
                return DescriptorListContainer.newInstance(Collections.singletonList(getParentEquipmentDescriptor()));
            case "relation.children":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllChildrenDescriptor()));
            case "relation.attachments":
                // The attachment group may be null, in which case null is passed on instead of a
                // row list.
                BaseGroupDescriptor baseGroupDescriptor = getAllDetailAttachmentDescriptor(dtoEquipment);
                return DescriptorListContainer.newInstance(baseGroupDescriptor != null ? baseGroupDescriptor.getRowDescriptors() : null);
            case "relation.incidents":
                return DescriptorListContainer.newInstance(Collections.singletonList(getIncidentsDescriptor()));
            case "equipment.remarks":
                return DescriptorListContainer.newInstance(Collections.singletonList(getRemarksDescriptor()));
            case "relation.activities":
                // Activities use the history group itself, which also clears and rebuilds the
                // shared history rows.
                return DescriptorListContainer.newInstance(getEquipmentHistoryGroup());
            case "relation.serviceContracts":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllContractsDescriptor()));
        }

        // Fields not specific to equipment, such as user-defined fields, fall through to the base
        // lookup.
        return super.getBaseRowDescriptors(configFieldName);
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.EQUIPMENT;
    }

    /**
     * Name row; the translated name is preferred and the plain name is passed as the fallback to
     * Language.trans.
     */
    public BaseRowDescriptor getNameDescriptor() {
        String equipmentName = Language.trans(dtoEquipment.getNameTranslations(), dtoEquipment.getName());
        // No row at all when the resolved name is null or empty.
        if (JavaUtils.isNullOrEmptyString(equipmentName)) return null;

        BaseRowDescriptor nameDescriptor = new NormalRowDescriptor(Language.trans(R.string.EquipmentDetails_Name_L), equipmentName);
        nameDescriptor.id = R.id.mEquipmentName;
        return nameDescriptor;
    }

    /**
     * Item name row, shown only when the linked item exists and its translated name is not empty;
     * the value shown is the item's detail label, not the raw name.
     */
    private BaseRowDescriptor getItemNameDescriptor() {
        DTOItemData dtoItemData = dtoEquipment.getItem();
        if (dtoItemData != null && !JavaUtils.isNullOrEmptyString(Language.trans(dtoItemData.getNameTranslations(), dtoItemData.getName()))) {
            BaseRowDescriptor itemNameDescriptor = new NormalRowDescriptor(Language.trans(R.string.EquipmentDetails_ItemName_L), IDescriptor.getDetailLabel(dtoItemData));
            itemNameDescriptor.id = R.id.mEquipmentItemName;
            return itemNameDescriptor;
        }
        return null;
    }

    /**
     * Item code row, shown only when the linked item exists and has a non-empty code.
     */
    private BaseRowDescriptor getItemCodeDescriptor() {
        DTOItemData dtoItemData = dtoEquipment.getItem();
        if (dtoItemData != null && !JavaUtils.isNullOrEmptyString(dtoItemData.getCode())) {
            BaseRowDescriptor itemCodeDescriptor = new NormalRowDescriptor(Language.trans(R.string.EquipmentDetails_ItemCode_L), dtoItemData.getCode());
            itemCodeDescriptor.id = R.id.mEquipmentItemCode;
            return itemCodeDescriptor;
        }
        return null;
    }

    /**
     * Equipment code row; its label reuses the business partner detail code string.
     */
    public BaseRowDescriptor getCodeDescriptor() {
        String code = dtoEquipment.getCode();
        if (JavaUtils.isNullOrEmptyString(code)) return null;

        BaseRowDescriptor codeDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Code_L), code);
        codeDescriptor.id = R.id.mEquipmentCode;
        return codeDescriptor;
    }

    /**
     * Plain-text serial number row, skipped when the serial number is null or empty.
     */
    private BaseRowDescriptor getSerialNumberDescriptor() {
        String serialNumber = dtoEquipment.getSerialNumber();
        if (JavaUtils.isNullOrEmptyString(serialNumber)) return null;

        BaseRowDescriptor serialNumberDescriptor = new NormalRowDescriptor(Language.trans(R.string.Search_SerialNumber_P), serialNumber);
        serialNumberDescriptor.id = R.id.mEquipmentSerialNumber;
        return serialNumberDescriptor;
    }

    /**
     * Manufacturer serial number row; unlike most rows it is kept when empty outside the detail
     * type, so the value can still be entered.
     */
    private BaseRowDescriptor getManufacturerSerialNumberDescriptor() {
        String manufacturerSerialNumber = dtoEquipment.getManufacturerSerialNumber();
        // Only the detail type hides an empty value; in every other type the row is built even
        // with a null value.
        if (isDetailType() && JavaUtils.isNullOrEmptyString(manufacturerSerialNumber)) return null;

        String title = Language.trans(R.string.ServiceCallReport_EquipmentManufaturerSerialNumber);
        BaseRowDescriptor manufacturerSerialDescriptor = new NormalRowDescriptor(title, manufacturerSerialNumber);
        // In pick mode the row gets a text picker seeded with the current value and is configured
        // for picking.
        if (getModeFromType() == ActionModeType.MODE_PICK) {
            manufacturerSerialDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(title,
                    new ReflectArgs[]{new ReflectArgs(null, String.class, manufacturerSerialNumber)}, 60);
            manufacturerSerialDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        manufacturerSerialDescriptor.id = R.id.mEquipmentManufaturerSerialNumber;
        return manufacturerSerialDescriptor;
    }

    /**
     * Link row to the serial number record, used only on the detail type.
     */
    private BaseRowDescriptor getDtoSerialNumberDescriptor() {
        if (!isDetailType()) return null;

        DTOSerialNumber dtoSerialNumber = dtoEquipment.getSerialNumber2();
        // Skipped when there is no linked serial number or getDTOAvailable reports it unavailable.
        if (dtoSerialNumber == null || !dtoSerialNumber.getDTOAvailable()) return null;

        String realGuid = dtoSerialNumber.realGuid();
        // No detail text is set; the row relies on its title and the link to the serial number
        // detail screen.
        BaseRowDescriptor dtoSerialNumberDescriptor = new NormalRowDescriptor(Language.trans(R.string.Search_SerialNumber_P), null);
        dtoSerialNumberDescriptor.id = R.id.mEquipmentDTOSerialNumber;
        dtoSerialNumberDescriptor.mUserInfo = UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class, dtoSerialNumber.pickModuleTitle(), new ReflectArgs[]{new ReflectArgs(null, DTOSerialNumber.class, realGuid)});
        return dtoSerialNumberDescriptor;
    }

    /**
     * Default address row; the address is looked up by the equipment GUID, and no row is made when
     * none is found.
     */
    private BaseRowDescriptor getDefaultAddressDescriptor() {
        DTOAddress address = DTOEquipmentUtils.getDefaultAddress(dtoEquipment.realGuid());
        if (address == null) return null;

        BaseRowDescriptor defaultAddressDescriptor = new NormalRowDescriptor(Language.trans(R.string.AddressDetail_Default_L), IDescriptor.getDetailLabel(address));
        defaultAddressDescriptor.id = R.id.mEquipmentDefaultAddress;
        ((NormalRowDescriptor) defaultAddressDescriptor).detailLabelMaxLine = 10;
        // Only the detail type links the row to the address detail screen; other types show the
        // text alone.
        if (isDetailType()) {
            defaultAddressDescriptor.mUserInfo = UserInfo.getActivityUserInfo(AddressDetailContainer.class, Language.trans(R.string.ActivityDetails_Address_L), new ReflectArgs[]{new ReflectArgs(null, DTOAddress.class, address.realGuid())});
        }
        return defaultAddressDescriptor;
    }

    /**
     * Link row to every address of the equipment, only on the detail type and only when the
     * equipment has addresses.
     */
    private BaseRowDescriptor getAllAddressesDescriptor() {
        if (!isDetailType() || !dtoEquipment.hasAddresses()) return null;
        return IDescriptor.getAllAddressDetailRow(DTOEquipment.class, dtoEquipment.getId(), false, R.id.mEquipmentAllAddresses);
    }

    /**
     * Incidents row, only on the detail type and only when related incidents exist.
     */
    private BaseRowDescriptor getIncidentsDescriptor() {
        if (!isDetailType() || !dtoEquipment.hasIncidents()) return null;

        String title = Language.trans(R.string.incident_details_plural_title);
        // The translated title is passed as the second argument with a null first argument,
        // together with the incident icon.
        BaseRowDescriptor incidentsDescriptor = new NormalRowDescriptor(null, title, R.drawable.incident);
        incidentsDescriptor.id = R.id.mEquipmentIncidents;

        // Predicate selecting every incident related to this equipment; it filters the incident
        // list opened from this row.
        String allIncidentsPredicate = dtoEquipment.predicateForAllRelatedIncidents();

        // The filter-menu flag is set on both the container info and the list fragment info, and
        // the container is also marked as opened from equipment.
        incidentsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(IncidentModuleContainer.class, title, null);
        incidentsDescriptor.mUserInfo.putInfo("general_actionbar_is_show_filter_menu", true);
        incidentsDescriptor.mUserInfo.putInfo("incidents_from_equipment", true);
        UserInfo moduleInfo = UserInfo.getModuleListFragmentUserInfo(IncidentListFragment.class, title, null, null, allIncidentsPredicate);
        moduleInfo.putInfo("general_actionbar_is_show_filter_menu", true);
        incidentsDescriptor.mUserInfo.addModuleListFragmentUserInfo(moduleInfo);
        return incidentsDescriptor;
    }

    /**
     * Business partner row, skipped when the equipment has no partner.
     */
    private BaseRowDescriptor getBpDescriptor() {
        DTOBusinessPartner dtoBusinessPartner = dtoEquipment.getBusinessPartner();
        if (dtoBusinessPartner == null) return null;

        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.General_BusinessPartner_L), IDescriptor.getDetailLabel(dtoBusinessPartner));
        final String dtoBusinessPartnerGuid = dtoBusinessPartner.realGuid();
        // The partner GUID is passed under the key "id" to the partner detail screen.
        final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOBusinessPartner.class, dtoBusinessPartnerGuid)};

        descriptor.id = R.id.mEquipmentBusinessPartner;
        // Only the detail type makes the row open the partner detail screen.
        if (isDetailType()) {
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class,
                    dtoBusinessPartner.pickModuleTitle(), reflectArgs);
        }
        return descriptor;
    }

    /**
     * Contact row; the contact picker depends on the equipment's business partner.
     */
    private BaseRowDescriptor getContactDescriptor() {
        DTOContact dtoContact = dtoEquipment.getContact();
        // On the detail type the row is hidden when there is no contact or it is unavailable;
        // other types keep it so a contact can be picked.
        if (isDetailType() && (dtoContact == null || !dtoContact.getDTOAvailable())) {
            return null;
        }

        // No business partner means no row in any type, because the pick list predicate is built
        // from the partner GUID.
        if (dtoEquipment.getBusinessPartner() == null) {
            return null;
        }

        ActionModeType mode = getModeFromType();
        // Outside the detail type the contact may be null, giving a null GUID in the reflect args.
        String contactGuid = dtoContact != null ? dtoContact.realGuid() : null;
        BaseRowDescriptor contactDescriptor = new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Contact_L), IDescriptor.getDetailLabel(dtoContact));
        contactDescriptor.id = R.id.mEquipmentContact;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(null, DTOContact.class, contactGuid)};
        contactDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class,
                Language.trans(R.string.ModulesList_Contacts), reflectArgs);
        // In pick mode the row opens a contact list of all contacts related to the partner, sorted
        // by the contact sort statements, and is configured for picking.
        if (mode == ActionModeType.MODE_PICK) {
            String sortStmts = DTOContact.fetchSortStmts();
            String predicate = DTOContact.predicateForRelatedAllContacts(
                    DTOBusinessPartner.class, dtoEquipment.getBusinessPartner().realGuid());
            contactDescriptor.mUserInfo.addModuleListFragmentUserInfo(ContactListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sortStmts, predicate);
            contactDescriptor.mUserInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);
            contactDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return contactDescriptor;
    }

    /**
     * Service calls row, only on the detail type; the calls are fetched on each call and handed to
     * the service-call helper.
     */
    @Nullable
    protected BaseRowDescriptor getAllServiceCallsDescriptor() {
        if (isDetailType()) {
            List<DTOServiceCall> serviceCalls = dtoEquipment.fetchAllServiceCalls();
            // An empty or null list gives no row.
            if (JavaUtils.isNotEmpty(serviceCalls)) return serviceCallDescriptor.createSizeAwareDescriptor(serviceCalls);
        }
        return null;
    }

    /**
     * Parent equipment row, shown in every screen type when the parent exists and its translated
     * name is not empty.
     */
    private BaseRowDescriptor getParentEquipmentDescriptor() {
        DTOEquipment parentEquipment = dtoEquipment.getParentId();
        if (parentEquipment == null || JavaUtils.isNullOrEmptyString(Language.trans(parentEquipment.getNameTranslations(), parentEquipment.getName())))
            return null;

        // The current screen mode is passed to configBaseParams so the row follows it.
        final ActionModeType modeFromType = getModeFromType();

        final UserInfo detailUserInfo = UserInfo.getActivityUserInfo(EquipmentDetailContainer.class
                , Language.trans(R.string.EquipmentDetails_Equipment_L), new ReflectArgs[]{new ReflectArgs("id", DTOEquipment.class, parentEquipment.realGuid())});

        // The icon is picked from the parent record by DTOEquipmentUtils, and the label is the
        // parent's detail label.
        NormalRowDescriptor rowDescriptor = new NormalRowDescriptor(
                Language.trans(R.string.Equipment_Parent), IDescriptor.getDetailLabel(parentEquipment), DTOEquipmentUtils.getIconResId(parentEquipment));
        rowDescriptor.id = R.id.mEquipmentParentEquipment;
        rowDescriptor.mUserInfo = detailUserInfo;
        // The parent detail link is set in every type; configBaseParams here uses false as its
        // third flag, unlike the pick rows above.
        rowDescriptor.configBaseParams(true, false, false, modeFromType);
        return rowDescriptor;
    }

    /**
     * Children row, only on the detail type and when hasChildren(true) reports children.
     */
    private BaseRowDescriptor getAllChildrenDescriptor() {
        if (!isDetailType() || !dtoEquipment.hasChildren(true)) return null;

        String childrenTitle = Language.trans(R.string.Equipment_Children);
        BaseRowDescriptor allChildrenDescriptor = new NormalRowDescriptor(childrenTitle, null, R.drawable.equipment);
        allChildrenDescriptor.id = R.id.mEquipmentAllChildren;

        String sortStmt = DTOEquipment.fetchSortStmts();
        // Statement selecting the child equipment; it filters the equipment list opened from this
        // row, sorted by the equipment sort statements.
        String childrenStmts = dtoEquipment.fetchAllChildrenStmts();

        allChildrenDescriptor.mUserInfo = UserInfo.getActivityUserInfo(EquipmentModuleContainer.class, Language.trans(R.string.EntityPluralName_Equipment), null);
        allChildrenDescriptor.mUserInfo.addModuleListFragmentUserInfo(EquipmentListFragment.class, Language.trans(R.string.General_All_L), null, sortStmt, childrenStmts);

        return allChildrenDescriptor;
    }

    /**
     * Service contracts row, only on the detail type and when the equipment has contracts.
     */
    private BaseRowDescriptor getAllContractsDescriptor() {
        if (!isDetailType() || !dtoEquipment.hasContracts()) return null;

        String title = Language.trans(R.string.ServiceCallDetails_AllContracts_L);
        BaseRowDescriptor allContractsDescriptor = new NormalRowDescriptor(title, null);
        allContractsDescriptor.id = R.id.mEquipmentAllContracts;

        String sortStmt = DTOServiceContract.fetchSortStmt();
        String predicate = dtoEquipment.predicateForRelatedAllContracts();
        // The related-contracts predicate is extended to exclude deleted records before it filters
        // the contract list.
        predicate = FilterUtils.addExcludeDeletedDtosFilter(predicate);

        allContractsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceContractModuleContainer.class, Language.trans(R.string.ServiceContract_Title_L), null);
        allContractsDescriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceContractListFragment.class, title, null, sortStmt, predicate);

        return allContractsDescriptor;
    }

    /**
     * Rebuilds the shared history group: clears old rows, sets an upper-case header, then adds one
     * row per activity returned for the equipment.
     */
    @SuppressWarnings("WeakerAccess")
    private GroupViewDescriptor getEquipmentHistoryGroup() {
        // Clearing first keeps repeated builds from stacking duplicate rows in the reused group.
        clearEquipmentHistoryDescriptors();

        SimpleTitleRowDescriptor equipmentHistoryTitle = new SimpleTitleRowDescriptor(Language.transUpper(R.string.latest_activities));
        equipmentHistoryTitle.setHeader(true);
        // The header is set again on each rebuild, replacing the title row object.
        equipmentHistoryGroup.setHeader(equipmentHistoryTitle);

        List<DTOActivity> equipmentHistory = getActivitiesForHistoryGroup();

        // Each row gets its index in the activity list; for three activities the rows get 0, 1 and
        // 2.
        int historySize = equipmentHistory.size();

        for (int i = 0; i < historySize; i++) {
            DTOActivity dtoActivity = equipmentHistory.get(i);

            EquipmentHistoryRowDescriptor historyRowDescriptor = new EquipmentHistoryRowDescriptor(i, dtoActivity);

            equipmentHistoryGroup.add(historyRowDescriptor);
        }

        return equipmentHistoryGroup;
    }

    /**
     * History source: activities for the equipment GUID; marked non-null, so the loop above does
     * not check for null.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess")
    protected List<DTOActivity> getActivitiesForHistoryGroup() {
        return DTOEquipmentUtils.getEquipmentHistory(dtoEquipment.realGuid());
    }

    /**
     * Calls onDestroy on each history row still in the group, then empties the group; rows of
     * other types are only removed.
     */
    @SuppressWarnings("WeakerAccess")
    public void clearEquipmentHistoryDescriptors() {
        // The row list may be null before the first build, so it is checked before iterating.
        if (equipmentHistoryGroup.getRowDescriptors() != null) {
            for (BaseRowDescriptor rowDescriptor : equipmentHistoryGroup.getRowDescriptors()) {
                if (rowDescriptor instanceof EquipmentHistoryRowDescriptor) {
                    ((EquipmentHistoryRowDescriptor) rowDescriptor).onDestroy();
                }
            }
        }
        // Runs even when no rows were destroyed, leaving the group empty for the next fill.
        equipmentHistoryGroup.clearDescriptors();
    }

    /**
     * Gives subclasses the bound record; null before binding.
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    protected final DTOEquipment getEquipment() {
        return dtoEquipment;
    }
}
