package com.galderel.android.descriptor.activity

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.ObjectInformationDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.DTOEquipmentUtils
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.modules.act.header.ActivityHeaderViewInline
import com.galderel.android.modules.act.header.HazardLabelClickListener
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

open class ActivityInlineDescriptor(val hazardLabelClickListener: HazardLabelClickListener?) :
    ScreenConfigurableDescriptor<DTOActivity>() {
    private lateinit var dtoActivity: DTOActivity
    var isAssignmentCreationFromHome = false

    var isFollowUpAssignment = false
    var originalStatus: String? = null
        private set

    /**
     * Whether the related objects (like the equipment) can be changed in the edit and creation modes.
     */
    var isRelatedObjectChangeable = true
    var originalType: String? = null
        private set
    private var activityHeaderViewInline: ActivityHeaderViewInline? = null
    private var isInitialBindActivityCall = true

    private fun getAttachmentsGroupDescriptors(isScreenConfig: Boolean): GroupViewDescriptor? {
        var attachmentsGroup: GroupViewDescriptor? = null
        val descriptors = getAllAttachmentsDescriptor(
            dtoActivity,
            DTOAttachment.EnumAttachmentObjectType.ACTIVITY
        )
        // A null descriptor list gives no attachments group; an empty list still builds one.
        if (descriptors != null) {
            // Screen config uses a custom-style group without divider or top margin that collapses
            // to 3 rows; otherwise a titled inline group is used. Both expand only in detail mode.
            if (isScreenConfig) {
                attachmentsGroup = IDescriptor.CreateGroupViewDescriptor(
                    DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                    descriptors
                )
                if (attachmentsGroup != null) {
                    attachmentsGroup.isDividerVisible = false
                    attachmentsGroup.marginTop = 0
                    attachmentsGroup.setExpandableList(isDetailType)
                    attachmentsGroup.setCollapseModeSize(3)
                }
            } else {
                attachmentsGroup = InlineDescriptorUtils.createGroup(
                    R.string.EntityPluralName_Attachment,
                    *descriptors.toTypedArray<BaseRowDescriptor?>()
                )
                if (attachmentsGroup != null) attachmentsGroup.setExpandableList(isDetailType)
            }
        }
        return attachmentsGroup
    }

    private val checkoutReportGroup: GroupViewDescriptor?
        /**
         * Returns the checkout report group with the attachments and the checkout details.
         */
        get() {
            // A missing checkout attachment list yields an empty array, so the group still holds
            // the checkout detail rows.
            val descriptors = checkoutReportAttachments ?: emptyList()
            return InlineDescriptorUtils.createGroup(
                R.string.checkout_report,
                *descriptors.toTypedArray<BaseRowDescriptor?>(),
                checkoutDetailsDescriptor,
                groupCheckoutDetailsDescriptor
            )
        }

    /**
     * Creates the equipment descriptor and, when the equipment has a serial number, its serial number descriptor.
     */
    internal val equipmentDescriptor: List<BaseRowDescriptor>
        get() {
            val equipment: DTOEquipment? = dtoActivity.equipment
            var businessPartner: Persistent? = null
            // Acts as a flag: 1 only when the equipment isn't fixed by linked creation from an
            // equipment and the screen isn't in detail mode.
            var shouldCreateDescriptor = 0
            // The equipment can't be picked when the activity is created from that equipment or in detail mode
            val isCreatedFromEquipment = equipment != null && isLinkedCreation &&
                dtoActivity.savedObjectRef != null &&
                DtoObjectType.EQUIPMENT.name
                    .equals(dtoActivity.savedObjectRef.objectType, ignoreCase = true)
            if (!isCreatedFromEquipment && !isDetailType) {
                businessPartner = dtoActivity.fetchBusinessPartner()
                shouldCreateDescriptor = 1
            }
            val equipmentName = Language.trans(
                equipment?.nameTranslations, equipment?.name
            )
            // Picking also needs isRelatedObjectChangeable; when picking is off, an existing
            // equipment still gets a read-only row that opens its detail screen.
            val canPick = shouldCreateDescriptor != 0 && isRelatedObjectChangeable
            var equipmentDepto: ObjectPickerDescriptor? = null
            if (canPick) {
                equipmentDepto = ObjectPickerDescriptor(
                    R.string.EquipmentDetails_Equipment_L,
                    equipmentName
                )
                val infoBuilder: UserInfoUtils.EquipmentHierarchyBuilder =
                    UserInfoUtils.EquipmentHierarchyBuilder()
                // With no business partner the filter is an empty string, and the same value is
                // used as both the general and the business partner filter.
                val finalBusinessPartner: String? =
                    if (businessPartner != null) DTOServiceCallUtils.predicateForRelatedObject(
                        "businessPartner",
                        businessPartner.realGuid()
                    ) else String.empty()
                // The first argument is always the equipment class; business partner, contact and
                // address ids follow only when equipment may be created here, so a newly created
                // equipment can be tied to them.
                val argumentsList: MutableList<ReflectArgs> =
                    mutableListOf(ReflectArgs(DTOEquipment::class.java))
                if (canCreateEquipmentOnActivity()) {
                    val activityBusinessPartner = dtoActivity.businessPartner
                    if (activityBusinessPartner != null) {
                        argumentsList.add(
                            ReflectArgs(
                                "id",
                                DTOBusinessPartner::class.java,
                                activityBusinessPartner.realGuid()
                            )
                        )
                    }
                    val contact = dtoActivity.contact
                    if (contact != null) {
                        argumentsList.add(ReflectArgs("id", DTOContact::class.java, contact.realGuid()))
                    }
                    val address = dtoActivity.address
                    if (address != null) {
                        argumentsList.add(ReflectArgs("id", DTOAddress::class.java, address.realGuid()))
                    }
                }
                infoBuilder.setBindArguments(*argumentsList.toTypedArray<ReflectArgs?>())
                infoBuilder.setFilter(finalBusinessPartner)
                infoBuilder.setBusinessPartnerFilter(finalBusinessPartner)
                infoBuilder.setSorting(DTOEquipment.fetchSortStmts())
                infoBuilder.setEquipmentId(equipment?.realGuid())
                equipmentDepto.mUserInfo = infoBuilder.build()
                equipmentDepto.setMode(IDescriptor.ActionModeType.MODE_PICK)
                // These flags show the create action in the picker and return the new equipment to
                // this screen after creation.
                if (canCreateEquipmentOnActivity()) {
                    equipmentDepto.mUserInfo.putInfo<Boolean?>("module_fragment_show_create", true)
                    equipmentDepto.mUserInfo.putInfo<Boolean?>(
                        "module_need_go_back_to_previous_activity_after_creation",
                        true
                    )
                    equipmentDepto.mUserInfo.putInfo<Boolean?>(
                        "general_target_activity_return_object_on_exit",
                        true
                    )
                    equipmentDepto.mUserInfo.putInfo<Boolean?>(
                        "go_back_after_creation_from_list",
                        true
                    )
                }
            } else if (equipment != null) {
                // Read-only branch: with no equipment and no picking, no descriptor is made and
                // the returned list is empty.
                equipmentDepto = ObjectPickerDescriptor(
                    R.string.EquipmentDetails_Equipment_L,
                    equipmentName
                )
                val title = Language.trans(R.string.EquipmentDetails_Equipment_L)
                equipmentDepto.mUserInfo =
                    UserInfo.getActivityUserInfo<EquipmentDetailContainer?>(
                        EquipmentDetailContainer::class.java,
                        title,
                        ReflectArgs(null, DTOEquipment::class.java, equipment.realGuid())
                    )
            }
            // Holds at most two rows: the equipment row and, if a serial number is present, its
            // serial number row.
            val descriptors: MutableList<BaseRowDescriptor> = ArrayList(2)
            if (equipmentDepto != null) {
                equipmentDepto.id = R.id.mServiceCallAllEquipments
                equipmentDepto.setIconResId(DTOEquipmentUtils.getIconResId(equipment))
                // The same canPick value feeds the first and third config flags, so in the
                // read-only case both stay off.
                equipmentDepto.configBaseParams(canPick, false, canPick)
                equipmentDepto.setLongTapForEditEnabled(isLongTapForEditEnabled)
                descriptors.add(equipmentDepto)
                if (equipment != null) {
                    val serialNumber = equipment.serialNumber
                    // The serial number row is added only beside an equipment row and only when
                    // the number is non-empty, which makes the !! below hold.
                    if (serialNumber.isNotNullOrEmpty()) {
                        val equipmentSN = ObjectInformationDescriptor(serialNumber!!)
                        equipmentSN.setId(R.id.activityEquipmentSerialNumber)
                        equipmentSN.setAllowUrlClicks(false)
                        equipmentSN.setLongTapForEditEnabled(isLongTapForEditEnabled)
                        descriptors.add(equipmentSN)
                    }
                }
            }
            return descriptors
        }

    /**
     * Null when there are no feedback code descriptors, so no empty group is shown.
     */
    internal val feedbackCodeGroup: GroupViewDescriptor?
        get() {
            val descriptors = feedbackCodeDescriptors
            return if (descriptors == null) {
                null
            } else InlineDescriptorUtils.createGroup(
                R.string.EntityPluralName_ActivityFeedback,
                *descriptors.toTypedArray<BaseRowDescriptor?>()
            )
        }

    override fun getSyncObject(): DTOActivity = dtoActivity

    /**
     * Runs on every bind; the first non-empty status and type are kept in originalStatus and
     * originalType, so later binds of the edited activity never overwrite them.
     */
    override fun <T : Persistent?> onBindDTOCompleted(activity: T) {
        dtoActivity = activity as DTOActivity
        // fetchObject runs before the status and type are read, so the captured originals reflect
        // the fetched activity.
        dtoActivity.fetchObject()
        if (originalStatus.isNullOrEmpty()) {
            originalStatus = dtoActivity.status
        }
        if (originalType.isNullOrEmpty()) {
            originalType = dtoActivity.type
        }
    }
}
