/*
 * Builds the rows and groups of an equipment screen, both while the equipment is being created or
 * edited and while it is only being viewed. onBindDTOCompleted stores the equipment, and every
 * descriptor property is a computed getter that reads that stored DTO again on each access,
 * sometimes running database queries. getDefaultCreationDescriptor and getDefaultDetailDescriptor
 * put together fixed lists of groups, and getBaseRowDescriptors maps screen-configuration field
 * keys to rows. Picker rows carry UserInfo objects that describe the detail screen and the
 * selection list to open. Values chosen or typed there come back through
 * EquipmentInlineDescriptorHandler, keyed by the same R.id values used here. The DTO must be bound
 * before any descriptor is requested, because dtoEquipment is lateinit.
 */
package com.galderel.android.descriptor.equipment

import android.text.InputType
import com.galderel.android.components.copyFromBundleToUserInfo
import com.galderel.android.components.createForcedBundleExtras
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.inline.ObjectInformationDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOIncident
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceContract
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.createReadingLabel
import com.galderel.android.entities.util.fetchAllMeasuringPoints
import com.galderel.android.entities.util.fetchEquipmentHierarchy
import com.galderel.android.entities.util.fetchLastReading
import com.galderel.android.entities.util.getDefaultAddress
import com.galderel.android.entities.util.getEquipmentHistory
import com.galderel.android.entities.util.getEquipmentStatusItems
import com.galderel.android.entities.util.getEquipmentTypesItems
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.address.AddressListFragment
import com.galderel.android.modules.address.AddressModuleContainer
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerListFragment
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer
import com.galderel.android.modules.contact.ContactDetailContainer
import com.galderel.android.modules.contact.ContactListFragment
import com.galderel.android.modules.contact.ContactModuleContainer
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.modules.equipment.EquipmentHierarchySearchUtils
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.modules.equipment.EquipmentModuleContainer
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.incident.IncidentListFragment
import com.galderel.android.modules.incident.IncidentModuleContainer
import com.galderel.android.modules.item.ItemDetailContainer
import com.galderel.android.modules.item.ItemListFragment
import com.galderel.android.modules.item.ItemModuleContainer
import com.galderel.android.modules.measuringPoint.MeasuringPointLatestReadingListFragment
import com.galderel.android.modules.measuringPoint.MeasuringPointLatestReadingModuleContainer
import com.galderel.android.modules.measuringPoint.MeasuringPointListFragment
import com.galderel.android.modules.measuringPoint.MeasuringPointModuleContainer
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer
import com.galderel.android.modules.serviceContract.ServiceContractListFragment
import com.galderel.android.modules.serviceContract.ServiceContractModuleContainer
import com.galderel.android.permission.Permission
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createDropDownDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createGroup
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createListDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createListGroup
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createObjectDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createSumItemsDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createTextInputDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.getAllAttachmentsDescriptor
import com.galderel.extensions.empty
import com.sap.fsm.R

private const val TRANSLATION_ID_GENERAL_SERVICE_CALLS = "generalServiceCall"

/**
 * Length limit for the serial number and manufacturer serial number inputs, which is half the
 * limit used for the other text rows.
 */
private const val SERIAL_NUMBER_FIELD_MAX_LENGTH = 256

/**
 * Length limit for code, name, item, item code and contact phone text rows.
 */
private const val TEXT_FIELD_MAX_LENGTH = 512
private const val TRANSLATION_ID_GENERAL_ACTIVITIES = "generalActivity"
private const val TRANSLATION_ID_GENERAL_MEASURING_POINTS = "generalMeasuringPoints"

/**
 * The class is open so that subclasses can replace the activity history source, the service call
 * group and the smart forms group, which are the only open members here.
 */
open class EquipmentInlineDescriptor : ScreenConfigurableDescriptor<DTOEquipment>() {

    /**
     * Set only by onBindDTOCompleted. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why isEditAllowed checks isInitialized first.
     */
    protected lateinit var dtoEquipment: DTOEquipment
        private set

    /**
     * Carries state between two builds of the address row. It turns true when the row is built in
     * create or edit mode with no default address, which is the picker case. On the next build,
     * which finds the picked address, the header uses the create-address title and the flag turns
     * false again.
     */
    private var isAfterPickingAddress: Boolean = false
    /**
     * When true, the business partner row can't be edited and gets no selection list in create or
     * edit mode. The partner then stays fixed at whatever is already on the DTO.
     */
    var isBusinessPartnerPreselected: Boolean = false

