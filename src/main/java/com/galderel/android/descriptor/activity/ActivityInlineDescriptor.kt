/*
 * Builds the inline screen rows and groups for one activity in create, edit and detail modes.
 * Screen-configured layouts call getBaseRowDescriptors with a field key and get back the matching
 * row, or a small list of rows. The default layouts call getDefaultCreationDescriptor or
 * getDefaultDetailDescriptor, which stack whole titled groups in a fixed order. Every builder
 * reads the activity stored in dtoActivity, so onBindDTOCompleted or setPersistent must run before
 * any row is requested. Most builders branch on the detail, create, edit and linked-creation flags
 * and return null to hide a row. Tappable rows carry a UserInfo that names the container, list
 * fragment, filter and sort the UI opens; the lazily bound header view is later checked by
 * canBeSaved.
 */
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
import androidx.annotation.VisibleForTesting
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.permission.Permission
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import android.view.View
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.descriptor.IDescriptor.ActionModeType
import com.galderel.android.descriptor.inline.CrewInlineDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ResponsibleInlineDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.descriptor.inline.TeamInlineDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.dto.DTOActivitySubType
import com.galderel.android.entities.dto.DTOActivityTopic
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.act.subtype.ActivitySubtypeListFragment
import com.galderel.android.modules.act.topic.ActivityTopicListFragment
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language.trans
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.entities.util.getNameForWorkflowStep
import com.galderel.android.modules.assignmentstatus.AssignmentStatusListFragment
import com.galderel.android.modules.assignmentstatus.AssignmentStatusModuleContainer
import com.galderel.android.modules.serviceCall.ServiceCallListFragment
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.UnsupportObject
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.DTOAddressUtils
import com.galderel.android.entities.util.predicateForAssignmentRelatedAllAddresses
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.address.AddressListFragment
import com.galderel.android.modules.address.AddressModuleContainer
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerListFragment
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer
import com.galderel.android.modules.contact.ContactDetailContainer
import com.galderel.android.modules.contact.ContactListFragment
import com.galderel.android.modules.contact.ContactModuleContainer
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.inline.ButtonDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.serviceCall.ObjectListDescriptorContext
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.DTOUsedToolUtils
import com.galderel.android.entities.util.getEquipmentsFromRelatedServiceCall
import com.galderel.android.entities.util.getSupportingPersonsWithoutCrewLead
import com.galderel.android.entities.util.getToolAssignmentCount
import com.galderel.android.entities.util.getReservedToolsJoinStmt
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.modules.equipment.EquipmentModuleContainer
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.modules.people.SupportingTechnicianListFragment
import com.galderel.android.modules.tools.ReservedToolListFragment
import com.galderel.android.modules.tools.ToolsModuleContainer
import com.galderel.android.modules.tools.UsedToolListFragment
import com.galderel.android.ui.ai.SummaryContainer
import com.galderel.android.widgets.descriptor.inline.DtoListItemConfiguration
import kotlinx.coroutines.runBlocking
import com.galderel.android.descriptor.inline.ListGroupFooterDescriptor
import com.galderel.android.entities.dto.DTOCheckIn
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.fetchAllAttachments
import com.galderel.android.entities.util.getAllChecklistAssignmentByParentId
import com.galderel.android.entities.util.hasPermissioForCreateValueALLOrOwn
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentListFragment
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentModuleContainer
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.checklist.utils.ChecklistRowDescriptorInput
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dtoData.DTOActivityData
import com.galderel.android.entities.util.fetchCheckoutAttachments
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityListFragment
import com.galderel.android.modules.act.ActivityModuleContainer
import com.galderel.android.modules.checkout.ServiceCheckoutDetailContainer
import com.galderel.android.modules.serviceAssignment.ServiceAssignmentDetailContainer
import com.galderel.android.descriptor.inline.SimpleTextRowDescriptor
import com.galderel.android.entities.InvalidServiceAssignmentCheckoutCondition
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.util.DTOItemUtils
import com.galderel.android.entities.util.canDeleteAttachment
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.entities.util.isCreateEquipmentModeEnabled
import com.galderel.android.entities.util.isEquipmentInsightsEnabled
import com.galderel.android.entities.util.loadServiceCheckoutCondition
import com.galderel.android.modules.act.feedback.ActivityFeedbackDetailsContainer
import com.galderel.android.modules.item.ItemDetailContainer
import com.galderel.android.modules.item.ItemGroupListFragment
import com.galderel.android.modules.item.service_item.ServiceItemListFragment
import com.galderel.android.modules.item.service_item.ServiceItemModuleContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialListFragmentNew
import com.galderel.android.modules.reservedMaterial.ReservedMaterialModuleContainer
import com.galderel.android.utilities.ServiceAssignmentCheckoutConditionParser

/**
 * Descriptor for an activity screen that always runs in inline mode. The hazard label listener
 * given here is handed to the header view each time the custom header row binds, so the same
 * listener survives re-binding.
 */