    override fun <T : Persistent?> onBindDTOCompleted(persistent: T) {
        // This is a plain cast, so a null or a non-equipment persistent throws here. Every later
        // getter depends on this assignment.
        dtoEquipment = persistent as DTOEquipment
    }

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        return DTOUdfMeta.UdfMetaObjectType.EQUIPMENT
    }

    /**
     * Returns the bound equipment itself, so it throws if it is read before binding.
     */
    override val syncObject: DTOSyncObject get() {
        return dtoEquipment
    }

    override fun isInlineMode(): Boolean {
        return true
    }

    /**
     * In create mode the screen shows only details, linked objects, remarks and attachments. Child
     * equipment, measuring points, activities, service calls, smart forms, contracts and incidents
     * are left out, and most of those return null outside detail mode anyway.
     */
    override fun getDefaultCreationDescriptor(
            invalidationNewActionMode: IDescriptor.ActionModeType?,
            actionDescriptorViewId: Int,
    ): ArrayList<BaseGroupDescriptor?> {
        val list = ArrayList<BaseGroupDescriptor?>()
        list.add(detailsGroupDescriptors)
        list.add(linkedObjectsGroupDescriptors)
        list.add(remarksGroupDescriptors)
        list.add(allAttachmentsGroupDescriptors)
        return list
    }

    /**
     * Builds eleven groups in a fixed order. An entry is null when its getter finds nothing to
     * show, for example when there are no activities or no measuring points.
     */
    override fun getDefaultDetailDescriptor(
            invalidationNewActionMode: IDescriptor.ActionModeType?,
            actionDescriptorViewId: Int,
    ): ArrayList<BaseGroupDescriptor?> {
        val list = ArrayList<BaseGroupDescriptor?>()
        list.add(detailsGroupDescriptors)
        list.add(linkedObjectsGroupDescriptors)
        list.add(remarksGroupDescriptors)
        list.add(allChildEquipmentsGroupDescriptors)
        list.add(measuringPointsGroupDescriptors)
        list.add(allActivitiesGroupDescriptors)
        list.add(allServiceCallsGroupDescriptors)
        list.add(smartFormsGroupDescriptors)
        list.add(contractsGroupDescriptors)
        list.add(incidentsGroupDescriptors)
        list.add(allAttachmentsGroupDescriptors)
        return list
    }

    /**
     * Maps a screen-configuration field key to the rows for that field. Each relation.* key that
     * wraps a group calls the group builder with isScreenConfig = true, so the group gets the
     * collapsible custom style, and then wraps it as a single row. If that builder returns null,
     * the list holds one null element. Keys not listed here fall through to the superclass.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        return when (name) {
            "equipment.code" -> DescriptorListContainer.newInstance(listOf(codeDescriptor))
            "equipment.name" -> DescriptorListContainer.newInstance(listOf(nameDescriptor))
            "equipment.businessPartner" -> DescriptorListContainer.newInstance(listOf(getBusinessPartnerDescriptor()))
            "equipment.address" -> DescriptorListContainer.newInstance(listOf(getAddressDescriptor()))
            "equipment.parentId" -> DescriptorListContainer.newInstance(parentDescriptor)
            "equipment.contact" -> DescriptorListContainer.newInstance(mutableListOf(
                    getContactDescriptor(),
                    contactPhoneDescriptor
            ))
            "equipment.serialNumber" -> DescriptorListContainer.newInstance(listOf(serialNumberDescriptor))
            "equipment.itemCode" -> DescriptorListContainer.newInstance(listOf(itemCodeDescriptor))
            "equipment.itemName" -> DescriptorListContainer.newInstance(listOf(itemDescriptor))
            "relation.checklists" -> DescriptorListContainer.newInstance(
                    getAllChecklistWithAssignmentsRowDescriptors(
                            dtoEquipment.realGuid(),
                            Permission.UIPermissionValue.UIPermissionValueBookOnEquipment,
                            R.id.mEquipmentAllChecklists,
                            false
                    )
            )
            "relation.activities" -> DescriptorListContainer.newInstance(
                    listOf(getAllActivitiesDescriptor(true)?.let { GroupAsRowViewDescriptor(it) })
            )
            "relation.serviceCalls" -> DescriptorListContainer.newInstance(
                    listOf(getAllServiceCallsDescriptor(true)?.let { GroupAsRowViewDescriptor(it) })
            )
            "relation.measuringPoints" -> DescriptorListContainer.newInstance(
                    listOf(getMeasuringPointsDescriptors(true)?.let { GroupAsRowViewDescriptor(it) })
            )
            // Attachments
            "relation.attachments" -> DescriptorListContainer.newInstance(
                    listOf(
                            getAllAttachmentsDescriptor(this,
                                    dtoEquipment,
                                    DTOAttachment.EnumAttachmentObjectType.EQUIPMENT,
                                    true
                            )?.let {
                                GroupAsRowViewDescriptor(
                                        it
                                )
                            }
                    )
            )
            "equipment.remarks" -> DescriptorListContainer.newInstance(listOf(remarksDescriptor))
            // Equipment Childs
            "relation.children" -> DescriptorListContainer.newInstance(listOf(allChildEquipmentsDescriptor))
            "relation.serviceContracts" -> DescriptorListContainer.newInstance(listOf(getAllContractsDescriptor()))
            //Incidents
            "relation.incidents" -> DescriptorListContainer.newInstance(listOf(allIncidentsDescriptor))
            // Equipment details
            "equipment.serialNumber2" -> DescriptorListContainer.newInstance(listOf(serialNumber2Descriptor))
            "equipment.manufacturerSerialNumber" -> DescriptorListContainer.newInstance(listOf(manufacturerSerialNumberDescriptor))
            "equipment.status" -> DescriptorListContainer.newInstance(listOf(statusDescriptor))
            "equipment.type" -> DescriptorListContainer.newInstance(listOf(typeDescriptor))
            else -> return super.getBaseRowDescriptors(name)
        }
    }

    //region Creation Mode
    // Details
    private val detailsGroupDescriptors: BaseGroupDescriptor?
        get() = createGroup(
                R.string.details,
                codeDescriptor,
                getExternalIdRowDescriptor(dtoEquipment),
                nameDescriptor,
                itemDescriptor,
                itemCodeDescriptor,
                serialNumberDescriptor,
                manufacturerSerialNumberDescriptor,
                serialNumber2Descriptor,
                statusDescriptor,
                typeDescriptor
        )

    // Code
    private val codeDescriptor: BaseRowDescriptor?
        private get() = when {
            // In detail mode the code is a read-only text row, since all four trailing flags are
            // false.
            isDetailType() -> createTextInputDescriptor(this,
                    dtoEquipment.code,
                    R.string.BusinessPartnerDetail_Code_L,
                    R.id.mEquipmentCode,
                    TEXT_FIELD_MAX_LENGTH,
                    InputType.TYPE_CLASS_TEXT,
                    false,
                    false,
                    false,
                    false
            )
            // When screen configuration allows editing, a special code row is used instead. Its
            // label is the translated string, or an empty string if the translation is null. In
            // any other case there is no code row.
            isEditableByScreenConfig() -> createCodeDescriptorForScrConfig(
                    Language.trans(R.string.BusinessPartnerDetail_Code_L) ?: "",
                    dtoEquipment.code,
                    R.id.mEquipmentCode,
                    true,
                    isLongTapForEditEnabled()
            )
            else -> null
        }

    // Name
    private val nameDescriptor: BaseRowDescriptor?
        private get() = createTextInputDescriptor(this,
                dtoEquipment.name,
                R.string.EquipmentDetails_Name_L,
                R.id.mEquipmentName,
                TEXT_FIELD_MAX_LENGTH,
                InputType.TYPE_CLASS_TEXT,
                isCreateOrEdit(),
                true,
                true,
                true
        )

    // Item
    private val itemDescriptor: BaseRowDescriptor?
        private get() = if (isCreateOrEdit()) {
            // In create or edit mode the item is a picker. Its UserInfo opens the item detail for
            // the currently linked item, whose guid is null when there is none.
            val userInfo = UserInfo.getActivityUserInfo(
                    ItemDetailContainer::class.java,
                    Language.trans(R.string.ItemStock_List_Title_L),
                    arrayOf(
                            ReflectArgs(
                                    "id",
                                    DTOItem::class.java, dtoEquipment.item?.realGuid()
                            )
                    )
            )
            // Adds the selection list to the picker. It offers only items whose inventoryItem
            // equals '1', leaves out deleted ones, and sorts them by name without regard to case.
            userInfo.addModuleListFragmentUserInfo(
                    ItemListFragment::class.java, Language.trans(R.string.General_All_L),
                    arrayOf(
                            ReflectArgs(
                                    "id",
                                    DTOItem::class.java, dtoEquipment.item?.realGuid()
                            )
                    ),
                    "name COLLATE NOCASE ASC",
                    FilterUtils.addExcludeDeletedDtosFilter(
                            "inventoryItem = '1'"
                    )
            )
            // Stores the item module container under general_target_activity_class. The business
            // partner, address and contact pickers below store their own module containers in the
            // same way.
            userInfo.putInfo("general_target_activity_class", ItemModuleContainer::class.java)
            createObjectDescriptor(this,
                    dtoEquipment.item,
                    userInfo,
                    R.string.EquipmentDetails_Item_L,
                    R.id.mEquipmentItemName,
                    R.drawable.items_and_stock,
                    true,
                    true,
                    false,
                    true
            )
        } else if (dtoEquipment.item != null) {
            // In detail mode with a linked item, the row shows the item name as read-only text.
            // Language.trans gets the name translations and the plain name as fallback.
            createTextInputDescriptor(this,
                    Language.trans(dtoEquipment.item?.nameTranslations, dtoEquipment.item?.name),
                    R.string.EquipmentDetails_ItemName_L,
                    R.id.mEquipmentItemName,
                    TEXT_FIELD_MAX_LENGTH,
                    InputType.TYPE_CLASS_TEXT,
                    false,
                    false,
                    false,
                    false
            )
        } else {
            // When not editing and no item is linked, the row is left out.
            null
        }

    private val itemCodeDescriptor: BaseRowDescriptor?
        private get() = if (dtoEquipment.item != null) {
            // The item code is read-only and appears in both modes whenever an item is linked.
            createTextInputDescriptor(this,
                    dtoEquipment.item?.code,
                    R.string.EquipmentDetails_ItemCode_L,
                    R.id.mEquipmentItemCode,
                    TEXT_FIELD_MAX_LENGTH,
                    InputType.TYPE_CLASS_TEXT,
                    false,
                    false,
                    false,
                    false
            )
        } else {
            null
        }

    // Serial Number
    private val serialNumberDescriptor: BaseRowDescriptor?
        private get() {
            // The row can be edited only in create or edit mode, and barcode scanning is turned on
            // under the same condition.
            val descriptor = createTextInputDescriptor(this,
                    dtoEquipment.serialNumber,
                    R.string.Search_SerialNumber_P,
                    R.id.mEquipmentSerialNumber,
                    SERIAL_NUMBER_FIELD_MAX_LENGTH,
                    InputType.TYPE_CLASS_TEXT,
                    isCreateOrEdit(),
                    true,
                    true,
                    true
            )
            descriptor?.isBarcodeScanningEnabled = isCreateOrEdit()
            return descriptor
        }

    // Serial Number 2
    private val serialNumber2Descriptor: BaseRowDescriptor?
        get() {
            // This row appears only in detail mode when serialNumber2 is set. It links to the
            // serial number detail screen, takes its title from pickModuleTitle or an empty
            // string, and shows no icon (0).
            return if (isDetailType() && dtoEquipment.serialNumber2 != null) {
                val userInfo =
                        UserInfo.getActivityUserInfo(
                                SerialNumberDetailContainer::class.java, dtoEquipment.serialNumber2?.pickModuleTitle()
                                ?: "",
                                arrayOf(
                                        ReflectArgs(
                                                null,
                                                DTOSerialNumber::class.java, dtoEquipment.serialNumber2?.realGuid() ?: ""
                                        )
                                )
                        )
                createObjectDescriptor(this,
                        dtoEquipment.serialNumber2,
                        userInfo,
                        R.string.Search_SerialNumber_P,
                        R.id.mEquipmentDTOSerialNumber,
                        0,
                        false,
                        false,
                        false,
                        false
                )
            } else null
        }

    // Manufacturer Serial Number
    private val manufacturerSerialNumberDescriptor: BaseRowDescriptor?
        get() {
            // Same pattern as the serial number row: it can be edited, and barcode scanning works,
            // only in create or edit mode. Its third flag is false, while the serial number row
            // passes true.
            val descriptor = createTextInputDescriptor(this,
                    dtoEquipment.manufacturerSerialNumber,
                    R.string.ServiceCallReport_EquipmentManufaturerSerialNumber,
                    R.id.mEquipmentManufaturerSerialNumber,
                    SERIAL_NUMBER_FIELD_MAX_LENGTH,
                    InputType.TYPE_CLASS_TEXT,
                    isCreateOrEdit(),
                    true,
                    false,
                    true
            )
            descriptor?.isBarcodeScanningEnabled = isCreateOrEdit()
            return descriptor
        }

    // Status
    private val statusDescriptor: BaseRowDescriptor?
        private get() = createDropDownDescriptor(this,
                dtoEquipment.status,
                getEquipmentStatusItems(dtoEquipment.status),
                R.string.SCDet_General_Status_F,
                R.id.equipmentStatus,
                0,
                isCreateOrEdit(),
                true,
                false,
                true
        )

    // Type
    private val typeDescriptor: BaseRowDescriptor?
        private get() = createDropDownDescriptor(this,
                dtoEquipment.type,
                getEquipmentTypesItems(dtoEquipment.type),
                R.string.BusinessPartnerDetail_Type_L,
                R.id.equipmentType,
                0,
                isCreateOrEdit(),
                true,
                false,
                true
        )

    // Linked objects
    private val linkedObjectsGroupDescriptors: BaseGroupDescriptor?
        private get() {
            // The four base rows are always placed in the list, even when null. The parent rows
            // are added after them.
            val rowDescriptors =
                    mutableListOf(
                            getBusinessPartnerDescriptor(),
                            getAddressDescriptor(),
                            getContactDescriptor(),
                            contactPhoneDescriptor
                    )
            // parentDescriptor is null in detail mode when there is no parent, and then nothing is
            // appended.
            parentDescriptor?.let { rowDescriptors.addAll(it) }
            return createGroup(
                    R.string.linked_objects,
                    rowDescriptors
            )
        }

    // Business Partner
    private fun getBusinessPartnerDescriptor(): BaseRowDescriptor? {
        // In detail mode a missing partner hides the row. In create or edit mode the row is always
        // built, so an empty partner can still be picked.
        if (isDetailType() && dtoEquipment.businessPartner == null) {
            return null
        }
        // The detail UserInfo points at the linked partner. realGuid is null when none is set.
        val userInfo = UserInfo.getActivityUserInfo(
                BusinessPartnerDetailContainer::class.java, Language.trans(R.string.General_BusinessPartner_L),
                arrayOf(
                        ReflectArgs(
                                "id", DTOBusinessPartner::class.java, dtoEquipment.businessPartner?.realGuid()
                        )
                )
        )
        // A selection list is attached only when the row can be edited. The condition matches the
        // editable flag passed below, so a preselected partner can't be changed.
        if (isCreateOrEdit() && !isBusinessPartnerPreselected) {
            userInfo.addModuleListFragmentUserInfo(
                    BusinessPartnerListFragment::class.java, Language.trans(R.string.General_All_L),
                    arrayOf(
                            ReflectArgs(
                                    "id", DTOBusinessPartner::class.java, dtoEquipment.businessPartner?.realGuid()
                            )
                    ),
                    DTOBusinessPartner.fetchSortStmt(),
                    FilterUtils.addExcludeDeletedDtosFilter(null)
            )
            userInfo.putInfo("general_target_activity_class", BusinessPartnerModuleContainer::class.java)
        }
        // The editable flag is isCreateOrEdit() && !isBusinessPartnerPreselected. For example, in
        // edit mode with a preselected partner it is true && false, which gives a read-only row.
        return createObjectDescriptor(this,
                dtoEquipment.businessPartner,
                userInfo,
                R.string.General_BusinessPartner_L,
                R.id.mEquipmentBusinessPartner,
                R.drawable.business_partner,
                isCreateOrEdit() && !isBusinessPartnerPreselected,
                true,
                false,
                true
        )
    }

    // Address
    private fun getAddressDescriptor(): BaseRowDescriptor? {
        // The default address is looked up by the equipment's guid each time this row is built. It
        // is not read from a field on the DTO.
        val defaultAddress = getDefaultAddress(dtoEquipment.realGuid())
        // Detail mode shows no address row when the equipment has no default address.
        if (isDetailType() && defaultAddress == null) {
            return null
        }
        // In create or edit mode the address choices are filtered to the partner's addresses, so
        // without a partner there is no row.
        if (isCreateOrEdit() && dtoEquipment.businessPartner == null) {
            return null
        }
        val userInfo: UserInfo
        // Two cases follow. In create or edit mode with no address yet, the row becomes a picker
        // over the partner's addresses. Otherwise it links to the detail of the existing address.
        if (isCreateOrEdit() && defaultAddress == null) {
            userInfo = UserInfo.getActivityUserInfo(
                    AddressDetailContainer::class.java, Language.trans(R.string.ActivityDetails_Address_L),
                    arrayOf(
                            ReflectArgs(
                                    "id",
                                    DTOAddress::class.java,
                                    defaultAddress?.realGuid()
                            )
                    )
            )
            // The returned UserInfo is the selection list entry. It lists non-deleted addresses
            // related to the equipment's business partner; the partner is known to be set here
            // because of the earlier check.
            val selectOptionUserInfo: UserInfo = userInfo.addModuleListFragmentUserInfo(
                    AddressListFragment::class.java,
                    Language.trans(R.string.General_All_L),
                    arrayOf(
                            ReflectArgs(
                                    "id",
                                    DTOAddress::class.java,
                                    defaultAddress?.realGuid()
                            )
                    ),
                    DTOAddress.fetchSortStmt(),
                    FilterUtils.addExcludeDeletedDtosFilter(
                            DTOAddress.predicateForRelatedAllAddresses(
                                    DTOBusinessPartner::class.java,
                                    dtoEquipment.businessPartner?.realGuid() ?: ""
                            )
                    )
            )
            userInfo.putInfo("general_target_activity_class", AddressModuleContainer::class.java)
            // Extras tied to the address row id are copied into the selection list's UserInfo. The
            // handler's branch for that row id then binds the address that comes back.
            val selectOptionBundle = createForcedBundleExtras(R.id.mEquipmentDefaultAddress)
            selectOptionBundle.copyFromBundleToUserInfo(selectOptionUserInfo)
            // This tells the next build that an address was just picked. See the header label
            // choice below.
            isAfterPickingAddress = true
        } else {
            // For example: in create mode with a partner and no address, the flag is set to true.
            // After the pick, the next build finds the address, takes this branch, shows the
            // create-address title and clears the flag. Any later build shows the address's own
            // detail label.
            val headerLabel = if (isAfterPickingAddress) {
                Language.trans(R.string.Address_CreateTitle_L)
            } else {
                IDescriptor.getDetailLabel(defaultAddress)
            }
            // Opens the address detail, passing 3 in create or edit mode and 1 otherwise, together
            // with the equipment class and guid.
            userInfo = UserInfo.getDetailUserInfo(
                    AddressDetailContainer::class.java, headerLabel,
                    if (isCreateOrEdit()) 3 else 1,
                    arrayOf(
                            ReflectArgs(
                                    "id", DTOAddress::class.java, defaultAddress?.realGuid()
                            )
                    ),
                    DTOEquipment::class.java, dtoEquipment.realGuid(), true
            )
            // Clearing the flag means only the first build after a pick uses the create title.
            isAfterPickingAddress = false
        }
        return createObjectDescriptor(this,
                defaultAddress,
                userInfo,
                R.string.BP_ContactDetail_Address_F,
                R.id.mEquipmentDefaultAddress,
                R.drawable.location,
                isCreateOrEdit(),
                true,
                false,
                true
        )
    }

    // Contact
    private fun getContactDescriptor(): BaseRowDescriptor? {
        // In create or edit mode the contact choices are filtered by business partner, so the row
        // needs a partner. In detail mode the row needs an existing contact.
        if (isCreateOrEdit() && dtoEquipment.businessPartner == null) {
            return null
        }
        if (isDetailType() && dtoEquipment.contact == null) {
            return null
        }
        // This UserInfo opens the linked contact's detail. The guid is null when no contact is
        // set.
        val userInfo = UserInfo.getActivityUserInfo(
                ContactDetailContainer::class.java, Language.trans(R.string.ModulesList_Contacts),
                arrayOf(
                        ReflectArgs(
                                "id", DTOContact::class.java, dtoEquipment.contact?.realGuid()
                        )
                )
        )
        // Only create or edit mode adds a selection list. It shows the partner's contacts, leaves
        // out deleted ones, and uses the contact sort statements.
        if (isCreateOrEdit()) {
            userInfo.addModuleListFragmentUserInfo(
                    ContactListFragment::class.java, Language.trans(R.string.General_All_L),
                    arrayOf(
                            ReflectArgs(
                                    "id", DTOContact::class.java, dtoEquipment.contact?.realGuid()
                            )
                    ),
                    DTOContact.fetchSortStmts(),
                    FilterUtils.addExcludeDeletedDtosFilter(
                            DTOContact.predicateForRelatedAllContacts(
                                    DTOBusinessPartner::class.java, dtoEquipment.businessPartner?.realGuid() ?: ""
                            )
                    )
            )
            userInfo.putInfo("general_target_activity_class", ContactModuleContainer::class.java)
        }
        return createObjectDescriptor(this,
                dtoEquipment.contact,
                userInfo,
                R.string.ActivityDetails_Contact_L,
                R.id.mEquipmentContact,
                R.drawable.single_person,
                isCreateOrEdit(),
                true,
                false,
                true
        )
    }

    // Contact Phone
    private val contactPhoneDescriptor: BaseRowDescriptor?
        private get() = if (dtoEquipment.contact != null) {
            // Shows the linked contact's office phone as read-only text. The row exists only while
            // a contact is set.
            createTextInputDescriptor(this,
                    dtoEquipment.contact?.officePhone,
                    R.string.ActivityDetails_OfficePhone_L,
                    R.id.equipmentContactPhone,
                    TEXT_FIELD_MAX_LENGTH,
                    InputType.TYPE_CLASS_TEXT,
                    false,
                    false,
                    false,
                    false
            )
        } else {
            null
        }

    // Parent
    private val parentDescriptor: ArrayList<BaseRowDescriptor?>?
        get() {
            // Returns the parent picker row and, when a parent exists, an information row with the
            // parent's serial number. In detail mode without a parent the result is null.
            if (isDetailType() && dtoEquipment.parentId == null) {
                return null
            }
            val parentEquipment = dtoEquipment.parentId
            // By default the row opens the parent's detail screen. In create or edit mode this
            // UserInfo is replaced by the hierarchy picker built below.
            var activityUserInfo = UserInfo.getActivityUserInfo(
                    EquipmentDetailContainer::class.java,
                    Language.trans(R.string.EquipmentDetails_Equipment_L),
                    arrayOf(
                            ReflectArgs(
                                    "id",
                                    DTOEquipment::class.java,
                                    parentEquipment?.realGuid()
                            )
                    )
            )
            if (isCreateOrEdit()) {
                // Creating the UserInfo for equipment list
                val userInfoBuilder = UserInfoUtils.EquipmentHierarchyBuilder()
                // The bind arguments hold only the equipment class and no guid.
                userInfoBuilder.setBindArguments(
                        mutableListOf(
                                ReflectArgs(
                                        DTOEquipment::class.java
                                )
                        ).toTypedArray()
                )
                val equipmentId = dtoEquipment.realGuid()

                val equipmentWithParentsList = fetchEquipmentHierarchy(equipmentId)
                equipmentWithParentsList.add(equipmentId)
                // A recursive clause rooted at this equipment's id is used inside "id not in
                // (...)". Every id it returns is therefore left out of the parent candidates.
                val hierarchySearchClause =
                        EquipmentHierarchySearchUtils.createHierarchyRecursiveWithClause(
                                "id=\'$equipmentId\'",
                                true
                        )

                // (persistedFilter) AND (businessPartner = 'BP guid' or businessPartner is null)
                var addToolEquipmentFiltersStr: String =
                        String.empty()
                // With a partner, candidates are limited to equipment of that partner or with no
                // partner, as in "(<partner filter> OR businessPartner IS NULL)". Without a
                // partner the string stays empty, so the partner filter adds nothing.
                if (dtoEquipment.businessPartner != null) {
                    val businessPartnerGuid = dtoEquipment.businessPartner?.realGuid() ?: ""
                    val eqBpFilter =
                            FilterUtils.getEqualExpressionWithDeleteCheck(
                                    "businessPartner",
                                    businessPartnerGuid
                            )
                    addToolEquipmentFiltersStr = "($eqBpFilter OR businessPartner IS NULL)"
                }
                userInfoBuilder.setCustomHierarchyRecursiveSearchFilter(
                        EquipmentHierarchySearchUtils.addToolEquipmentFilters(
                                "id not in ($hierarchySearchClause)",
                                addToolEquipmentFiltersStr
                        )
                )
                // Keeps the equipment itself out of the nodes that can be chosen.
                userInfoBuilder.setNodeFilterExpression(
                        "id!=\'$equipmentId\'"
                )
                userInfoBuilder.setBusinessPartnerFilter(
                        addToolEquipmentFiltersStr
                )
                userInfoBuilder.setSorting(
                        DTOEquipment.fetchSortStmts()
                )
                userInfoBuilder.setEquipmentId(dtoEquipment.realGuid())
                // The built hierarchy UserInfo replaces the detail UserInfo for create or edit
                // mode.
                activityUserInfo = userInfoBuilder.build()
            }
            val list = ArrayList<BaseRowDescriptor?>()
            // The icon comes from getIconResId on the parent, which may be null. The row can be
            // edited in create or edit mode. The display text is the translated parent name, or
            // null when there is no parent.
            list.add(
                    createObjectDescriptor(this,
                            parentEquipment,
                            activityUserInfo,
                            R.string.Equipment_Parent,
                            R.id.mEquipmentParentEquipment,
                            parentEquipment.getIconResId(),
                            isCreateOrEdit(),
                            true,
                            false,
                            true,
                            parentEquipment?.let { Language.trans(it.nameTranslations, it.name) }
                    )
            )
            if (parentEquipment != null) {
                // The serial number line under the parent shows an empty string when the parent
                // has none. It has URL clicks turned off and follows the screen's long-tap edit
                // setting.
                val detailObject = ObjectInformationDescriptor(parentEquipment.serialNumber ?: "")
                detailObject.setId(R.id.equipmentParentEquipmentSerialNumber)
                detailObject.setAllowUrlClicks(false)
                detailObject.isLongTapForEditEnabled = isLongTapForEditEnabled()
                list.add(detailObject)
            }
            return list
        }
    //endregion

    //region Detail Mode
    // Remarks
    private val remarksDescriptor: BaseRowDescriptor?
        private get() = getNotesDescriptor(dtoEquipment.remarks, MAX_REMARKS_LENGTH, false, R.id.mEquipmentNotes)

    /**
     * Wraps the remarks notes row in a group titled with the remarks string.
     */
    private val remarksGroupDescriptors: BaseGroupDescriptor?
        private get() = createGroup(R.string.remarks, remarksDescriptor)

    // Activities
    private val allActivitiesGroupDescriptors: GroupViewDescriptor?
        private get() {
            // The group exists only when the activities descriptor is non-null, which needs detail
            // mode and at least one activity.
            val allActivitiesDescriptor = getAllActivitiesDescriptor()
            return allActivitiesDescriptor?.let {
                createListGroup(
                        R.string.latest_activities,
                        allActivitiesDescriptor
                )
            }
        }

    /**
     * Subclasses can override this to change which activities appear. By default it returns the
     * equipment's history, looked up by guid.
     */
    protected open fun getActivitiesForHistoryGroup(): List<DTOActivity> {
        return getEquipmentHistory(dtoEquipment.realGuid())
    }

    /**
     * Returns null outside detail mode and when there are no activities. An empty group is
     * therefore never returned.
     */
    private fun getAllActivitiesDescriptor(isScreenConfig: Boolean = false): GroupViewDescriptor? {
        if (!isDetailType()) return null
        val detailGroup: GroupViewDescriptor =
                createGroup(
                        isScreenConfig
                )

        val activitiesForHistoryGroup = getActivitiesForHistoryGroup()

        if (activitiesForHistoryGroup.isEmpty()) return null

        appendAllActivitiesDetailDescriptors(
                activitiesForHistoryGroup,
                detailGroup
        )
        return detailGroup
    }

    private fun appendAllActivitiesDetailDescriptors(
            listAllActivities: List<DTOActivity>,
            detailGroup: GroupViewDescriptor
    ) {
        if (isDetailType() && listAllActivities.isNotEmpty()) {
            for (i in listAllActivities.indices) {
                // The row id is looked up by name from "generalActivity" plus the index, so the
                // third activity uses "generalActivity2". Only the row added to an empty group
                // gets the activity icon. The check counts list entries, so a null first row still
                // takes the icon slot.
                val rowDescriptor = createListDescriptor(this,
                        listAllActivities[i].fetchDetailDescribe(),
                        listAllActivities[i].type,
                        UserInfo.getActivityUserInfo(
                                ActivityDetailContainer::class.java,
                                Language.trans(R.string.SCDet_ActivityDet_Activity_F),
                                arrayOf(ReflectArgs(null, DTOActivity::class.java, listAllActivities[i].realGuid()))
                        ),
                        AndroidUtils.getResourceId("generalActivity$i"),
                        if (detailGroup.mRowDescriptors.isEmpty()) R.drawable.activity else 0
                )
                // The top-left label is the start time in local date-time form, and the
                // bottom-right label is the activity code.
                rowDescriptor?.topLeftLabel = TimeUtil.toLocalDateTimeString(listAllActivities[i].startDateTime)
                rowDescriptor?.bottomRightLabel = listAllActivities[i].code
                detailGroup.mRowDescriptors.add(rowDescriptor)
            }
        }
    }

    // Service calls
    private fun getAllServiceCallsDescriptor(isScreenConfig: Boolean = false): GroupViewDescriptor? {
        // Same pattern as the activities: service calls are shown only in detail mode, and null is
        // returned when the equipment has none.
        if (!isDetailType()) return null
        val detailGroup: GroupViewDescriptor = createGroup(
                isScreenConfig
        )

        val listAllServiceCalls = dtoEquipment.fetchAllServiceCalls()

        if (listAllServiceCalls.isEmpty()) return null

        appendAllServiceCallsDetailDescriptors(listAllServiceCalls, detailGroup)
        return detailGroup
    }

    // Empty row group; screen config groups are shown collapsible without divider
    private fun createGroup(isScreenConfig: Boolean): GroupViewDescriptor {
        // Single-Boolean calls resolve to this private overload. Calls with a title resource go to
        // the imported InlineDescriptorUtils.createGroup. The screen-config style has no divider
        // and no top margin, can be expanded only in detail mode, and passes 3 as the collapse
        // size. The normal style is simply an expandable list.
        val detailGroup = GroupViewDescriptor()
        detailGroup.mRowDescriptors = ArrayList()
        if (isScreenConfig) {
            detailGroup.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            detailGroup.setDividerVisible(false)
            detailGroup.setMarginTop(0)
            detailGroup.setExpandableList(isDetailType())
            detailGroup.setCollapseModeSize(3)
        } else {
            detailGroup.setExpandableList(true)
        }
        return detailGroup
    }

    private fun appendAllServiceCallsDetailDescriptors(
            listAllServiceCalls: List<DTOServiceCall>,
            detailGroup: GroupViewDescriptor
    ) {
        if (isDetailType() && listAllServiceCalls.isNotEmpty()) {
            for (i in listAllServiceCalls.indices) {
                // Each row shows the call's description with its code. The row id is built from
                // "generalServiceCall" plus the index, and only the first row gets the service
                // calls icon.
                val rowDescriptor = createListDescriptor(this,
                        listAllServiceCalls[i].fetchDetailDescribe(),
                        listAllServiceCalls[i].code,
                        UserInfo.getActivityUserInfo(
                                ServiceCallDetailContainer::class.java,
                                Language.trans(R.string.TimeRec_ServiceCall_L),
                                arrayOf(ReflectArgs(null, DTOServiceCall::class.java, listAllServiceCalls[i].realGuid()))
                        ),
                        AndroidUtils.getResourceId("generalServiceCall$i"),
                        if (detailGroup.mRowDescriptors.isEmpty()) R.drawable.service_calls else 0
                )
                // Unlike activity rows, service call rows set only the top-left start time and no
                // bottom-right label.
                rowDescriptor?.topLeftLabel = TimeUtil.toLocalDateTimeString(listAllServiceCalls[i].startDateTime)
                detailGroup.mRowDescriptors.add(rowDescriptor)
            }
        }
    }

    /**
     * This is null whenever getAllServiceCallsDescriptor is null, which happens outside detail
     * mode or when there are no calls. Subclasses may override it.
     */
    protected open val allServiceCallsGroupDescriptors: GroupViewDescriptor?
        get() {
            val descriptors = getAllServiceCallsDescriptor()
            return descriptors
                    ?.let {
                        createListGroup(
                                R.string.BusinessPartnerDetail_ServiceCalls_L,
                                descriptors
                        )
                    }
        }

    // Smart forms
    protected open val smartFormsGroupDescriptors: BaseGroupDescriptor?
        get() = getAllChecklistWithAssignmentsDescriptor(
                dtoEquipment.realGuid(),
                Permission.UIPermissionValue.UIPermissionValueBookOnEquipment,
                R.id.mEquipmentAllChecklists
        )

    // Contracts
    private val contractsGroupDescriptors: BaseGroupDescriptor?
        private get() = createGroup(
                R.string.contracts,
                getAllContractsDescriptor()
        )

    /**
     * Contracts are shown only in detail mode. The sum row gets the equipment's contracts, and its
     * list filter is the equipment's related-contracts predicate with deleted rows left out. No
     * icon is passed (0).
     */
    private fun getAllContractsDescriptor(): BaseRowDescriptor? {
        if (!isDetailType()) {
            return null
        }
        val serviceCalls: List<DTOServiceContract> = dtoEquipment.fetchAllContracts()
        return createSumItemsDescriptor(this,
                serviceCalls,
                ServiceContractModuleContainer::class.java,
                ServiceContractListFragment::class.java,
                R.string.ServiceCallDetails_AllContracts_L,
                DTOServiceContract.fetchSortStmt(),
                FilterUtils.addExcludeDeletedDtosFilter(
                        dtoEquipment.predicateForRelatedAllContracts()
                ),
                R.id.mEquipmentAllContracts,
                0
        )
    }

    // Incidents
    private val incidentsGroupDescriptors: BaseGroupDescriptor?
        private get() = createGroup(
                R.string.incident_details_plural_title,
                allIncidentsDescriptor
        )

    /**
     * Incidents are shown only in detail mode. The query selects only incident ids, using the same
     * predicate that is passed below as the list filter, so the row's items and the opened list
     * come from one condition.
     */
    private val allIncidentsDescriptor: BaseRowDescriptor?
        private get() {
            if (!isDetailType()) return null
            val incidents = QueryFactory.getDtoQueryBuilder(DTOIncident::class.java)
                    .addSelect("id")
                    .addWhereDefinition(dtoEquipment.predicateForAllRelatedIncidents())
                    .let { QueryFactory.queryForDto(DTOIncident::class.java, it) }
            val descriptor = createSumItemsDescriptor(this,
                    incidents,
                    IncidentModuleContainer::class.java,
                    IncidentListFragment::class.java,
                    R.string.all_incidents,
                    null,
                    dtoEquipment.predicateForAllRelatedIncidents(),
                    R.id.mEquipmentIncidents,
                    R.drawable.incident
            )
            // Tells the incident module screen to show the filter menu.
            descriptor
                    ?.userInfo
                    ?.putInfo(
                            "general_actionbar_is_show_filter_menu",
                            true
                    )
            // Marks the incident screen as opened from an equipment.
            descriptor?.userInfo?.putInfo(
                    "incidents_from_equipment",
                    true
            )
            // The sum descriptor keeps its list-fragment UserInfos under
            // module_fragments_user_infos_key. The first one gets the same filter-menu flag, so
            // the list fragment shows it as well.
            val userInfosValue =
                    descriptor
                            ?.userInfo
                            ?.getInfoValue("module_fragments_user_infos_key") as ArrayList<UserInfo>?
            val currentIncidentsListFragmentUserInfo: UserInfo? =
                    userInfosValue?.get(0)
            currentIncidentsListFragmentUserInfo?.putInfo(
                    "general_actionbar_is_show_filter_menu",
                    true
            )
            return descriptor
        }

    // All attachments
    private val allAttachmentsGroupDescriptors: GroupViewDescriptor?
        private get() {
            // Calls the attachments builder without the screen-config flag. When there are no
            // attachments, the descriptor and so the group are null.
            val attachmentDescriptor = getAllAttachmentsDescriptor(this,
                    dtoEquipment,
                    DTOAttachment.EnumAttachmentObjectType.EQUIPMENT
            )
            return attachmentDescriptor
                    ?.let {
                        createListGroup(
                                R.string.EntityPluralName_Attachment,
                                attachmentDescriptor
                        )
                    }
        }

    // Equipment childrens
    private val allChildEquipmentsGroupDescriptors: BaseGroupDescriptor?
        private get() = createGroup(
                R.string.children, allChildEquipmentsDescriptor
        )

    private val allChildEquipmentsDescriptor: BaseRowDescriptor?
        private get() = if (!isDetailType()) {
            null
        } else createSumItemsDescriptor(this,
                QueryFactory.getDtoQueryBuilder(DTOEquipment::class.java)
                        .addSelect("id")
                        .addWhereDefinition(dtoEquipment.fetchAllChildrenStmts())
                        .let {
                            QueryFactory.queryForDto(
                                    DTOEquipment::class.java,
                                    it
                            )
                        },
                EquipmentModuleContainer::class.java,
                EquipmentListFragment::class.java,
                R.string.Equipment_Children,
                DTOEquipment.fetchSortStmts(),
                dtoEquipment.fetchAllChildrenStmts(),
                R.id.mEquipmentAllChildren,
                R.drawable.equipment
        )

    // Measuring Points
    private val measuringPointsGroupDescriptors: GroupViewDescriptor?
        private get() {
            // The group is dropped when there are no measuring points or the screen is not in
            // detail mode.
            val measuringPointsDescriptors = getMeasuringPointsDescriptors()
            return measuringPointsDescriptors
                    ?.let {
                        createListGroup(
                                R.string.measuring_points,
                                measuringPointsDescriptors
                        )
                    }
        }

    /**
     * The screen-config styling matches createGroup(true). In the other case, however, this method
     * does not make the list expandable, unlike createGroup(false).
     */
    private fun getMeasuringPointsDescriptors(isScreenConfig: Boolean = false): GroupViewDescriptor? {
        if (!isDetailType()) return null
        val measuringPoints: List<DTOMeasuringPoint> = dtoEquipment.fetchAllMeasuringPoints()
        if (measuringPoints.isEmpty()) return null
        val detailGroup = GroupViewDescriptor()
        detailGroup.mRowDescriptors = ArrayList()
        if (isScreenConfig) {
            detailGroup.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            detailGroup.setDividerVisible(false)
            detailGroup.setMarginTop(0)
            detailGroup.setExpandableList(isDetailType())
            detailGroup.setCollapseModeSize(3)
        }
        appendMeasuringPointsDetailDescriptors(measuringPoints, detailGroup)
        return detailGroup
    }

    private fun appendMeasuringPointsDetailDescriptors(
            listAllMeasuringPoints: List<DTOMeasuringPoint>,
            detailGroup: GroupViewDescriptor
    ) {
        for (i in listAllMeasuringPoints.indices) {
            val measuringPoint = listAllMeasuringPoints[i]
            // The last reading may be null. The label extension and the date below both accept
            // that case.
            val lastReading = measuringPoint.fetchLastReading()
            val readingLabel =
                    lastReading.createReadingLabel(
                            measuringPoint
                    )
            // Tapping a measuring point opens its latest readings. The list is sorted newest first
            // and limited to this point's readings that are not deleted and are active.
            // Table-qualified column names are built from the reading table name.
            val latestReadingsUserInfo = UserInfo.getActivityUserInfo(
                    MeasuringPointLatestReadingModuleContainer::class.java,
                    Language.trans(R.string.latest_readings),
                    null
            )
            latestReadingsUserInfo.addModuleListFragmentUserInfo(
                    UserInfo.getModuleListFragmentUserInfo(
                            MeasuringPointLatestReadingListFragment::class.java,
                            Language.trans(R.string.latest_readings),
                            null,
                            "readingDateTime DESC",
                            "measuringPoint = \"${measuringPoint.realGuid()}\" AND " +
                                    "${DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)}.isDeleted = 0 AND " +
                                    "${DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)}.inactive = 0"
                    )
                            .also { it.putInfo("dto_related_guid", measuringPoint.realGuid()) }
            )
            // Stores the related measuring point class and guid, lets the reading screen offer
            // create, and shows its filter icon.
            latestReadingsUserInfo.also {
                it.putInfo("dto_related_class", DTOMeasuringPoint::class.java)
                it.putInfo("dto_related_guid", measuringPoint.realGuid())
                it.putInfo("module_fragment_show_create", true)
                it.putInfo("general_actionbar_is_show_filter_icon", true)
            }
            // The row id is looked up from "generalMeasuringPoints" plus the index. The
            // description is the title, the reading label is the second text, and only the first
            // row gets the measuring point icon.
            val rowDescriptor = createListDescriptor(this,
                    measuringPoint.description,
                    readingLabel,
                    latestReadingsUserInfo,
                    AndroidUtils.getResourceId("generalMeasuringPoints$i"),
                    if (detailGroup.mRowDescriptors.isEmpty()) R.drawable.ic_measuringpoint else 0
            )
            val fn: ListElementRowDescriptor? = rowDescriptor?.also {
                // The bottom-right label is the last reading's date description. 0L is passed when
                // there is no reading. The top-right label is the code group, in white on
                // blue-gray.
                it.bottomRightLabel = TimeUtil.getDateDescription(lastReading?.readingDateTime ?: 0L)
                it.setTopRightLabel(
                        measuringPoint.codeGroup,
                        R.color.white,
                        R.color.blue_gray_800
                )
            }
            detailGroup.mRowDescriptors.add(fn)
        }

        // Every point still gets a row, and a show-more link is added only above three. For
        // example, 5 points give 5 rows plus the link, while 3 points give 3 rows and no link. The
        // link opens the full list of this equipment's active, non-deleted measuring points.
        if (listAllMeasuringPoints.size > 3) {
            val showMoreUserInfo = UserInfo.getActivityUserInfo(
                    MeasuringPointModuleContainer::class.java,
                    Language.trans(R.string.measuring_points),
                    null
            )
            showMoreUserInfo.putInfo("general_actionbar_is_show_filter_icon", true)
            showMoreUserInfo.addModuleListFragmentUserInfo(
                    UserInfo.getModuleListFragmentUserInfo(
                            MeasuringPointListFragment::class.java,
                            Language.trans(R.string.measuring_points),
                            null,
                            null,
                            "(${
                                FilterUtils.addExcludeDeletedDtosFilter("${DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java)}.equipment = \"${dtoEquipment.realGuid()}\" AND inactive = 0")
                            })"
                    )
            )
            detailGroup.setShowMoreUserInfo(showMoreUserInfo)
        }
    }

    /**
     * Returns false before a DTO is bound, so it can be called early without touching the lateinit
     * field. After binding it returns the equipment's own canBeEdited result.
     */
    override fun isEditAllowed(): Boolean {
        return ::dtoEquipment.isInitialized && dtoEquipment.canBeEdited()
    }
}