open class ActivityInlineDescriptor(val hazardLabelClickListener: HazardLabelClickListener?) :
    ScreenConfigurableDescriptor<DTOActivity>() {
    /**
     * The activity every row builder reads. It is lateinit, so reading it before
     * onBindDTOCompleted or setPersistent throws; getAssignmentStatusDescriptor and isEditAllowed
     * check isInitialized first for that reason.
     */
    private lateinit var dtoActivity: DTOActivity

    /**
     * When true, getTypeDescriptor returns null, so no activity-type row appears on the screen at
     * all.
     */
    var isAssignmentCreationFromHome = false

    /**
     * Marks a follow-up assignment. It lets getTypeDescriptor show the type row during linked
     * creation of an assignment. It selects the activity's own type list instead of the
     * linked-creation list, and it suppresses the close-previous switch.
     */
    var isFollowUpAssignment = false

    /**
     * Status captured on the first bind that sees a non-empty value. onBindDTOCompleted leaves it
     * alone on later binds, so it keeps the status the activity had when the screen opened.
     */
    var originalStatus: String? = null
        private set

    /**
     * Whether the related objects (like the equipment) can be changed in the edit and creation modes.
     */
    var isRelatedObjectChangeable = true

    /**
     * Type captured like originalStatus. getTypeDescriptor compares it with the ASSIGNMENT type
     * name to keep the type of a synchronized assignment from being changed.
     */
    var originalType: String? = null
        private set

    /**
     * Header view found during bindData of the custom header row. It stays null until that row
     * binds. setup and canBeSaved both tolerate the null.
     */
    private var activityHeaderViewInline: ActivityHeaderViewInline? = null

    /**
     * True only until the header row binds for the first time. The header's bindDto receives true
     * on that first bind and false on every later one.
     */
    private var isInitialBindActivityCall = true

    /**
     * Collects the activity's attachment rows into a group styled for either the
     * screen-configuration layout or the default layout. It returns null when
     * getAllAttachmentsDescriptor yields no row list.
     */
    private fun getAttachmentsGroupDescriptors(isScreenConfig: Boolean): GroupViewDescriptor? {
        var attachmentsGroup: GroupViewDescriptor? = null
        val descriptors = getAllAttachmentsDescriptor(
            dtoActivity,
            DTOAttachment.EnumAttachmentObjectType.ACTIVITY
        )
        if (descriptors != null) {
            if (isScreenConfig) {
                // Screen-config style: an untitled custom group with no divider and no top margin.
                // It is expandable only on the detail screen and uses a collapse size of three
                // rows.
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
                // Default style: a group titled with the plural attachment name, made expandable
                // only in detail mode.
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
            // A null attachment list becomes empty, so the group still gets the single and the
            // group checkout rows. Either of those may be null outside a checked-out assignment's
            // detail screen.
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
            // The equipment row comes in one of three forms. It is an editable picker when picking
            // is allowed and the relation may change. It is a read-only row opening the equipment
            // detail when an equipment is set but picking is not allowed. Otherwise there is no
            // row. The serial number row is added after the equipment row only when the equipment
            // has a non-empty serial number.
            val equipment: DTOEquipment? = dtoActivity.equipment
            var businessPartner: Persistent? = null
            // Used as a flag: it becomes 1 only when the equipment may be picked. It is still 0 in
            // detail mode and when the activity was created from this very equipment.
            var shouldCreateDescriptor = 0
            // The equipment can't be picked when the activity is created from that equipment or in detail mode
            val isCreatedFromEquipment = equipment != null && isLinkedCreation &&
                dtoActivity.savedObjectRef != null &&
                DtoObjectType.EQUIPMENT.name
                    .equals(dtoActivity.savedObjectRef.objectType, ignoreCase = true)
            if (!isCreatedFromEquipment && !isDetailType) {
                // The business partner is fetched only on the picking path, because only the
                // picker's filter needs it.
                businessPartner = dtoActivity.fetchBusinessPartner()
                shouldCreateDescriptor = 1
            }
            val equipmentName = Language.trans(
                equipment?.nameTranslations, equipment?.name
            )
            // For example, when creating an activity from the activity list with
            // isRelatedObjectChangeable true, the flag is 1 and canPick is true. On the detail
            // screen the flag stays 0, so canPick is false even when isRelatedObjectChangeable is
            // true.
            val canPick = shouldCreateDescriptor != 0 && isRelatedObjectChangeable
            var equipmentDepto: ObjectPickerDescriptor? = null
            if (canPick) {
                equipmentDepto = ObjectPickerDescriptor(
                    R.string.EquipmentDetails_Equipment_L,
                    equipmentName
                )
                val infoBuilder: UserInfoUtils.EquipmentHierarchyBuilder =
                    UserInfoUtils.EquipmentHierarchyBuilder()
                // With a business partner the picker list is limited to that partner's equipment
                // through a related-object predicate. Without one the filter is an empty string,
                // which is passed as both the list filter and the business partner filter.
                val finalBusinessPartner: String? =
                    if (businessPartner != null) DTOServiceCallUtils.predicateForRelatedObject(
                        "businessPartner",
                        businessPartner.realGuid()
                    ) else String.empty()
                // The first bind argument names the DTOEquipment class. When equipment may be
                // created on the activity, the ids of the activity's business partner, contact and
                // address are appended as extra "id" bind arguments, and each null relation is
                // skipped.
                val argumentsList: MutableList<ReflectArgs> =
                    mutableListOf(ReflectArgs(DTOEquipment::class.java))
                // canCreateEquipmentOnActivity needs both the create-equipment mode setting and an
                // assignment-type activity. Non-assignment activities therefore never get the
                // extra arguments or the creation flags below.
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
                infoBuilder.setBindArguments(argumentsList.toTypedArray())
                infoBuilder.setFilter(finalBusinessPartner)
                infoBuilder.setBusinessPartnerFilter(finalBusinessPartner)
                infoBuilder.setSorting(DTOEquipment.fetchSortStmts())
                infoBuilder.setEquipmentId(equipment?.realGuid())
                equipmentDepto.mUserInfo = infoBuilder.build()
                // The picker opens in pick mode. The hierarchy builder carries the bind arguments,
                // filters, equipment sort and the current equipment guid, which may be null when
                // nothing is picked yet.
                equipmentDepto.setMode(IDescriptor.ActionModeType.MODE_PICK)
                if (canCreateEquipmentOnActivity()) {
                    // These four flags are added only when equipment creation is allowed. They
                    // turn on the create action in the equipment list and the
                    // return-to-this-screen behaviour after creation, using the keys written here.
                    equipmentDepto.mUserInfo.putInfo("module_fragment_show_create", true)
                    equipmentDepto.mUserInfo.putInfo(
                        "module_need_go_back_to_previous_activity_after_creation",
                        true
                    )
                    equipmentDepto.mUserInfo.putInfo(
                        "general_target_activity_return_object_on_exit",
                        true
                    )
                    equipmentDepto.mUserInfo.putInfo(
                        "go_back_after_creation_from_list",
                        true
                    )
                }
            } else if (equipment != null) {
                // Read-only path: tapping opens EquipmentDetailContainer for the linked equipment.
                // Its mode and filters are left at the picker's defaults apart from
                // configBaseParams below.
                equipmentDepto = ObjectPickerDescriptor(
                    R.string.EquipmentDetails_Equipment_L,
                    equipmentName
                )
                val title = Language.trans(R.string.EquipmentDetails_Equipment_L)
                equipmentDepto.mUserInfo =
                    UserInfo.getActivityUserInfo(
                        EquipmentDetailContainer::class.java,
                        title,
                        arrayOf(ReflectArgs(null, DTOEquipment::class.java, equipment.realGuid()))
                    )
            }
            // Holds at most two rows: the equipment row and its serial number. It is returned
            // empty when there is neither a picker nor a linked equipment.
            val descriptors: MutableList<BaseRowDescriptor> = ArrayList(2)
            if (equipmentDepto != null) {
                equipmentDepto.id = R.id.mServiceCallAllEquipments
                equipmentDepto.iconResId = equipment.getIconResId()
                // Both the pick and the last flag follow canPick, so the read-only variant gets
                // false for them.
                equipmentDepto.configBaseParams(canPick, false, canPick)
                equipmentDepto.isLongTapForEditEnabled = isLongTapForEditEnabled
                descriptors.add(equipmentDepto)
                if (equipment != null) {
                    val serialNumber = equipment.serialNumber
                    if (serialNumber.isNotNullOrEmpty()) {
                        // The serial number row does not turn URLs into links, so a serial that
                        // looks like a web address stays plain text.
                        val equipmentSN = ObjectInformationDescriptor(serialNumber!!)
                        equipmentSN.setId(R.id.activityEquipmentSerialNumber)
                        equipmentSN.setAllowUrlClicks(false)
                        equipmentSN.isLongTapForEditEnabled = isLongTapForEditEnabled
                        descriptors.add(equipmentSN)
                    }
                }
            }
            return descriptors
        }

    internal val feedbackCodeGroup: GroupViewDescriptor?
        get() {
            // Null whenever feedbackCodeDescriptors is null, which happens without feedback read
            // permission, with an empty activity guid, or when the activity has no feedback.
            val descriptors = feedbackCodeDescriptors
            return if (descriptors == null) {
                null
            } else InlineDescriptorUtils.createGroup(
                R.string.EntityPluralName_ActivityFeedback,
                *descriptors.toTypedArray<BaseRowDescriptor?>()
            )
        }

    /**
     * Exposes the bound activity to the screen-config base class. Like every other reader, it
     * throws if no activity has been bound yet.
     */
    override val syncObject: DTOActivity get() = dtoActivity

    override fun <T : Persistent?> onBindDTOCompleted(activity: T) {
        // The cast fails with ClassCastException if the base class binds anything other than a
        // DTOActivity.
        dtoActivity = activity as DTOActivity
        dtoActivity.fetchObject()
        // Only empty values are replaced, so a rebind keeps the first values. For example, a first
        // bind with status "OPEN" stores "OPEN"; a later bind after the user chose "CLOSED" leaves
        // originalStatus at "OPEN".
        if (originalStatus.isNullOrEmpty()) {
            originalStatus = dtoActivity.status
        }
        if (originalType.isNullOrEmpty()) {
            originalType = dtoActivity.type
        }
    }

    /**
     * Maps a screen-configuration field key to its rows. Keys that can yield several rows
     * (equipment, checklist assignments, feedbacks, checkout attachments, checklists) return their
     * own container directly. Every other key sets one row and falls through to the common
     * wrapping at the end. Keys not listed here are handed to the superclass.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val baseRowDescriptors: BaseRowDescriptor?
        when (name) {
            "relation.availableReservedMaterialGroups" -> baseRowDescriptors =
                reservedMaterialsDescriptor

            "activity.assignmentStatus" -> baseRowDescriptors =
                assignmentStatusDescriptor

            "activity.contact" -> baseRowDescriptors =
                contactDescriptor

            "activity.equipment" -> return DescriptorListContainer.newInstance(
                equipmentDescriptor
            )

            "activity.remarks" -> baseRowDescriptors =
                getNotesDescriptor(
                    dtoActivity.remarks,
                    MAX_REMARKS_LENGTH,
                    isDetailType(),
                    R.id.mActivityNotes
                )

            "activity.cancellationReason" -> baseRowDescriptors =
                cancellationReasonDescriptor

            "relation.voiceNote" -> baseRowDescriptors = getVoiceNoteDescriptor()
            "activity.code" -> baseRowDescriptors = getCodeDescriptor()
            "activity.type" -> baseRowDescriptors = getTypeDescriptor()
            "activity.supportingPersons" -> {
                // The supporting technicians come as a whole expandable group.
                // GroupAsRowViewDescriptor.wrap turns that group into a single row so it fits the
                // one-row result.
                val technicians: GroupViewDescriptor? =
                    getSupportingTechniciansDescriptors( /* is screen configuration */true)
                baseRowDescriptors = GroupAsRowViewDescriptor.wrap(technicians)
            }

            "activity.equipmentInsights" -> baseRowDescriptors =
                equipmentInsightsDescriptor

            "activity.businessPartner" -> baseRowDescriptors =
                businessPartnerDescriptor

            "relation.checklistAssignments" -> return DescriptorListContainer.newInstance(
                getChecklistAssignmentsGroupDescriptor(
                    dtoActivity.realGuid()
                )
            )

            "activity.personal" -> baseRowDescriptors =
                personalDescriptor

            "activity.startDate" -> baseRowDescriptors =
                startDateDescriptor

            "activity.groupCheckout" -> baseRowDescriptors =
                groupCheckoutDetailsDescriptor

            "relation.efforts" -> baseRowDescriptors =
                if (isDetailType())
                    // The journal lists (efforts, materials, expenses, purchase orders, mileages)
                    // appear only on the detail screen. Each one passes the same create-permission
                    // result twice, in the two slots of the getAll...Descriptor call that take it.
                    IDescriptor.getAllEffortsDescriptor(
                        dtoActivity,
                        R.id.mactivityAllEfforts,
                        true,
                        IDescriptorUtils.canCreateEfforts(this, dtoActivity),
                        isLongTapForEditEnabled(),
                        IDescriptorUtils.canCreateEfforts(this, dtoActivity)
                    )
                else
                    null

            "activity.object" -> baseRowDescriptors =
                objectDescriptor

            "activity.subType" -> baseRowDescriptors =
                getSubtypeDescriptor()

            "activity.singleCheckout" -> baseRowDescriptors =
                checkoutDetailsDescriptor

            "activity.status" -> baseRowDescriptors = statusDescriptor
            "activity.serviceProduct" -> baseRowDescriptors =
                serviceProductDescriptor

            "activity.feedbacks" -> return DescriptorListContainer.newInstance(
                feedbackCodeDescriptors
            )

            "activity.endDate" -> baseRowDescriptors =
                getEndDateDescriptor()

            "activity.previousActivity" -> baseRowDescriptors =
                previousActivityDescriptor

            "relation.crew" -> baseRowDescriptors =
                getCrewDescriptor()

            "relation.team" -> baseRowDescriptors =
                getTeamDescriptor()

            "relation.materials" -> baseRowDescriptors =
                if (isDetailType())
                    IDescriptor.getAllMaterialsDescriptor(
                        dtoActivity,
                        R.id.mactivityAllMaterials,
                        true,
                        IDescriptorUtils.canCreateMaterials(this, dtoActivity),
                        isLongTapForEditEnabled(),
                        IDescriptorUtils.canCreateMaterials(this, dtoActivity)
                    )
                else
                    null

            "relation.followUps" -> baseRowDescriptors =
                followUpsDescriptor

            "activity.responsible" -> baseRowDescriptors =
                getResponsibleDescriptor()

            "activity.address" -> baseRowDescriptors =
                addressDescriptor

            "activity.reminderDate" -> baseRowDescriptors =
                getReminderDescriptor()

            "activity.shift" -> baseRowDescriptors =
                getShiftDescriptor()

            "activity.tools" -> baseRowDescriptors =
                toolsDescriptor

            "activity.topic" -> baseRowDescriptors =
                getSubtopicDescriptor()

            "activity.checkoutAttachments" -> return DescriptorListContainer.newInstance(
                checkoutReportAttachments
            )

            "relation.serviceAssignment" -> baseRowDescriptors =
                serviceAssignmentDescriptor

            "relation.expenses" -> baseRowDescriptors =
                if (isDetailType())
                    IDescriptor.getAllExpensesDescriptor(
                        dtoActivity,
                        R.id.mactivityAllExpenses,
                        true,
                        IDescriptorUtils.canCreateExpenses(this, dtoActivity),
                        isLongTapForEditEnabled(),
                        IDescriptorUtils.canCreateExpenses(this, dtoActivity)
                    )
                else
                    null

            "relation.checklists" -> return DescriptorListContainer.newInstance(
                getAllChecklistWithAssignmentsRowDescriptors(
                    dtoActivity.realGuid(),
                    Permission.UIPermissionValue.UIPermissionValueBookOnActivity,
                    R.id.mActivityAllChecklists,
                    false
                )
            )

            "activity.duration" -> baseRowDescriptors =
                getCountTimeDescriptor()

            "relation.assignmentRelatedEquipments" -> baseRowDescriptors =
                relatedEquipmentsDescriptor

            "relation.purchaseOrders" -> baseRowDescriptors =
                if (isDetailType())
                    IDescriptor.getAllPurchaseOrdersDescriptor(
                        dtoActivity,
                        R.id.activityAllPurchaseOrders,
                        true,
                        IDescriptorUtils.canCreatePurchaseOrders(this, dtoActivity),
                        isLongTapForEditEnabled(),
                        IDescriptorUtils.canCreatePurchaseOrders(this, dtoActivity)
                    )
                else
                    null

            "activity.closePreviousActivity" -> baseRowDescriptors =
                getClosePreviousDescriptor()

            "relation.mileages" -> baseRowDescriptors =
                if (isDetailType())
                    IDescriptor.getAllMileagesDescriptor(
                        dtoActivity,
                        R.id.mactivityAllMileages,
                        true,
                        IDescriptorUtils.canCreateMileages(this, dtoActivity),
                        isLongTapForEditEnabled(),
                        IDescriptorUtils.canCreateMileages(this, dtoActivity)
                    )
                else
                    null

            "relation.attachments" -> baseRowDescriptors =
                getAttachmentsGroupAsRowForScreenConfig()

            "activity.contactPhone" -> baseRowDescriptors =
                contactPhoneDescriptor

            else -> return super.getBaseRowDescriptors(name)
        }

        // A null row yields a container holding a null list rather than a list containing null, so
        // the caller sees the field as absent.
        return DescriptorListContainer.newInstance(
            if (baseRowDescriptors != null) listOf(baseRowDescriptors) else null
        )
    }

    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        // The creation layout in display order: follow-up, details, linked objects, planning,
        // remarks, attachments, reserved materials, service assignment, checkout report, feedback
        // and history. Null groups are added as nulls, and each builder hides itself this way for
        // the current mode.
        val allDescriptors: ArrayList<BaseGroupDescriptor?> = ArrayList<BaseGroupDescriptor?>()
        allDescriptors.add(getFollowUpGroupDescriptors())
        allDescriptors.add(getDetailsGroupDescriptors())
        allDescriptors.add(relatedObjectGroupDescriptors)
        allDescriptors.add(getPlanningGroupDescriptors())
        allDescriptors.add(getRemarksGroupDescriptors())
        allDescriptors.add(getAttachmentsGroupDescriptors( /* is screen configuration */false))
        allDescriptors.add(getReservedMaterialsGroupDescriptors())
        allDescriptors.add(serviceAssignmentGroupDescriptors)
        allDescriptors.add(checkoutReportGroup)
        allDescriptors.add(feedbackCodeGroup)
        allDescriptors.add(historyGroupDescriptor)
        return allDescriptors
    }

    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        // The detail layout in display order. It starts with the checkout-condition banner, then
        // an optional check-in warning, and then the same core groups as creation. Tools,
        // supporting technicians, check-in, checklists and the journal are inserted, and the
        // follow-up group is left out.
        val allDescriptors: ArrayList<BaseGroupDescriptor?> = ArrayList<BaseGroupDescriptor?>()

        getMandatoryDetailDescriptors()?.let { allDescriptors.addAll(it) }

        // The check-in warning exists only on the detail screen when the activity can still be
        // checked in. It is wrapped in its own group with zero top margin so it sits directly
        // under the banner.
        checkInWarningRowDescriptor?.let {
            IDescriptor.CreateGroupViewDescriptor(it).also { group ->
                group?.setMarginTop(0)
                allDescriptors.add(group)
            }
        }

        allDescriptors.add(getDetailsGroupDescriptors())
        allDescriptors.add(relatedObjectGroupDescriptors)

        allDescriptors.add(toolsGroupDescriptors)
        allDescriptors.add(getPlanningGroupDescriptors())
        allDescriptors.add(getSupportingTechniciansDescriptors( /* is screen configuration */false))
        allDescriptors.add(getRemarksGroupDescriptors())

        allDescriptors.add(getAttachmentsGroupDescriptors( /* is screen configuration */false))
        allDescriptors.add(getReservedMaterialsGroupDescriptors())

        allDescriptors.add(getCheckInGroupDescriptor())
        // Predefined checklist assignments come first, followed by the checklist instances with
        // their assignments. The instances are checked against the book-on-activity UI permission.
        allDescriptors.add(
            getChecklistAssignmentsGroupDescriptor(
                dtoActivity.realGuid()
            )
        )
        allDescriptors.add(
            getAllChecklistWithAssignmentsDescriptor(
                dtoActivity.realGuid(),
                Permission.UIPermissionValue.UIPermissionValueBookOnActivity,
                R.id.mActivityAllChecklists
            )
        )

        allDescriptors.add(journalGroupDescriptors)

        allDescriptors.add(serviceAssignmentGroupDescriptors)

        allDescriptors.add(checkoutReportGroup)
        allDescriptors.add(feedbackCodeGroup)
        allDescriptors.add(historyGroupDescriptor)
        return allDescriptors
    }

    /**
     * Delegates unchanged to the superclass. The override only carries the VisibleForTesting
     * marker on this class's version.
     */
    @VisibleForTesting
    override fun getAllChecklistWithAssignmentsDescriptor(
        relatedObjectID: String?,
        permission: Permission.UIPermissionValue?,
        rowID: Int
    ): GroupViewDescriptor? {
        return super.getAllChecklistWithAssignmentsDescriptor(relatedObjectID, permission, rowID)
    }

    override fun getAllChecklistsDescriptor(
        relatedObjectId: String?,
        checklist: MutableList<out DTOChecklistInstance>?,
        permission: Permission.UIPermissionValue?,
        rowId: Int,
        isInline: Boolean
    ): BaseRowDescriptor? {
        // The superclass row is returned as built, except that "is_caching_page_enabled" is set to
        // false in its UserInfo. A row without UserInfo, or a null row, passes through untouched.
        val descriptor: BaseRowDescriptor? = super.getAllChecklistsDescriptor(
            relatedObjectId,
            checklist,
            permission,
            rowId,
            isInline
        )

        descriptor
            ?.userInfo
            ?.putInfo("is_caching_page_enabled", false)

        return descriptor
    }

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? {
        // Activities use the ACTIVITY user-defined-field meta type, which picks which custom
        // fields are offered on this screen.
        return DTOUdfMeta.UdfMetaObjectType.ACTIVITY
    }

    override fun setup(screenConfigValuesLoader: ScreenConfigValuesLoader<DTOActivity>) {
        // The header may not exist yet. bindData also assigns initializedScreenConfigValuesLoader
        // when the header binds, so the header gets a loader whichever of the two happens first.
        super.setup(screenConfigValuesLoader)
        activityHeaderViewInline?.screenConfigValuesLoader = screenConfigValuesLoader
    }

    override fun getCustomHeader(): GroupViewDescriptor? {
        // The header row inflates the activity header layout. Every bindData re-finds the header
        // view, then passes it the loader, the activity, the current action mode, the row listener
        // and whether this is the first bind, and gives it the hazard label listener. The
        // first-bind flag is cleared afterwards.
        val bindViewDescriptor = object : CustomLayoutRowDescriptor<DTOActivity>(R.layout.view_activity_screen_header, dtoActivity) {
            override fun bindData(view: View) {
                activityHeaderViewInline = view.findViewById(R.id.root)
                activityHeaderViewInline?.screenConfigValuesLoader = initializedScreenConfigValuesLoader
                activityHeaderViewInline?.bindDto(data, editTypeToActionMode(), onRowActionListener, isInitialBindActivityCall)
                activityHeaderViewInline?.hazardLabelClickListener = this@ActivityInlineDescriptor.hazardLabelClickListener
                isInitialBindActivityCall = false
            }
        }
        // The header sits alone in a custom-style group with zero top margin.
        return IDescriptor.CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, bindViewDescriptor)?.also { it.setMarginTop(0) }
    }

    private fun editTypeToActionMode(): ActionModeType {
        // Edit is checked before create, so an edit screen maps to MODE_PICK even if the create
        // flag is also set. Create maps to MODE_CREATE and every other mode to MODE_SHOW.
        return when {

            isEditType -> ActionModeType.MODE_PICK

            isCreateType -> ActionModeType.MODE_CREATE

            else -> ActionModeType.MODE_SHOW

        }
    }

    private fun getFollowUpGroupDescriptors(): GroupViewDescriptor? {
        // The follow-up group holds only the close-previous switch, so it has no visible row
        // whenever that switch is null.
        val closePrevious = getClosePreviousDescriptor()
        return InlineDescriptorUtils.createGroup(R.string.Activity_CreateFollowUp_L, closePrevious)
    }

    fun getClosePreviousDescriptor(): BaseRowDescriptor? {
        // The switch exists only when creating a follow-up that is not a follow-up assignment. The
        // previous activity must also have a non-empty status and not be an assignment.
        if (isCreateType && !isFollowUpAssignment) {
            val previousActivity = dtoActivity.previousActivity
            if (previousActivity != null) {
                val status = previousActivity.status
                if (!status.isNullOrEmpty() && !previousActivity.isTypeAssignment) {
                    // The switch starts on when the previous activity is already closed, compared
                    // case-insensitively with the CLOSED name. For example, a previous status of
                    // "closed" gives a checked switch and "OPEN" gives an unchecked one.
                    val isClosePreviousChecked = DTOActivityUtils.ActivityStatusType.CLOSED.name.equals(previousActivity.status, true)
                    return SwitcherRowInlineDescriptor(R.string.Activity_FollowUpsClosePrevious_L, isClosePreviousChecked).also {
                        it.id = R.id.mActivityClosePrevious
                        // This branch is reached only in create mode, so the switch is always
                        // editable here.
                        it.setEditable(isCreateType)
                        it.isLongTapForEditEnabled = isLongTapForEditEnabled
                    }
                }
            }
        }
        return null
    }

    internal fun getCodeDescriptor(): BaseRowDescriptor? {
        val activityCode = dtoActivity.code
        // The code row is shown only on the detail screen and only when the activity has a
        // non-empty code. A missing translation for the label becomes an empty string.
        if (!activityCode.isNullOrEmpty() && isDetailType) {
            val codeLabel = JavaUtils.getEmptyWhenNull(Language.trans(R.string.code))
            return TextInputInlineDescriptor(codeLabel, activityCode).also {
                it.id = R.id.mActivityCode
                it.setAllowUrlClicks(false)
                it.isLongTapForEditEnabled = isLongTapForEditEnabled
                it.setBlankSpaceWhenNoIcon(true)
            }
        }
        return null
    }

    private fun getDetailsGroupDescriptors(): GroupViewDescriptor? {
        // Rows in display order. Null entries are passed through to createGroup, so hidden rows
        // need no filtering here.
        val descriptors: MutableList<BaseRowDescriptor?> = ArrayList()
        descriptors.add(getResponsibleDescriptor())
        descriptors.add(getCrewDescriptor())
        descriptors.add(getTeamDescriptor())
        descriptors.add(getTypeDescriptor())
        descriptors.add(getSubtypeDescriptor())
        descriptors.add(getSubtopicDescriptor())
        descriptors.add(statusDescriptor)
        descriptors.add(cancellationReasonDescriptor)
        descriptors.add(getExternalIdRowDescriptor(dtoActivity))
        descriptors.add(personalDescriptor)
        descriptors.add(assignmentStatusDescriptor)
        return InlineDescriptorUtils.createGroup(R.string.details, *descriptors.toTypedArray())
    }

    internal fun getResponsibleDescriptor(): BaseRowDescriptor? {
        // The responsible row decides its own visibility. takeIf turns an invisible row into null
        // so it is left out like other hidden rows.
        return ResponsibleInlineDescriptor(dtoActivity, isCreateType, isEditType).also {
            it.isLongTapForEditEnabled = isLongTapForEditEnabled
        }.takeIf { it.isVisible }
    }

    internal fun getTeamDescriptor(): BaseRowDescriptor? {
        // Same pattern as the responsible row: an invisible team row becomes null.
        return TeamInlineDescriptor(dtoActivity, isCreateType, isEditType).also {
            it.isLongTapForEditEnabled = isLongTapForEditEnabled
        }.takeIf { it.isVisible }
    }

    internal fun getCrewDescriptor(): BaseRowDescriptor? {
        // The crew row gets a single create-or-edit flag instead of separate create and edit
        // flags. An invisible crew row becomes null.
        return CrewInlineDescriptor(dtoActivity, isCreateOrEdit).also {
            it.isLongTapForEditEnabled = isLongTapForEditEnabled
        }.takeIf { it.isVisible }
    }

    internal fun getTypeDescriptor(): BaseRowDescriptor? {
        // The type row is hidden in three cases: an assignment created from home, linked creation
        // of a non-follow-up assignment, and a detail screen whose activity has no module title.
        return if (!isAssignmentCreationFromHome) {
            if (isLinkedCreation() && dtoActivity.isTypeAssignment && !isFollowUpAssignment) {
                null
            } else {
                val moduleTitle = dtoActivity.pickModuleTitle()
                if (isDetailType() && moduleTitle.isNullOrEmpty()) {
                    null
                } else DropDownRowDescriptor(R.string.CreateActivity_Activity_L).also {
                    it.valueWhenNoItems = moduleTitle
                    it.id = R.id.mActivityType
                    it.setEditable(isCreateOrEdit)
                    if (isCreateOrEdit) {
                        // A synchronized activity whose original type was ASSIGNMENT returns at
                        // this point, before items are assigned or the row is marked required. The
                        // row is then flagged editable but has nothing to pick, so the type stays
                        // fixed.
                        if (DTOActivityUtils.ActivityTypes.ASSIGNMENT.name == originalType && dtoActivity.isSynchronized) {
                            it.isLongTapForEditEnabled = isLongTapForEditEnabled
                            return it
                        }
                        // During linked creation of a non-follow-up activity, the list comes from
                        // DTOActivityUtils for the current type with a false flag. Otherwise the
                        // activity builds its own type list.
                        val pickTypeDescriptor =
                                if (isLinkedCreation() && !isFollowUpAssignment) DTOActivityUtils.pickTypeDescriptor(dtoActivity.type, false)
                                else dtoActivity.pickTypeDescriptor()
                        it.items = pickTypeDescriptor
                        it.setRequired(true)
                    }
                    it.isLongTapForEditEnabled = isLongTapForEditEnabled
                }
            }
        } else null
    }

    internal fun getSubtypeDescriptor(): BaseRowDescriptor? {
        // The detail screen hides the subtype row when no subtype is set or the subtype is no
        // longer available. Create and edit always show it so one can be picked.
        if (isDetailType() && (dtoActivity.subType == null || !dtoActivity.subType!!.getDTOAvailable())) {
            return null
        }
        return DropDownRowDescriptor(R.string.ActivitySubType_Title_L).also {
            // The subtype's translations are applied before its label is read, so the shown value
            // uses the translated name.
            updateDtoWithTranslations(dtoActivity.subType)
            it.valueWhenNoItems = IDescriptor.getDetailLabel(dtoActivity.subType)
            it.showAsDialog = true
            it.id = R.id.mActivitySubtype
            it.iconResId = R.drawable.assignment
            if (isCreateOrEdit) {
                // In create or edit mode the row opens the subtype list, excluding deleted
                // subtypes, with the subtype sort, in pick mode.
                val sortStmts = DTOActivitySubType.fetchSortStmt()
                val finalPredicate = FilterUtils.addExcludeDeletedDtosFilter(null)
                val selectClassArgs: Array<ReflectArgs?> = arrayOf<ReflectArgs?>(ReflectArgs(DTOActivitySubType::class.java))
                val title = Language.trans(R.string.General_All_L)
                val allTextInfo = UserInfo.getModuleListFragmentUserInfo(ActivitySubtypeListFragment::class.java, title, selectClassArgs, null, sortStmts, finalPredicate)
                it.setUserInfo(allTextInfo)
                it.configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            it.isLongTapForEditEnabled = isLongTapForEditEnabled
        }
    }

    internal fun getSubtopicDescriptor(): BaseRowDescriptor? {
        // Outside the detail screen a topic can only be picked once an available subtype is set
        if (!isDetailType() && (dtoActivity.subType == null || !dtoActivity.subType!!.getDTOAvailable())) {
            return null
        }
        // On the detail screen the topic row depends on the topic itself, and is hidden when the
        // topic is missing or unavailable.
        if (isDetailType() && (dtoActivity.topic == null || !dtoActivity.topic!!.getDTOAvailable())) {
            return null
        }
        return DropDownRowDescriptor(R.string.ActivityTopic_Title_L).also {
            updateDtoWithTranslations(dtoActivity.topic)
            it.valueWhenNoItems = IDescriptor.getDetailLabel(dtoActivity.topic)
            it.id = R.id.mActivitySubtopic
            it.showAsDialog = true
            if (isCreateOrEdit) {
                val selectClassArg = ReflectArgs(DTOActivityTopic::class.java)
                val sortStmts = DTOActivityTopic.fetchSortStmts()
                // Picking is limited to topics related to the current subtype's guid. The earlier
                // checks ensure a subtype is set outside the detail screen.
                val predicate = DTOActivityTopic.predicateForRelatedAllTopics(dtoActivity.subType?.realGuid())
                val title = Language.trans(R.string.General_All_L)
                val allTextInfo = UserInfo.getModuleListFragmentUserInfo(ActivityTopicListFragment::class.java, title, arrayOf(selectClassArg), null, sortStmts, predicate)
                it.setUserInfo(allTextInfo)
                it.configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            it.isLongTapForEditEnabled = isLongTapForEditEnabled
        }
    }

    fun setPersistent(currentDto: DTOActivity, relatedObj: ObjectRef?) {
        // Sets the activity without touching originalStatus or originalType, unlike
        // onBindDTOCompleted.
        dtoActivity = currentDto
    }

    //==============================================================
    // Status
    //==============================================================
    internal val statusDescriptor: BaseRowDescriptor?
        get() {
            // The status value comes from the activity's own status transformation. On the detail
            // screen a null or empty value hides the row.
            val status = dtoActivity.pickStatusTransformation()
            if (isDetailType() && (status == null || status.isEmpty()))
                return null
            val statusField = DropDownRowDescriptor(R.string.ActivityDetails_Status_L)
            statusField.valueWhenNoItems = status
            statusField.id = R.id.mActivityStatus
            // Only create and edit modes get pick items. There the status is editable and
            // required.
            if (isCreateOrEdit()) {
                val items = dtoActivity.pickStatusDescriptor()
                statusField.items = items
                statusField.setEditable(true)
                statusField.setRequired(true)
            }
            statusField.isLongTapForEditEnabled = isLongTapForEditEnabled
            return statusField
        }

    //==============================================================
    // Personal
    //==============================================================
    internal val personalDescriptor: BaseRowDescriptor?
        get() {
            if (isDetailType()) {
                // in the detail view the personal field is only shown for personal activities
                if (!dtoActivity.personal) return null
            }

            // Outside the detail screen the switch is always present and shows the current
            // personal flag. It is editable only in create or edit.
            val mPersonalField = SwitcherRowInlineDescriptor(R.string.CreateActivity_Personal_L, dtoActivity.personal)
            mPersonalField.id = R.id.mActivityPersonal

            mPersonalField.setEditable(isCreateOrEdit())
            mPersonalField.isLongTapForEditEnabled = isLongTapForEditEnabled
            return mPersonalField
        }

    //==============================================================
    // AssignmentStatus
    //==============================================================
    val assignmentStatusDescriptor: BaseRowDescriptor?
        get() {
            // The workflow step is loaded only for assignments on the detail screen, by the
            // activity's guid. A missing status leads to null through
            // getAssignmentStatusDescriptor.
            if (dtoActivity.isTypeAssignment && isDetailType()) {
                val assignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(dtoActivity.realGuid())
                return getAssignmentStatusDescriptor(assignmentStatus, assignmentStatus?.fetchAssignmentDefinition())
            }
            return null
        }

    fun getAssignmentStatusDescriptor(assignmentStatus: DTOServiceAssignmentStatus?, definition : DTOServiceAssignmentStatusDefinition?): BaseRowDescriptor? {
        // This public entry point repeats the mode checks and first checks that an activity is
        // bound. It returns null rather than throwing when called early, for a non-assignment,
        // outside detail mode, or without a status.
        if (this::dtoActivity.isInitialized && dtoActivity.isTypeAssignment && isDetailType() && assignmentStatus != null) {
            updateDtoWithTranslations(definition)
            val nameForWorkflowStep = assignmentStatus.getNameForWorkflowStep(definition)
            // An unfinished step, or one with no definition, shows its duration in brackets, such
            // as "Travel (<duration>)". A step whose definition is marked workFinished shows only
            // its name.
            val value = if (definition == null || !definition.workFinished) {
                "$nameForWorkflowStep (${assignmentStatus.fetchDurationDescription()})"
            } else nameForWorkflowStep

            val picker = ObjectPickerDescriptor(R.string.ServiceAssignment_WorkflowStep, value)
            picker.id = R.id.activityAssignmentStatus
            val sortStmts = DTOServiceAssignmentStatusUtils.getSortStmts()
            val filterSteps: String = DTOServiceAssignmentStatusUtils.getFilterExpression(dtoActivity.realGuid())
            // Tapping opens the assignment status container with an "All" tab. The tab lists this
            // activity's workflow steps using the status sort and a filter built from the activity
            // guid.
            picker.mUserInfo = UserInfo.getActivityUserInfo(
                    AssignmentStatusModuleContainer::class.java, trans(R.string.ServiceAssignment_AllWorkflowSteps), null
            ).apply {
                addModuleListFragmentUserInfo(
                        AssignmentStatusListFragment::class.java, trans(R.string.General_All_L),
                        null, sortStmts, filterSteps
                )
            }
            picker.isLongTapForEditEnabled = isLongTapForEditEnabled
            return picker
        }
        return null
    }

    //==============================================================
    // Related Objects
    //==============================================================
    private val relatedObjectGroupDescriptors: GroupViewDescriptor?
        get() = InlineDescriptorUtils.createGroup(R.string.linked_objects,
                objectDescriptor,
                businessPartnerDescriptor,
                addressDescriptor,
                contactDescriptor,
                contactPhoneDescriptor
        )?.apply {
            // Equipment rows (picker and serial number) are appended after the contact phone row,
            // followed by the equipment insights button and the related equipments row. Nothing is
            // appended when createGroup returns null.
            addAll(equipmentDescriptor)
            add(equipmentInsightsDescriptor)
            add(relatedEquipmentsDescriptor)
        }

    //==============================================================
    // Related Objects Object
    //==============================================================
    internal val objectDescriptor: BaseRowDescriptor?
        get() {
            // The base row from prepareObjectDescriptor is then formatted by mode. Linked creation
            // is checked before plain create. Edit mode matches no branch and keeps the base
            // settings: no pick, MODE_NULL.
            val relatedObj = dtoActivity.fetchObject()
            val objectPickerDescriptor = prepareObjectDescriptor(relatedObj)

            if (objectPickerDescriptor != null) {
                if (isLinkedCreation()) {
                    formatObjectLinkedCreationDescriptor(objectPickerDescriptor, relatedObj)
                } else if (isCreateType()) {
                    if (dtoActivity.isTypeAssignment) {
                        formatObjectAssignmentTypeDescriptor(objectPickerDescriptor)
                    } else {
                        formatObjectNonAssignmentTypeDescriptor(objectPickerDescriptor, dtoActivity)
                    }
                } else if (isDetailType()) {
                    formatObjectDetailDescriptor(objectPickerDescriptor, relatedObj)
                }
            }
            return objectPickerDescriptor
        }

    private fun formatObjectDetailDescriptor(objectPickerDescriptor: ObjectPickerDescriptor, relatedObj: ObjectRef?) {
        // Only a related object that names a detail container becomes tappable. A non-null
        // container means relatedPersistent, and therefore relatedObj, is non-null, which is what
        // the non-null assertion relies on.
        val relatedPersistent = relatedObj?.relatedObject
        val detailCntClass = relatedPersistent?.pickDetailContainer()
        if (detailCntClass != null) {
            val paramList: Array<ReflectArgs?>?
            paramList = arrayOfNulls(1)
            paramList[0] = ReflectArgs(null, relatedObj!!.relatedObject.javaClass, relatedObj.objectId)
            objectPickerDescriptor.mUserInfo = UserInfo.getActivityUserInfo(relatedObj.relatedObject.pickDetailContainer(),
                    relatedObj.relatedObject.pickModuleTitle(), paramList)
            // The row opens the related object's detail container in show mode, titled with that
            // object's module title and bound to its object id.
            objectPickerDescriptor.configBaseParams(false, true, false, IDescriptor.ActionModeType.MODE_SHOW)
        }
    }

    private fun formatObjectNonAssignmentTypeDescriptor(objectPickerDescriptor: ObjectPickerDescriptor, dtoActivity: DTOActivity) {
        // Two String arguments and two empty ReflectArgs make up the bind arguments of the generic
        // object picker.
        val reflectArgs = arrayOf(ReflectArgs(String::class.java),
                ReflectArgs(String::class.java),
                ReflectArgs(),
                ReflectArgs())
        // Picking is offered only while the activity has never been synced, and it switches to
        // MODE_NULL once synced. The second flag, the slot the linked-creation formatter fills
        // with showDeleteAction, is true for non-personal activities.
        objectPickerDescriptor.configBaseParams(dtoActivity.hasNeverBeenSynced(),
                !dtoActivity.personal,
                dtoActivity.hasNeverBeenSynced(),
                if (dtoActivity.hasNeverBeenSynced()) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL)
        objectPickerDescriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(trans(R.string.CreateActivity_SelectObject_T), reflectArgs).apply {
            // "object_pick_include_activity" is set to true in the picker's UserInfo.
            putInfo("object_pick_include_activity", true)
        }
    }

    private fun formatObjectAssignmentTypeDescriptor(objectPickerDescriptor: ObjectPickerDescriptor) {
        // Computed from two conditions: the user lacks OWN-or-ALL create permission for service
        // calls, and the screen configuration does not make the row editable. The result goes into
        // the same slot as showDeleteAction in the linked-creation formatter.
        val permitForAllObjects = !DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL() && !isEditableByScreenConfig()

        val showPickAction = dtoActivity.hasNeverBeenSynced()

        objectPickerDescriptor.configBaseParams(showPickAction,
                permitForAllObjects,
                showPickAction,
                if (dtoActivity.hasNeverBeenSynced()) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL)
        val sortStmts = DTOServiceCall.fetchSortStmts()
        var filterExpr: String? = null
        val assignedBP = dtoActivity.businessPartner
        // With a business partner the list shows that partner's service calls that are not closed.
        if (assignedBP != null) {
            filterExpr = DTOServiceCallUtils.queryForNotClosedRelatedObject("businessPartner", assignedBP.realGuid(), false)
        }

        // Falls back to all service calls that are not closed when the activity has no business
        // partner, or when the partner query came back null.
        if (filterExpr == null) {
            filterExpr = DTOServiceCallUtils.queryForNotClosedRelatedObject(null, null, false)
        }
        val reflectArgs = arrayOf(ReflectArgs(DTOServiceCall::class.java))
        objectPickerDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallModuleContainer::class.java,
                trans(R.string.ModulesList_Service_Calls), reflectArgs
        ).apply {
            addModuleListFragmentUserInfo(
                    ServiceCallListFragment::class.java, trans(R.string.General_All_L),
                    reflectArgs, sortStmts, filterExpr
            )
        }
    }

    private fun prepareObjectDescriptor(relatedObj: ObjectRef?): ObjectPickerDescriptor? {
        // Without a related object the row exists only in create mode, where an object can still
        // be picked.
        if (relatedObj == null && !isCreateType()) {
            return null
        }
        // The detail screen leaves a business-partner target to the business partner row, so that
        // object is not shown twice.
        if (isDetailType() && relatedObj != null && relatedObj.relatedObject is DTOBusinessPartner) {
            return null
        }

        var title: String?
        var value: String?
        var resIconId = R.drawable.service_calls

        // A related object supplies its display name as title and its detail label as value. Only
        // a service call keeps the service-call icon.
        if (relatedObj != null && relatedObj.relatedObject != null) {
            title = relatedObj.relatedObject.fetchDisplayName()
            value = IDescriptor.getDetailLabel(relatedObj.relatedObject)
            if (relatedObj.relatedObject !is DTOServiceCall) {
                resIconId = 0
            }
        } else {
            // With nothing linked the title reads "service call" for assignments and "object"
            // otherwise. Only assignments keep the service-call icon.
            title = trans(if (dtoActivity.isTypeAssignment) R.string.ServiceCallReport_ServiceCall else R.string.General_Object_F)
            value = null
            if (!dtoActivity.isTypeAssignment) {
                resIconId = 0
            }
        }
        val objectPickerDescriptor = ObjectPickerDescriptor(title, value)
        objectPickerDescriptor.id = R.id.mActivityObject
        objectPickerDescriptor.iconResId = resIconId
        // Base configuration: no pick, delete slot on, MODE_NULL. The mode-specific formatters
        // override it when picking is allowed.
        objectPickerDescriptor.configBaseParams(false,
                true,
                false,
                IDescriptor.ActionModeType.MODE_NULL)

        objectPickerDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
        return objectPickerDescriptor
    }

    private fun formatObjectLinkedCreationDescriptor(objectPickerDescriptor: ObjectPickerDescriptor, relatedObj: ObjectRef?) {
        // Only assignments are reformatted here. A non-assignment keeps the base configuration
        // from prepareObjectDescriptor during linked creation.
        var filterSteps: String? = null
        if (dtoActivity.isTypeAssignment) {
            val assignedBP = dtoActivity.fetchBusinessPartner()
            var showPickAction = dtoActivity.hasNeverBeenSynced()
            var showDeleteAction = false
            // With no business partner, the list shows service calls with the company's open
            // status. A null company settings object passes a null status to the query.
            if (assignedBP == null) {
                showDeleteAction = !DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL()
                val companySettings = GalderelApplication.getCompanySettings(false)
                filterSteps = DTOServiceCallUtils.queryForRelatedObjectWithStatus(null, null,
                        companySettings?.serviceCallStatusOpen, false)
            } else if (relatedObj == null || DtoObjectType.SERVICECALL.name != relatedObj.objectType) {
                showDeleteAction = !DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL()
                filterSteps = DTOServiceCallUtils.queryForNotClosedRelatedObject("businessPartner", assignedBP.realGuid(), false)
            } else if (dtoActivity.savedObjectRef == null) {
                showPickAction = false
                showDeleteAction = false
            } else {
                showDeleteAction = !DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL()
                filterSteps = DTOServiceCallUtils.queryForNotClosedRelatedObject("businessPartner", assignedBP.realGuid(), false)
            }

            // The picker gets its list only while the activity has never been synced and the case
            // above did not switch picking off. Otherwise the base settings remain.
            if (showPickAction) {
                val reflectArgs = arrayOf(ReflectArgs(DTOServiceCall::class.java))
                val sortStmts = DTOServiceCall.fetchSortStmts()
                objectPickerDescriptor.configBaseParams(true, showDeleteAction, true, IDescriptor.ActionModeType.MODE_PICK)
                objectPickerDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                        ServiceCallModuleContainer::class.java,
                        trans(R.string.ModulesList_Service_Calls), reflectArgs
                ).apply {
                    addModuleListFragmentUserInfo(
                            ServiceCallListFragment::class.java, trans(R.string.General_All_L),
                            reflectArgs, sortStmts, filterSteps
                    )
                }
            }
        }
    }

    internal val businessPartnerDescriptor: BaseRowDescriptor?
        get() {
            // The business partner row needs the partner, the linked target, the screen-config
            // edit flag and the activity type.
            val bp = dtoActivity.businessPartner
            val target = dtoActivity.fetchObject()
            val isEditByScreenConfig = isEditableByScreenConfig
            val isTypeAssignment = dtoActivity.isTypeAssignment
            // The row is hidden in two cases. The first is a non-assignment with no partner,
            // unless the screen config makes it editable. The second is outside the detail screen
            // when the linked target is itself a business partner.
            if ((bp == null && !isTypeAssignment && !isEditByScreenConfig) ||
                (!isDetailType && target != null && target.relatedObject is DTOBusinessPartner)
            ) {
                return null
            }
            // Full-screen editing applies only to assignments in create or edit mode.
            val isFullScreenEditable =
                if (isCreateOrEdit && isTypeAssignment) {
                    true
                } else {
                    false
                }
            var label = Language.trans(R.string.General_BusinessPartner_L)
            val poInfo: UserInfo? =
                if (isDetailType) {
                    label = Language.trans(R.string.ActivityDetails_BusinessPartner_L)
                    if (bp != null) {
                        UserInfo.getActivityUserInfo(
                            BusinessPartnerDetailContainer::class.java,
                            IDescriptor.getDetailLabel(bp),
                            arrayOf(
                                ReflectArgs(
                                    null,
                                    DTOBusinessPartner::class.java,
                                    bp.realGuid()
                                )
                            )
                        )
                    } else {
                        null
                    }
                } else if (isFullScreenEditable || isEditByScreenConfig) {
                    label = Language.trans(R.string.General_BusinessPartner_L)
                    // Editable variant: it opens a list of active partners, excluding deleted
                    // ones. Assignments are further restricted to customers. The target activity
                    // class is set to the partner module container.
                    UserInfo.getActivityUserInfo(
                        BusinessPartnerDetailContainer::class.java,
                        Language.trans(R.string.BPList_Title_L),
                        arrayOf(ReflectArgs(DTOBusinessPartner::class.java))
                    ).apply {
                        val orderByf = DTOBusinessPartner.fetchSortStmt()
                        val filterf = FilterUtils.addExcludeDeletedDtosFilter(if (isTypeAssignment) {
                            "inactive = 0 AND " + DTOBusinessPartner.fetchAllCustomerString()
                        } else {
                            "inactive = 0"
                        })
                        addModuleListFragmentUserInfo(
                            BusinessPartnerListFragment::class.java,
                            Language.trans(R.string.General_All_L),
                            arrayOf(ReflectArgs(DTOBusinessPartner::class.java)),
                            orderByf,
                            filterf
                        )
                        putInfo(
                            "general_target_activity_class",
                            BusinessPartnerModuleContainer::class.java
                        )
                    }
                } else {
                    null
                }
            // Linked creation always uses the general business partner label, whichever branch set
            // it above.
            if (isLinkedCreation) {
                label = Language.trans(R.string.General_BusinessPartner_L)
            }

            return ObjectPickerDescriptor(label, IDescriptor.getDetailLabel(bp)).apply {
                id = R.id.mActivityBusinessPartner
                iconResId = R.drawable.business_partner
                mUserInfo = poInfo
                isLongTapForEditEnabled = this@ActivityInlineDescriptor.isLongTapForEditEnabled
                // Read-only rows return here, keeping only the label, value, icon and tap info.
                if (!isFullScreenEditable && !isEditByScreenConfig) {
                    return@apply
                }

                // Pick mode and the pick flags follow isRelatedObjectChangeable. A locked relation
                // falls back to MODE_SHOW.
                configBaseParams(
                    isRelatedObjectChangeable,
                    true,
                    isRelatedObjectChangeable,
                    if (isRelatedObjectChangeable) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_SHOW
                )
                if (isEditByScreenConfig) {
                    // With screen-config editing, the row stays visible only for editable
                    // assignments or when a partner is set. For example, editing a non-assignment
                    // without a partner builds the row but hides it.
                    setVisible(isFullScreenEditable || bp != null)
                }
            }
        }

    internal val addressDescriptor: BaseRowDescriptor?
        get() {
            val address = dtoActivity.address
            // Detail mode shows a read-only address with navigation. Create and edit use a picker.
            return if (isDetailType) {
                getAddressDescriptorForDetailMode(address)
            } else {
                getAddressDescriptorForCreateOrEditMode(address)
            }
        }

    internal fun getAddressDescriptorForDetailMode(address: DTOAddress?): BaseRowDescriptor? {
        // The row is hidden when there is no address, or when the address is unavailable or has no
        // label.
        if (address?.getDTOAvailable() != true) {
            return null
        }
        val addressLabel = IDescriptor.getDetailLabel(address)
        if (addressLabel.isNullOrEmpty()) {
            return null
        }
        // Navigation data goes in first. Then, if userInfo is non-null, the address-detail
        // container info is merged into it. The row stays in show mode.
        return ObjectInformationDescriptor(addressLabel).configureAddressDescriptorForNavigation(
            address
        ).apply {
            id = R.id.activityAddress
            setMode(IDescriptor.ActionModeType.MODE_SHOW)
            isLongTapForEditEnabled = this@ActivityInlineDescriptor.isLongTapForEditEnabled
            userInfo?.merge(
                UserInfo.getActivityUserInfo(
                    AddressDetailContainer::class.java,
                    Language.trans(R.string.ActivityDetails_Address_L),
                    arrayOf(ReflectArgs(null, DTOAddress::class.java, address.realGuid()))
                )
            )
        }
    }

    internal fun getAddressDescriptorForCreateOrEditMode(address: DTOAddress?): BaseRowDescriptor? {
        val target = dtoActivity.fetchObject()
        val relatedObjectPersistent = target?.relatedObject
        // With no target, or an unsupported target, the row needs the activity's business partner,
        // or it is hidden.
        if (target == null || relatedObjectPersistent is UnsupportObject) {
            if (dtoActivity.businessPartner == null) {
                return null
            }
        }
        // A set address becomes an untitled picker whose value is its label. With no address the
        // row shows the address label resource and no value.
        return configureAddressDescriptorForEditing(
            address?.let { ObjectPickerDescriptor(null, IDescriptor.getDetailLabel(it)!!) } ?: ObjectPickerDescriptor(
                R.string.ActivityDetails_Address_L,
                null
            ),
            address,
            relatedObjectPersistent
        )
    }

    private fun configureAddressDescriptorForEditing(
        addressDescr: ObjectPickerDescriptor,
        address: DTOAddress?,
        relatedObjectPersistent: DTOSyncObject?
    ): BaseRowDescriptor? {
        addressDescr.id = R.id.activityAddress
        // By default a tap opens the address detail for the current address id, which may be null.
        addressDescr.mUserInfo = UserInfo.getActivityUserInfo(
            AddressDetailContainer::class.java,
            Language.trans(R.string.AddressList_Title_L),
            arrayOf(ReflectArgs(null, DTOAddress::class.java, address?.id))
        )

        val mode = modeFromType
        var isPickModeEnabled = false
        // A list to pick from is built only when a target or a business partner exists and the
        // mode is MODE_PICK.
        if (relatedObjectPersistent != null || dtoActivity.businessPartner != null) {
            if (mode == IDescriptor.ActionModeType.MODE_PICK) {
                val orderByf = DTOAddress.fetchSortStmt()
                // Addresses come from the assignment-related predicate for an assignment with a
                // partner, or from the target's related addresses keyed by the activity's
                // objectId. Otherwise the predicate is empty and no list is attached.
                val wherefActivity = if (dtoActivity.isTypeAssignment && dtoActivity.fetchBusinessPartner() != null) {
                    dtoActivity.predicateForAssignmentRelatedAllAddresses()
                } else if (relatedObjectPersistent != null) {
                    DTOAddress.predicateForRelatedAllAddresses(
                        relatedObjectPersistent::class.java,
                        dtoActivity.objectId.orEmpty()
                    )
                } else {
                    String.empty()
                }
                if (wherefActivity.isNotNullOrEmpty()) {
                    addressDescr.mUserInfo.addModuleListFragmentUserInfo(
                        AddressListFragment::class.java,
                        Language.trans(R.string.General_All_L),
                        arrayOf(ReflectArgs(null, DTOAddress::class.java, address?.id)),
                        orderByf,
                        wherefActivity
                    )
                    addressDescr.mUserInfo.putInfo(
                        "general_target_activity_class",
                        AddressModuleContainer::class.java
                    )
                    // A query limited to one row checks whether the predicate matches any address.
                    // Picking is enabled only when at least one exists.
                    val adresses = QueryFactory.queryForDto(
                        DTOAddress::class.java,
                        QueryFactory.getDtoQueryBuilder(DTOAddress::class.java).addSelect().addWhereDefinition(wherefActivity)
                            .addLimit(1)
                    )
                    isPickModeEnabled = adresses.isNotEmpty()
                }
            }
        }
        // The row is hidden when nothing can be picked and no address is set.
        if (!isPickModeEnabled && address == null) {
            return null
        }

        // The first flag is true only with a target or an assignment that has a partner. The third
        // flag is always true, and the mode comes from modeFromType.
        addressDescr.configBaseParams(
            (relatedObjectPersistent != null || (dtoActivity.isTypeAssignment && dtoActivity.fetchBusinessPartner() != null)),
            false,
            true,
            mode
        )
        return addressDescr
    }

    private fun ObjectInformationDescriptor.configureAddressDescriptorForNavigation(
        address: DTOAddress?
    ): ObjectInformationDescriptor = apply {
        // Navigation is enabled when the address has a valid location or a non-empty map
        // description.
        val description: String? = address?.let { DTOAddressUtils.pickDescriptionForMap(it) }
        if (address?.isLocationValid == true || description.isNotNullOrEmpty()) {
            // The existing userInfo is replaced by one holding the coordinates that are present
            // and the description, with an empty string when none.
            userInfo = UserInfo().apply {
                address?.latitude?.let { putInfo("directions_latitude", it) }
                address?.longitude?.let { putInfo("directions_longitude", it) }
                putInfo("directions_description", description ?: "")
            }
            actionIcon = R.drawable.navi
            actionIconMode = IDescriptor.ActionModeType.MODE_DIRECTIONS
        }
    }

    // region contact
    internal val contactDescriptor: BaseRowDescriptor?
        get() {
            // The detail screen hides the row when no contact is set or it is unavailable. Create
            // and edit always show it.
            val relatedContact = dtoActivity.contact
            if (isDetailType && (relatedContact == null || !relatedContact.getDTOAvailable())) {
                return null
            }
            val mode = modeFromType
            val target = dtoActivity.fetchObject()
            val contact = dtoActivity.contact
            val contDescr = ObjectPickerDescriptor(R.string.ActivityDetails_Contact_L,
                contact?.let { IDescriptor.getDetailLabel(it) })
            contDescr.id = R.id.mActivityContact
            contDescr.iconResId = R.drawable.single_person
            // By default a tap opens the contact detail for the current contact guid, which may be
            // null.
            contDescr.mUserInfo = UserInfo.getActivityUserInfo(
                ContactDetailContainer::class.java,
                Language.trans(R.string.ModulesList_Contacts),
                arrayOf(ReflectArgs(null, DTOContact::class.java, contact?.realGuid()))
            )

            if (mode == IDescriptor.ActionModeType.MODE_PICK) {
                val orderByf = DTOContact.fetchSortStmts()
                val objectId = dtoActivity.objectId
                val businessPartner = dtoActivity.businessPartner
                // In pick mode the contact list is filtered by the first match of three. A
                // supported target with an objectId gives that object's contacts. Otherwise a
                // business partner gives the partner's contacts. Otherwise only active contacts
                // are listed.
                val wherefActivity: String? =
                    if (target != null && target.relatedObject !is UnsupportObject && objectId != null) {
                        DTOContact.predicateForRelatedAllContacts(
                            target.relatedObject.javaClass,
                            objectId
                        )
                    } else if (businessPartner != null) {
                        DTOContact.predicateForRelatedAllContacts(
                            DTOBusinessPartner::class.java,
                            businessPartner.realGuid()
                        )
                    } else {
                        DTOSyncObjectUtils.getOnlyActiveDtoFilter(false)
                    }
                contDescr.mUserInfo.addModuleListFragmentUserInfo(
                    ContactListFragment::class.java,
                    Language.trans(R.string.General_All_L),
                    arrayOf(ReflectArgs(null, DTOContact::class.java, contact?.realGuid())),
                    orderByf,
                    wherefActivity
                )
                contDescr.mUserInfo.putInfo(
                    "general_target_activity_class",
                    ContactModuleContainer::class.java
                )
            }
            // The pick flag is on only in create or edit mode. The third flag is always true and
            // the mode comes from modeFromType.
            contDescr.configBaseParams(isCreateOrEdit, false, true, mode)
            contDescr.isLongTapForEditEnabled = isLongTapForEditEnabled
            return contDescr
        }

    internal val contactPhoneDescriptor: BaseRowDescriptor?
        get() {
            // The phone row is built from the activity's contact with the current mode flags and
            // the office phone row id.
            return InlineDescriptorUtils.getContactPhoneDescriptor(
                dtoActivity.contact,
                isDetailType,
                isEditableByScreenConfig,
                isLongTapForEditEnabled,
                R.id.mActivityOfficePhone
            )
        }

    // endregion contact

    private val relatedEquipmentsDescriptor: BaseRowDescriptor?
        get() {
            // Related equipment is read from the service call only for assignments on the detail
            // screen. A null or empty list hides the row.
            val equipments =
                if (isDetailType && dtoActivity.isTypeAssignment)
                    getEquipmentsFromRelatedServiceCall(dtoActivity)
                else null

            return if (!equipments.isNullOrEmpty()) {
                getRelatedEquipmentsDescriptor(equipments)
            } else
                null
        }

    private fun getRelatedEquipmentsDescriptor(equipments: List<DTOEquipment?>?): BaseRowDescriptor? {
        if (equipments != null) {
            val title = Language.trans(R.string.related_equipment) ?: ""
            // The row's top-right label shows the equipment count, such as "3" for three
            // equipments. A tap opens the equipment module with a list filtered to exactly these
            // DTOs.
            return ListElementRowDescriptor(title).apply {
                rowIconResId = R.drawable.equipment
                setTopRightLabel(
                    equipments.size.toString(),
                    R.color.text_placeholder_gray
                )

                val activityUserInfo = UserInfo.getActivityUserInfo(
                    EquipmentModuleContainer::class.java,
                    title, null
                ).apply {
                    addModuleListFragmentUserInfo(
                        EquipmentListFragment::class.java,
                        title,
                        null,
                        DTOEquipment.fetchSortStmts(),
                        DBUtilities.createFilterForDTOList(equipments)
                    )
                }
                setUserInfo(activityUserInfo)
            }
        }
        return null
    }

    private val equipmentInsightsDescriptor: BaseRowDescriptor?
        get() {
            val equipment = dtoActivity.equipment
            // The summary button needs an equipment, the detail screen and the equipment-insights
            // setting. A tap opens the summary container bound to the equipment id.
            if (equipment != null && isDetailType && isEquipmentInsightsEnabled()) {
                val title = Language.trans(R.string.generate_summary) ?: ""
                return ButtonDescriptor(title).apply {
                    id = R.id.activityGenerateEquipmentSummary
                    icon = R.drawable.ai_icon

                    setUserInfo(
                        UserInfo.getActivityUserInfo(
                            SummaryContainer::class.java,
                            title,
                            arrayOf(
                                ReflectArgs(
                                    null,
                                    DTOEquipment::class.java,
                                    equipment.id
                                )
                            )
                        )
                    )
                }
            } else {
                return null
            }
        }

    private fun canCreateEquipmentOnActivity(): Boolean =
        isCreateEquipmentModeEnabled()
                && dtoActivity.isTypeAssignment

    private val toolsGroupDescriptors: GroupViewDescriptor?
        get() = toolsDescriptor?.let { InlineDescriptorUtils.createGroup(R.string.tools, it) }

    private val toolsDescriptor: BaseRowDescriptor?
        get() = runBlocking {
            if (!DTOUsedToolUtils.hasReadPermissionsForUsedTools())
                return@runBlocking null

            if (!dtoActivity.isTypeAssignment)
                return@runBlocking null

            val numAssignments = getToolAssignmentCount(dtoActivity.realGuid())
            val numUsedTools = DTOUsedToolUtils.getUsedToolCount(dtoActivity.realGuid())

            val rowDescriptor =
                ListElementRowDescriptor(R.string.tools).apply {
                    rowIconResId = R.drawable.equipment
                    // The label puts both counts together as "assignments - used tools". For
                    // example, two tool assignments and five used tools show "2 - 5".
                    setTopRightLabel(
                        "$numAssignments - $numUsedTools",
                        R.color.text_placeholder_gray
                    )
                    setUserInfo(
                        UserInfo.getActivityUserInfo(
                            ToolsModuleContainer::class.java,
                            Language.trans(R.string.tools), null
                        )
                    )

                    // Tools are read-only when the assignment is locked or the activity is closed.
                    val isReadOnly = DTOActivityUtils.isAssignmentLocked(dtoActivity) ||
                            DTOActivityUtils.isActivityClosed(dtoActivity)
                    userInfo.putInfo("ToolsModuleContainer.isReadOnly", isReadOnly)
                }

            // Both tabs are bound to this activity's guid through the same parameters and share
            // the used-tool sort.
            val tabParams = arrayOf(ReflectArgs(DTOActivity::class.java, dtoActivity.realGuid()))

            val usedToolSortStmt = DTOUsedToolUtils.toolsSortStmt
            // The reserved-tools tab is built only with OWN-or-ALL read permission on tool
            // assignments. Otherwise null is passed in its place.
            val reservedTabsUserInfo =
                if (GalderelApplication.getPermissions()
                        .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TOOLASSIGNMENT)
                ) {
                    val reservedTabTitle = Language.trans(R.string.reserved_tools_tab)
                    val reservedToolJoinStmt = getReservedToolsJoinStmt()
                    UserInfo.getModuleListFragmentUserInfo(
                        ReservedToolListFragment::class.java,
                        reservedTabTitle,
                        tabParams,
                        reservedToolJoinStmt,
                        usedToolSortStmt,
                        DTOActivityUtils.getReservedToolsFilter(dtoActivity.realGuid())
                    )
                } else
                    null

            val usedTabTitle = Language.trans(R.string.used_tools_tab)
            val usedToolJoinStmt = DTOUsedToolUtils.usedToolsJoinStmt
            val usedToolsTabUserInfo = UserInfo.getModuleListFragmentUserInfo(
                UsedToolListFragment::class.java,
                usedTabTitle,
                tabParams,
                usedToolJoinStmt,
                usedToolSortStmt,
                DTOUsedToolUtils.getUsedToolsFilter(dtoActivity.realGuid())
            )

            rowDescriptor.userInfo.addModuleListFragmentUserInfo(
                reservedTabsUserInfo,
                usedToolsTabUserInfo
            )

            rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled

            return@runBlocking rowDescriptor
        }

    private fun getSupportingTechniciansDescriptors(isScreenConfig: Boolean): GroupViewDescriptor? {
        // Supporting persons exclude the crew lead and are sorted by last name. Kotlin's sortedBy
        // puts null last names first.
        val supportingTechnicians = getSupportingPersonsWithoutCrewLead(dtoActivity)
            ?.sortedBy { it.lastName }

        // The group is hidden when nobody is supporting the activity.
        if (supportingTechnicians.isNullOrEmpty())
            return null

        val childrenListViewTitle = Language.trans(R.string.supporting_technicians)

        // The "show more" link opens the person module with a supporting-technician list filtered
        // to the same persons, sorted by the person sort.
        val moduleUI =
            UserInfo.getModuleUserInfo(
                PersonModuleContainer::class.java,
                childrenListViewTitle, null, false
            )

        val filterStatement = DBUtilities.createFilterForDTOList(supportingTechnicians)
        val sortStatement = DTOPersonUtils.fetchSortStmt()

        moduleUI.addModuleListFragmentUserInfo(
            SupportingTechnicianListFragment::class.java,
            childrenListViewTitle,
            null,
            sortStatement,
            filterStatement
        )

        // The expandable list shows each person with the people icon, opens the person detail, and
        // labels rows through SupportingTechnicianLabelMapper. The screen-config flag decides
        // which layout the group is built for.
        return InlineDescriptorUtils.createExpandableListGroup(
            this,
            ObjectListDescriptorContext(
                supportingTechnicians,
                DTOPerson::class.java,
                PersonDetailContainer::class.java,
                R.drawable.people,
                String.empty(),
                R.id.activitySupportingTechnicians,
                0,
                SupportingTechnicianLabelMapper,
                showMoreUserInfo = moduleUI,
                listItemConfiguration = DtoListItemConfiguration(
                    SupportingTechniciansFlagFalse,
                    SupportingTechniciansFlagFalseSecond,
                    SupportingTechniciansFlagFalseThird
                )
            ), isScreenConfig, R.string.supporting_technicians,
        )
    }

    private fun getPlanningGroupDescriptors(): GroupViewDescriptor? {
        // Planning rows in order: start, end, duration, reminder, shift. Each hides itself for the
        // current mode.
        return InlineDescriptorUtils.createGroup(
            R.string.planning,
            startDateDescriptor, getEndDateDescriptor(), getCountTimeDescriptor(), getReminderDescriptor(), getShiftDescriptor()
        )
    }

    internal val startDateDescriptor: BaseRowDescriptor?
        get() {
            val startDateTime = dtoActivity.startDateTime
            // A detail screen shows no start date row when none is set.
            if (isDetailType && startDateTime == 0L) {
                return null
            }
            // The start row is editable in create or edit and required only for assignments. It is
            // passed to validateActivityStartEndDateTime together with the activity before the
            // layout flags are set.
            val dateTimeDescriptor = DateTimeDescriptor()
            dateTimeDescriptor.setInlineMode(true)
            dateTimeDescriptor.setDateLabelResId(R.string.CreateActivity_StartDate_L)
            dateTimeDescriptor.setTimeLabelResId(R.string.start_time)
            dateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(startDateTime))
            dateTimeDescriptor.setId(R.id.mActivityStartDate)
            dateTimeDescriptor.setEditable(isCreateOrEdit)
            dateTimeDescriptor.setRequired(dtoActivity.isTypeAssignment)
            IDescriptorUtils.validateActivityStartEndDateTime(dtoActivity, dateTimeDescriptor)
            dateTimeDescriptor.setBlankSpaceWhenNoIcon(true)
            dateTimeDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled)
            return dateTimeDescriptor
        }

    internal fun getEndDateDescriptor(): BaseRowDescriptor? {
        val endDateDescriptor: BaseRowDescriptor?
        val endTime = dtoActivity.endDateTime
        // The detail screen hides an end date of 0. Other modes always show the row so an end can
        // be entered.
        if (!isDetailType() || endTime != 0L) {
            val dateTimeDescriptor = DateTimeDescriptor()
            dateTimeDescriptor.setInlineMode(true)
            dateTimeDescriptor.setDateLabelResId(R.string.CreateActivity_EndDate_L)
            dateTimeDescriptor.setTimeLabelResId(R.string.end_time)
            dateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(endTime))
            dateTimeDescriptor.setId(R.id.mActivityEndDate)
            dateTimeDescriptor.isEditable = isCreateOrEdit()
            dateTimeDescriptor.setRequired(dtoActivity.isTypeAssignment)

            IDescriptorUtils.validateActivityStartEndDateTime(dtoActivity, dateTimeDescriptor)

            dateTimeDescriptor.setBlankSpaceWhenNoIcon(true)
            dateTimeDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled())
            endDateDescriptor = dateTimeDescriptor
        } else {
            endDateDescriptor = null
        }
        return endDateDescriptor
    }

    internal fun getCountTimeDescriptor(): BaseRowDescriptor? {
        var countTimeDescriptor: TextInputInlineDescriptor? = null
        val endTime = dtoActivity.endDateTime
        // The duration appears only when the end is strictly after the start. Equal times, or an
        // unset end of 0 against a set start, give no row.
        if (endTime > dtoActivity.startDateTime) {
            val textInputInlineDescriptor = TextInputInlineDescriptor(
                Language.trans(R.string.ActivityDetails_Duration_L).orEmpty(),
                TimeUtil.formatDuration(dtoActivity.startDateTime, dtoActivity.endDateTime)
            )
            textInputInlineDescriptor.id = R.id.mActivityDuration
            textInputInlineDescriptor.setBlankSpaceWhenNoIcon(true)
            textInputInlineDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled()
            countTimeDescriptor = textInputInlineDescriptor
        }
        return countTimeDescriptor
    }

    internal fun getReminderDescriptor(): BaseRowDescriptor? {
        val reminderDescriptor: DropDownRowDescriptor
        // The detail screen hides the reminder when reminderDateTime is 0. Other modes hide it
        // while no start is set, because the reminder is tied to the start.
        if (isDetailType() && dtoActivity.reminderDateTime == 0L) {
            return null
        }
        if (!isDetailType() && dtoActivity.startDateTime == 0L) {
            return null
        }
        val title: String?
        val valueWhenNoItems: String
        if (isDetailType()) {
            title = Language.trans(R.string.ActivityDetails_ReminderDate_L)
            // reminderDateTime is subtracted from the start, so it acts as an offset before the
            // start. With millisecond times, an offset of 900000 shows a moment fifteen minutes
            // before the start.
            valueWhenNoItems = TimeUtil.toLocalDateTimeString(
                dtoActivity.startDateTime
                        - dtoActivity.reminderDateTime
            )
        } else {
            title = Language.trans(R.string.CreateActivity_ReminderDate_L)
            valueWhenNoItems = dtoActivity.pickReminderDateTimeString()
        }

        reminderDescriptor = DropDownRowDescriptor(title!!)
        reminderDescriptor.valueWhenNoItems = valueWhenNoItems
        reminderDescriptor.id = R.id.mActivityReminder
        reminderDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled()
        // Only create and edit modes get the reminder choices and make the row editable.
        if (isCreateOrEdit()) {
            reminderDescriptor.items = dtoActivity.pickReminderDateTimeDescriptor()
            reminderDescriptor.isEditable = true
        }
        return reminderDescriptor
    }

    internal fun getShiftDescriptor(): BaseRowDescriptor? {
        // The shift row appears only on the detail screen for a shift with a non-empty name, and
        // it is never editable.
        if (isDetailType() && dtoActivity.shift != null && !dtoActivity.shift?.name.isNullOrEmpty()) {
            val shiftDescriptor = TextInputInlineDescriptor(
                R.string.shift,
                dtoActivity.shift?.name
            )
            shiftDescriptor.setBlankSpaceWhenNoIcon(true)
            shiftDescriptor.setId(R.id.activityShift)
            shiftDescriptor.isEditable = false
            shiftDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled()
            return shiftDescriptor
        }
        return null
    }

    /**
     * The default remarks group always passes false as the detail flag for the notes row. The
     * screen-config key "activity.remarks" passes the real detail flag instead.
     */
    private fun getRemarksGroupDescriptors() =
        InlineDescriptorUtils.createGroup(
            R.string.remarks,
            getNotesDescriptor(
                dtoActivity.remarks, MAX_REMARKS_LENGTH,
                false, R.id.mActivityNotes
            ), getVoiceNoteDescriptor()
        )

    internal fun getVoiceNoteDescriptor(): BaseRowDescriptor? {
        var voiceNoteDescriptor: ObjectPickerDescriptor? = null
        // The voice note row exists only in create mode when the user has ALL-or-OWN create
        // permission.
        if (isCreateType() && hasPermissioForCreateValueALLOrOwn()) {
            val voiceNoteAttachment: DTOAttachment? = dtoActivity.fetchVoiceAttachment()
            // The picker is set to pick audio and attach it to this activity's guid. It points at
            // any existing voice attachment, whose file name becomes the row value.
            val voiceNoteInfo = UserInfo.getPickerAttachmentUserInfo(
                Language.trans(R.string.SCDet_Activity_Attachments_F),
                arrayOf(ReflectArgs(null, DTOAttachment::class.java, voiceNoteAttachment?.realGuid())),
                EnumAttachmentType.PICK_AUDIO,
                DTOActivity::class.java,
                dtoActivity.realGuid(),
                true,
                false
            )
            voiceNoteDescriptor = ObjectPickerDescriptor(
                R.string.Activity_FollowUpsVoiceNote_L,
                voiceNoteAttachment?.fileName
            )
            voiceNoteDescriptor.iconResId = R.drawable.ic_mic_on
            voiceNoteDescriptor.setId(R.id.mActivityVoiceNote)
            voiceNoteDescriptor.setUserInfo(voiceNoteInfo)
            voiceNoteDescriptor.configBaseParams(
                true,
                false,
                true,
                IDescriptor.ActionModeType.MODE_PICK
            )
        }
        return voiceNoteDescriptor
    }

    // region Attachments group

    private fun getAttachmentsGroupAsRowForScreenConfig(): GroupAsRowViewDescriptor? {
        // Wraps the screen-config attachment group as a single row. It returns null when there are
        // no attachment rows.
        val groupDescriptor = getAttachmentsGroupDescriptors(true)
        return if (groupDescriptor == null) {
            null
        } else {
            GroupAsRowViewDescriptor(groupDescriptor)
        }
    }

    private fun getAllAttachmentsDescriptor(
        dto: DTOSyncObject,
        type: DTOAttachment.EnumAttachmentObjectType
    ): List<BaseRowDescriptor>? {
        // A temporary group only collects rows. Its row list is the result and the group itself is
        // discarded.
        val group = GroupViewDescriptor()
        if (isCreateOrEdit()) {
            // Create and edit modes add the creation rows for the dto's class and id, and each
            // attachment passes through the all-attachments filter.
            InlineDescriptorUtils.addAllAttachmentsCreationDescriptors(
                group,
                dto.javaClass,
                dto.id,
                type,
                isLongTapForEditEnabled()
            ) { attachment -> ActivityInlineDescriptorAllAttachmentsFilter(this).invoke(attachment) }
        } else {
            // Other modes fetch the ACTIVITY attachments for the dto's guid and add them through
            // the nested filter.
            val attachments = fetchAllAttachments(
                dto.realGuid(), DTOAttachment.EnumAttachmentObjectType.ACTIVITY, true, false
            )

            InlineDescriptorUtils.addAttachmentDescriptors(
                group,
                attachments,
                dto.javaClass,
                dto.id,
                false,
                isLongTapForEditEnabled()
            ) { attachment -> ActivityInlineDescriptorAllAttachmentsNestedFilter(this).invoke(attachment) }
        }

        return group.rowDescriptors
    }

    // endregion

    // region Reserved materials group

    private fun getReservedMaterialsGroupDescriptors(): GroupViewDescriptor? {
        // Reserved materials appear only on the detail screen and only when the reserved materials
        // row exists.
        var reservedMaterialsGroupDescriptor: GroupViewDescriptor? = null
        if (isDetailType()) {
            val reservedMaterialsDescriptor = this.reservedMaterialsDescriptor
            if (reservedMaterialsDescriptor == null) {
                return null
            }
            reservedMaterialsGroupDescriptor = InlineDescriptorUtils.createGroup(
                R.string.reserved_materials_title,
                reservedMaterialsDescriptor
            )
        }
        return reservedMaterialsGroupDescriptor
    }

    // endregion

    // region Check in group

    private fun getCheckInGroupDescriptor(): GroupViewDescriptor? {
        // The check-in group holds one time row, which is null unless the detail-screen conditions
        // hold.
        return InlineDescriptorUtils.createGroup(
            R.string.check_in,
            getCheckInTimeRowDescriptor()
        )
    }

    private fun getCheckInTimeRowDescriptor(): BaseRowDescriptor? {
        var checkInDescriptor: BaseRowDescriptor? = null
        // Check-in time needs the detail screen, an assignment, OWN-or-ALL read permission on
        // check-ins, and an available check-in for the current user. It shows that check-in's
        // creation time.
        if (isDetailType()) {
            if (dtoActivity.isTypeAssignment && DTOCheckIn.hasPermissionsForReadWithValueOWNorALL()) {
                val checkIn: DTOCheckIn? = dtoActivity.fetchCheckInObjectForCurrentUser()
                if (checkIn != null && checkIn.getDTOAvailable()) {
                    val checkInTime = TimeUtil.toLocalDateTimeString(checkIn.createDateTime)
                    val rowDescriptor = TextInputInlineDescriptor(R.string.CheckIn_TimeTitle, checkInTime)
                    rowDescriptor.setBlankSpaceWhenNoIcon(true)
                    rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled()
                    checkInDescriptor = rowDescriptor
                }
            }
        }
        return checkInDescriptor
    }

    // endregion

    fun getChecklistAssignmentsGroupDescriptor(relatedObjectId: String): GroupViewDescriptor? {

        // One row per predefined checklist assignment of the given object. Only the first row gets
        // the checklist icon, and every row is set to pick mode.
        val predefinedChecklistAssignmentList =
            DBUtilities.fetchAllPredefinedChecklistAssignments(relatedObjectId)

        val checklistRowDescriptors: MutableList<BaseRowDescriptor?> = ArrayList()
        for (i in predefinedChecklistAssignmentList.indices) {
            val predefinedChecklistAssignment = predefinedChecklistAssignmentList[i]

            val rowDescriptor = IDescriptorUtils.getChecklistRowDescriptor(
                ChecklistRowDescriptorInput(
                    predefinedChecklistAssignment.realGuid(),
                    predefinedChecklistAssignment.template,
                    predefinedChecklistAssignment.template?.description,
                    predefinedChecklistAssignment.createDateTime,
                    rowIconResId = if (i == 0) R.drawable.checklists else 0,
                    rowId = R.id.mActivityPredefinedChecklistAssignment,
                    isInline = true,
                    isChecklistAssignment = true,
                    isLongTapForEditEnabled()
                )
            )
            rowDescriptor?.setMode(IDescriptor.ActionModeType.MODE_PICK)
            checklistRowDescriptors.add(rowDescriptor)
        }

        // The group is switched to custom style and gets an "open list" footer. The footer opens
        // all checklist assignments whose parent is the bound activity's guid. When createGroup
        // returns null there is no footer.
        val groupDescriptor = InlineDescriptorUtils.createGroup(
            R.string.EntityPluralName_ChecklistAssignments,
            checklistRowDescriptors
        )
        if (groupDescriptor != null) {
            groupDescriptor.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            val listAllDescriptor: BaseRowDescriptor = ListGroupFooterDescriptor(R.string.open_list)
            listAllDescriptor.setUserInfo(
                UserInfo.getActivityUserInfo(
                    ChecklistAssignmentModuleContainer::class.java,
                    Language.trans(R.string.ChecklistAssignment_AllPlural),
                    null
                )
            )
            listAllDescriptor.getUserInfo().addModuleListFragmentUserInfo(
                ChecklistAssignmentListFragment::class.java,
                null,
                null,
                null,
                getAllChecklistAssignmentByParentId(dtoActivity.realGuid())
            )
            groupDescriptor.add(listAllDescriptor)
        }
        return groupDescriptor
    }

    //region modules descriptions

    val reservedMaterialsDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.getReservedMaterialsDescriptor(dtoActivity, isLongTapForEditEnabled)

    private val historyGroupDescriptor: GroupViewDescriptor?
        get() = InlineDescriptorUtils.createGroup(
            R.string.PersonStatus_History_L,
            previousActivityDescriptor,
            followUpsDescriptor
        )

    internal val followUpsDescriptor: BaseRowDescriptor?
        get() {
            var elementRowDescriptor: ListElementRowDescriptor? = null
            // Follow-ups appear only on the detail screen and only when at least one activity
            // names this one as previous. The count becomes the top-right label.
            if (isDetailType) {
                val count = DTOActivityUtils.getFollowUpActivitiesCount(dtoActivity.realGuid())
                if (count > 0) {
                    elementRowDescriptor =
                        ListElementRowDescriptor(R.string.Activity_FollowUps_L, R.drawable.followup)
                    elementRowDescriptor.id = R.id.mActivityFollowUps
                    elementRowDescriptor.setTopRightLabel(
                        count.toString(),
                        R.color.text_placeholder_gray
                    )
                    elementRowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                    val userInfo =
                        UserInfo.getActivityUserInfo(
                            ActivityModuleContainer::class.java,
                            Language.trans(R.string.ModulesList_Activities),
                            null
                        )
                    elementRowDescriptor.mUserInfo = userInfo
                    // A tap opens the activity module with an "All" tab. The tab lists activities
                    // whose previousActivity field matches this guid, using the activity sort.
                    userInfo.addModuleListFragmentUserInfo(
                        ActivityListFragment::class.java,
                        Language.trans(R.string.General_All_L),
                        null,
                        DTOActivityUtils.fetchSortStmt(),
                        DTOActivityUtils.fetchAllActivitiesQuery(
                            "previousActivity",
                            dtoActivity.realGuid(),
                            false
                        )
                    )
                }
            }
            return elementRowDescriptor
        }

    internal val previousActivityDescriptor: BaseRowDescriptor?
        get() {
            val previousActivity = dtoActivity.previousActivity
            // The previous activity is shown only while available. Its row is read-only and a tap
            // opens its detail container titled with its module title.
            if (previousActivity != null && previousActivity.dtoAvailable) {

                //Previous activity
                val rowDescriptor = ObjectPickerDescriptor(
                    Language.trans(R.string.ActivityDetails_PreviousActivity_L),
                    IDescriptor.getDetailLabel(previousActivity)
                )
                rowDescriptor.id = R.id.mActivityPreviousActivity
                val args: Array<ReflectArgs> = arrayOf(
                    ReflectArgs(
                        null,
                        DTOActivity::class.java,
                        previousActivity.realGuid()
                    )
                )
                rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                    ActivityDetailContainer::class.java, previousActivity.pickModuleTitle(), args
                )
                rowDescriptor.isEditable = false
                rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                return rowDescriptor
            }
            return null
        }

    private val journalGroupDescriptors: GroupViewDescriptor?
        get() {
            // Each create permission is computed once and passed to both slots that take it in its
            // getAll...Descriptor call. The result is the full journal for the detail screen.
            val canCreateEfforts = IDescriptorUtils.canCreateEfforts(this, dtoActivity)
            val canCreateMileage = IDescriptorUtils.canCreateMileages(this, dtoActivity)
            val canCreateMaterials = IDescriptorUtils.canCreateMaterials(this, dtoActivity)
            val canCreateExpenses = IDescriptorUtils.canCreateExpenses(this, dtoActivity)
            val canCreatePurchaseOrders = IDescriptorUtils.canCreatePurchaseOrders(this, dtoActivity)
            return InlineDescriptorUtils.createGroup(
                R.string.journal,
                IDescriptor.getAllEffortsDescriptor(
                    dtoActivity,
                    R.id.mactivityAllEfforts,
                    true,
                    canCreateEfforts,
                    isLongTapForEditEnabled,
                    canCreateEfforts
                ),
                IDescriptor.getAllMileagesDescriptor(
                    dtoActivity,
                    R.id.mactivityAllMileages,
                    true,
                    canCreateMileage,
                    isLongTapForEditEnabled,
                    canCreateMileage
                ),
                IDescriptor.getAllMaterialsDescriptor(
                    dtoActivity,
                    R.id.mactivityAllMaterials,
                    true,
                    canCreateMaterials,
                    isLongTapForEditEnabled,
                    canCreateMaterials
                ),
                IDescriptor.getAllExpensesDescriptor(
                    dtoActivity,
                    R.id.mactivityAllExpenses,
                    true,
                    canCreateExpenses,
                    isLongTapForEditEnabled,
                    canCreateExpenses
                ),
                IDescriptor.getAllPurchaseOrdersDescriptor(
                    dtoActivity,
                    R.id.activityAllPurchaseOrders,
                    true,
                    canCreatePurchaseOrders,
                    isLongTapForEditEnabled,
                    canCreatePurchaseOrders
                )
            )
        }

    private val serviceAssignmentGroupDescriptors: GroupViewDescriptor?
        get() = InlineDescriptorUtils.createGroup(
            R.string.ServiceAssignment_DisplayName,
            serviceAssignmentDescriptor
        )

    internal val serviceAssignmentDescriptor: BaseRowDescriptor?
        get() {
            // Create mode loads the assignment through fetchServiceAssignmentOrDelete. Other modes
            // read it through DTOActivityUtils. No assignment means no row.
            val serviceAssignment =
                if (isCreateType)
                    dtoActivity.fetchServiceAssignmentOrDelete()
                else
                    DTOActivityUtils.fetchServiceAssignment(dtoActivity)
            if (serviceAssignment == null) return null
            //serviceAssignment
            val userInfo: UserInfo
            // The detail screen opens the assignment detail in show mode. Create and edit open it
            // with a create or edit title, plus the responsible guid when one is loaded.
            if (isDetailType) {
                val args: Array<ReflectArgs> = arrayOf(
                    ReflectArgs(
                        null, DTOServiceAssignment::class.java, serviceAssignment.realGuid()
                    )
                )
                userInfo = UserInfo.getActivityUserInfo(
                    ServiceAssignmentDetailContainer::class.java,
                    Language.trans(R.string.ServiceAssignment_DisplayName),
                    args
                )
            } else {
                val args: Array<ReflectArgs> = arrayOf(
                    ReflectArgs(
                        null, DTOServiceAssignment::class.java, serviceAssignment.realGuid()
                    )
                )
                userInfo = UserInfo.getActivityUserInfo(
                    ServiceAssignmentDetailContainer::class.java,
                    Language.trans(if (isCreateType) R.string.CreateServiceAssignment_Title_L else R.string.General_EditServiceAssignmentObject_T),
                    args
                )
                val responsible = dtoActivity.loadResponsible()
                if (responsible != null)
                    userInfo.putInfo(
                        "responsibleId", responsible.realGuid()
                    )
            }
            val rowDescriptor = ObjectPickerDescriptor(R.string.ServiceAssignment_Details, null)
            rowDescriptor.setId(R.id.mActivityServiceAssignmentDetails)
            rowDescriptor.userInfo = userInfo
            if (isDetailType) {
                rowDescriptor.mode = IDescriptor.ActionModeType.MODE_SHOW
                rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
            } else {
                rowDescriptor.mode = IDescriptor.ActionModeType.MODE_PICK

                val settings = GalderelApplication.getCompanySettings(false)
                // The pick flag is on and the last flag off. The middle flag is true only when
                // company settings exist, an on-site leader is not optional, and the assignment
                // cannot yet be saved.
                rowDescriptor.configBaseParams(
                    true,
                    settings != null && !settings.isLeaderOnSiteOptional && !serviceAssignment.canBeSaved(),
                    false
                )
            }
            return rowDescriptor
        }

    private val checkoutReportAttachments: List<BaseRowDescriptor>?
        get() {
            // Checkout attachments are collected in a throwaway group through the checkout-report
            // filter. The resulting row list may be null.
            val groupViewDescriptor = GroupViewDescriptor()
            InlineDescriptorUtils.addAttachmentDescriptors(
                groupViewDescriptor,
                fetchCheckoutAttachments(dtoActivity.realGuid()),
                DTOActivity::class.java,
                dtoActivity.realGuid(),
                false,
                isLongTapForEditEnabled,
                { attachment -> ActivityInlineDescriptorCheckoutReportAttachmentsFilter(this).invoke(attachment) }
            )
            return groupViewDescriptor.rowDescriptors
        }

    internal val checkoutDetailsDescriptor: BaseRowDescriptor?
        get() {
            // Single-checkout details appear only for a checked-out assignment on the detail
            // screen. The value is the signature name, and a tap opens the checkout detail with
            // the activity guid under "dto_related_guid".
            if (isDetailType && dtoActivity.isTypeAssignment && dtoActivity.checkedOut) {
                val checkout =
                    dtoActivity.fetchAssignmentServiceCheckout(false)
                if (checkout != null) {

                    //show signature
                    val signature = checkout.fetchSignature()
                    val rowDescriptor = ObjectPickerDescriptor(
                        Language.trans(R.string.Show_Checkout_Details),
                        signature?.name
                    )
                    rowDescriptor.iconResId = R.drawable.ic_checkout
                    rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                    val args: Array<ReflectArgs> = arrayOf(
                        ReflectArgs(
                            null, DTOServiceCheckout::class.java, checkout.realGuid()
                        )
                    )
                    val userInfo = UserInfo.getActivityUserInfo(
                        ServiceCheckoutDetailContainer::class.java,
                        dtoActivity.subject,
                        args
                    )
                    rowDescriptor.mUserInfo = userInfo
                    userInfo.putInfo("dto_related_guid", dtoActivity.realGuid())
                    return rowDescriptor
                }
            }
            return null
        }

    internal val groupCheckoutDetailsDescriptor: BaseRowDescriptor?
        get() {
            // Same as the single checkout row, except that it fetches the group checkout by
            // passing true, and it has its own row id and label.
            if (isDetailType && dtoActivity.isTypeAssignment && dtoActivity.checkedOut) {
                val checkout =
                    dtoActivity.fetchAssignmentServiceCheckout(true)
                if (checkout != null) {
                    //show signature
                    val signature = checkout.fetchSignature()
                    val rowDescriptor = ObjectPickerDescriptor(
                        Language.trans(R.string.Show_GroupCheckout_Details),
                        signature?.name
                    )
                    rowDescriptor.iconResId = R.drawable.ic_checkout
                    rowDescriptor.id = R.id.mActivityGroupCheckoutDetails
                    rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                    val args: Array<ReflectArgs> = arrayOf(
                        ReflectArgs(
                            null, DTOServiceCheckout::class.java, checkout.realGuid()
                        )
                    )
                    val userInfo = UserInfo.getActivityUserInfo(
                        ServiceCheckoutDetailContainer::class.java,
                        dtoActivity.subject,
                        args
                    )
                    rowDescriptor.mUserInfo = userInfo
                    userInfo.putInfo("dto_related_guid", dtoActivity.realGuid())
                    return rowDescriptor
                }
            }
            return null
        }

    //endregion

    internal val feedbackCodeDescriptors: List<BaseRowDescriptor?>?
        get() {
            // Feedback rows need read permission and a non-empty guid. The group is created only
            // when feedback exists, so the result stays null otherwise.
            val mDtoGuid = dtoActivity.realGuid()
            var groupRowDescriptor: GroupViewDescriptor? = null
            if (DTOActivityUtils.hasReadFeedbackPermissions() && mDtoGuid.isNotNullOrEmpty()) {
                val dtoActivityFeedbackList =
                    DTOActivityFeedback.fetchForActivity(mDtoGuid)
                if (dtoActivityFeedbackList.isNotEmpty()) {
                    groupRowDescriptor = GroupViewDescriptor()
                    for (i in dtoActivityFeedbackList.indices) {
                        val dtoActivityFeedback =
                            dtoActivityFeedbackList[i]
                        // Internal feedback shows a bracketed "internal" marker instead of its
                        // external text.
                        var dtoActivityFbValue =
                            if (dtoActivityFeedback.internal) {
                                "(" + Language.trans(R.string.General_Internal) + ")"
                            } else {
                                dtoActivityFeedback.externalText
                            }

                        val dtoActivityFbKey = dtoActivityFeedback.composedCode ?: ""
                        // The row is built with the current value before the variable is reused
                        // for the title below. Reassigning the string does not change the row's
                        // value.
                        val elementRowDescriptor =
                            ListElementRowDescriptor(dtoActivityFbKey, dtoActivityFbValue)
                        // Only the first feedback row carries the feedback icon.
                        if (i == 0) {
                            elementRowDescriptor.rowIconResId = R.drawable.activity_feedback
                        }
                        elementRowDescriptor.setId(R.id.activityFeedbacks)
                        elementRowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled

                        val userInfoBuilder = UserInfoBuilder()
                        userInfoBuilder.setActivityReflectArguments(
                            null,
                            DTOActivityFeedback::class.java,
                            dtoActivityFeedback.realGuid()
                        )
                        dtoActivityFbValue =
                            Language.trans(R.string.ActivityFeedback_Title_L) ?: ""
                        userInfoBuilder.setTargetActivity(
                            dtoActivityFbValue,
                            ActivityFeedbackDetailsContainer::class.java,
                            1
                        )
                        elementRowDescriptor.setUserInfo(userInfoBuilder.build())
                        elementRowDescriptor.getUserInfo().putInfo(
                            "dto_related_class",
                            DTOActivity::class.java
                        )
                        // Edit mode puts the feedback object under "eraseObject" and turns on the
                        // third flag of configBaseParams.
                        if (isEditType) {
                            elementRowDescriptor.getUserInfo()
                                .putInfo("eraseObject", dtoActivityFeedback)
                        }
                        elementRowDescriptor.configBaseParams(false, false, isEditType)
                        groupRowDescriptor.add(elementRowDescriptor)
                    }
                }
            }
            return groupRowDescriptor?.getRowDescriptors()
        }

    /** Descriptor for checkout condition message*/
    override fun getMandatoryDetailDescriptors(): List<BaseGroupDescriptor?> {
        // Always returns a list with one group, which wraps the checkout-condition banner with
        // zero top margin. The group may hold a null row when no banner applies.
        return listOf(
            IDescriptor.CreateGroupViewDescriptor(
                getCheckoutConditionsDescriptor()
            )?.apply { setMarginTop(0) }
        )
    }

    /**
     * Descriptor for checkout condition message.
     * If there is a message that informs the end user that the assignment cannot be checked out anymore.
     * Otherwise, depending on the missing conditions status a success or warning message is shown.
     */
    private fun getCheckoutConditionsDescriptor(): BaseRowDescriptor? {
        // The banner needs a loaded checkout condition, an assignment that is not locked, and a
        // status other than CLOSED.
        var descriptor : SimpleTextRowDescriptor?

        dtoActivity.loadServiceCheckoutCondition()?.let { condition ->
            if (!DTOActivityUtils.isAssignmentLocked(dtoActivity) &&
                DTOActivityUtils.ActivityStatusType.CLOSED.name != dtoActivity.status
            ) {
                val missingConditions =
                    DTOActivityUtils.getMissingServiceAssignmentCheckoutConditions(dtoActivity)
                // With no missing conditions the banner shows the pass message on green. Otherwise
                // an invalid condition shows its own error message, and the rest list the missing
                // conditions through the parser.
                descriptor = if (missingConditions.isEmpty()) {
                    SimpleTextRowDescriptor(R.string.missing_conditions_top_message_pass).apply {
                        backgroundColorResId = R.color.green
                    }
                } else {
                    SimpleTextRowDescriptor(
                        if (condition is InvalidServiceAssignmentCheckoutCondition) {
                            condition.checkoutConditionErrorMessage
                        } else {
                            ServiceAssignmentCheckoutConditionParser.createMissingConditionsWarningMessage(
                                missingConditions
                            )
                        }
                    )
                }
                descriptor?.id = R.id.activityCheckoutConditions
                return descriptor
            }
        }

        return null
    }

    private val checkInWarningRowDescriptor: BaseRowDescriptor?
        get() {
            // The check-in warning appears only on the detail screen while the activity can still
            // be checked in.
            if (isDetailType) {
                if (DTOActivityUtils.canCheckIn(dtoActivity)) {
                    val descriptor =
                        SimpleTextRowDescriptor(R.string.CheckIn_WarningMessage)
                    descriptor.id = R.id.activityCheckInWarning
                    return descriptor
                }
            }
            return null
        }

    private val cancellationReasonDescriptor: BaseRowDescriptor?
        get() {
            var descriptor: TextInputInlineDescriptor? = null
            // The cancellation reason appears only on the detail screen when one is set. Long tap
            // is always off for it.
            if (!dtoActivity.cancellationReason.isNullOrEmpty() && isDetailType) {
                descriptor = TextInputInlineDescriptor(
                    JavaUtils.getEmptyWhenNull(Language.trans(R.string.cancellation_reason)),
                    dtoActivity.cancellationReason
                )
                descriptor.id = R.id.activityCancellationReason
                descriptor.isLongTapForEditEnabled = false
                descriptor.setBlankSpaceWhenNoIcon(true)
                return descriptor
            }
            return descriptor
        }

    private val serviceProductDescriptor: ObjectPickerDescriptor?
        get() {
            val serviceProduct = dtoActivity.serviceProduct
            // Only create mode shows the row without a service product. Detail and edit hide it
            // while none is set.
            if (serviceProduct == null && (isDetailType || !isCreateType)) {
                return null
            }
            val serviceProductLabel = Language.trans(R.string.service_item)
            val serviceProductValue = IDescriptor.getDetailLabel(serviceProduct)
            val descriptor = ObjectPickerDescriptor(serviceProductLabel, serviceProductValue)
            descriptor.id = R.id.activityServiceProduct
            descriptor.iconResId = R.drawable.material
            descriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
            if (isDetailType) {
                // For DetailType we show ServiceProduct detailsAct
                descriptor.setUserInfo(
                    UserInfo.getActivityUserInfo(
                        ItemDetailContainer::class.java,
                        serviceProductLabel,
                        arrayOf(
                            ReflectArgs(
                                null,
                                DTOItem::class.java,
                                serviceProduct?.realGuid()
                            )
                        )
                    )
                )
            } else if (isCreateType) {
                // For CreateType( except modifyType ) we show List of ServiceProduct

                // It basically moduleContainer => ServiceItemListFragment =>Item Detail Container
                val userInfo = UserInfo.getActivityUserInfo(
                    ServiceItemModuleContainer::class.java,
                    serviceProductLabel,
                    null
                )

                // Tab "All" - List of all Items
                val allWhereClause: String? = DTOItemUtils.predicateForAll(
                    false,
                    null,
                    false,
                    false,
                    false, true
                )
                // In create mode the All and Favorites tabs share the all-items clause. Favorites
                // differs only by the "module_fragment_is_favorite_tab" flag.
                val allUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    ServiceItemListFragment::class.java,
                    Language.trans(R.string.General_All_L),
                    null,
                    null,
                    allWhereClause
                )

                // Tab "InStock" - List of Items in stock
                val inStockWhereClause: String? = DTOItemUtils.predicateForInStock(
                    null,
                    false,
                    null,
                    false,
                    false, true, true
                )
                val inStockUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    ServiceItemListFragment::class.java,
                    Language.trans(R.string.ItemList_InStock_L),
                    null,
                    null,
                    inStockWhereClause
                )

                // Tab "Favorites" - List of favorite Items
                val moduleListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    ServiceItemListFragment::class.java,
                    Language.trans(R.string.General_Favs_L),
                    null,
                    null,
                    allWhereClause
                )
                moduleListFragmentUserInfo.putInfo(
                    "module_fragment_is_favorite_tab",
                    true
                )

                // Tab "ItemGroups" - List of all ItemGroups
                val groupWhereClause = DTOItemUtils.predicateForGroup(true)
                userInfo.addModuleListFragmentUserInfo(
                    allUserInfo,
                    inStockUserInfo,
                    moduleListFragmentUserInfo,
                    UserInfo.getModuleListFragmentUserInfo(
                        ItemGroupListFragment::class.java,
                        Language.trans(R.string.Item_ItemGroups_L),
                        null,
                        DTOItemUtils.fetchGroupSort(),
                        groupWhereClause
                    )
                )
                descriptor.setUserInfo(userInfo)
                descriptor.configBaseParams(
                    true,
                    false,
                    true,
                    IDescriptor.ActionModeType.MODE_PICK
                )
            }
            return descriptor
        }

    override fun canBeSaved(): Boolean {
        // Saving needs a valid header, or a header that has not bound yet, and the superclass
        // checks.
        return (activityHeaderViewInline == null || activityHeaderViewInline!!.isValidValue()) &&
                super.canBeSaved()
    }

    override fun canDeleteSyncedAttachment(attachment: DTOAttachment): Boolean {
        // Whether a synced attachment may be deleted is decided by canDeleteAttachment for this
        // activity.
        return canDeleteAttachment(dtoActivity, attachment)
    }

    override fun isEditAllowed(): Boolean {
        // Editing is allowed only once an activity is bound and that activity reports it can be
        // edited.
        return this::dtoActivity.isInitialized && dtoActivity.canBeEdited()
    }

    // Unsynced attachments may always be deleted, synced ones only when allowed for the activity
    fun canDeleteAttachment(attachment: DTOAttachment): Boolean {
        // Because canDeleteAttachments always returns true in this class, the result reduces to
        // whether the attachment was never synced or the activity allows deleting a synced one.
        return canDeleteAttachments() &&
                (attachment.hasNeverBeenSynced() || canDeleteSyncedAttachment(attachment))
    }

    override fun canDeleteAttachments(): Boolean {
        return true
    }

    override fun isInlineMode(): Boolean {
        // Always inline, which marks every row built here as part of an inline screen.
        return true
    }

    override fun isChecklistDeletionSupported(): Boolean {
        // Checklist deletion is always reported as supported for activities.
        return true
    }

    fun getDto(): DTOActivity? {
        // Declared nullable but returns the lateinit field, so it never returns null and throws if
        // no activity is bound yet.
        return dtoActivity
    }

    /**
     * Helpers that need no bound activity.
     */
    companion object {
        @JvmStatic
        fun fetchObjectsFromNavigationInfo(navInfo: NavigationInfo?): ArrayList<ObjectRef> {
            // Assignment navigation yields its reference only when that reference is a service
            // call. Task and schedule navigation yield any non-null reference. For example, an
            // assignment reference to a business partner returns an empty list.
            if (navInfo is CreateAssignmentNavigationInfo) {
                val objectRef = navInfo.getRefObject()
                if (objectRef != null) {
                    if (DtoObjectType.SERVICECALL.name == objectRef.objectType) {
                        return arrayListOf(objectRef)
                    }
                }
            } else if (navInfo is CreateTaskNavigationInfo) {
                val objectRef = navInfo.refObject
                if (objectRef != null) {
                    return arrayListOf(objectRef)
                }
            } else if (navInfo is ScheduleActivityNavigationInfo) {
                val objectRef = navInfo.refObject
                if (objectRef != null) {
                    return arrayListOf(objectRef)
                }
            }
            return arrayListOf()
        }

        fun getReservedMaterialsUserInfo(
            activityId: String,
            reservedMaterialsList: List<DTOReservedMaterial>
        ): UserInfo {
            // The reserved material module opens with one "All" tab bound to the given activity
            // id.
            val userInfo = UserInfo.getActivityUserInfo(
                ReservedMaterialModuleContainer::class.java,
                Language.trans(R.string.reserved_materials_plural_title),
                null
            )

            val originReflectArg = arrayOf(
                ReflectArgs(
                    null,
                    DTOActivity::class.java,
                    activityId
                )
            )

            val reservedMaterialTableName =
                DBUtilities.getReguarTableName(DTOReservedMaterial::class.java)
            val itemTableName = DBUtilities.getReguarTableName(DTOItem::class.java)
            val warehouseTableName =
                DBUtilities.getReguarTableName(DTOWarehouse::class.java)
            // Reserved materials are joined to their item and warehouse by id, so the list can
            // sort by item code and then warehouse name.
            val joinClause =
                "join $itemTableName on $reservedMaterialTableName.item = $itemTableName.id join $warehouseTableName on $reservedMaterialTableName.warehouse = $warehouseTableName.id"
            // Only the given reserved materials are listed, through an id filter qualified with
            // the reserved-material table name.
            val idListFilterString = DBUtilities.createFilterForDTOList(
                reservedMaterialTableName,
                reservedMaterialsList
            )
            val moduleListFragmentUserInfo = userInfo.addModuleListFragmentUserInfo(
                ReservedMaterialListFragmentNew::class.java,
                Language.trans(R.string.General_All_L),
                originReflectArg,
                joinClause,
                "$itemTableName.code, $warehouseTableName.name",
                idListFilterString
            )
            // The flag goes on the tab info returned by addModuleListFragmentUserInfo, which turns
            // on multi-selection in that list.
            moduleListFragmentUserInfo.putInfo(
                "multi_selection_enabled_key",
                true
            )
            return userInfo
        }
    }
}
