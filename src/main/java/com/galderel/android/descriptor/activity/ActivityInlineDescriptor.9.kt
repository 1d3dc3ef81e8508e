package com.galderel.android.descriptor.activity

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.SimpleTextRowDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.InvalidServiceAssignmentCheckoutCondition
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOItemUtils
import com.galderel.android.entities.util.canDeleteAttachment
import com.galderel.android.entities.util.loadServiceCheckoutCondition
import com.galderel.android.modules.act.feedback.ActivityFeedbackDetailsContainer
import com.galderel.android.modules.act.header.ActivityHeaderViewInline
import com.galderel.android.modules.item.ItemDetailContainer
import com.galderel.android.modules.item.ItemGroupListFragment
import com.galderel.android.modules.item.service_item.ServiceItemListFragment
import com.galderel.android.modules.item.service_item.ServiceItemModuleContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialListFragmentNew
import com.galderel.android.modules.reservedMaterial.ReservedMaterialModuleContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.ServiceAssignmentCheckoutConditionParser
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

open class ActivityInlineDescriptor :
    ScreenConfigurableDescriptor<DTOActivity>() {

    private var activityHeaderViewInline: ActivityHeaderViewInline? = null
    private lateinit var dtoActivity: DTOActivity

    internal val feedbackCodeDescriptors: List<BaseRowDescriptor?>?
        get() {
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
                        var dtoActivityFbValue =
                            if (dtoActivityFeedback.internal) {
                                "(" + Language.trans(R.string.General_Internal) + ")"
                            } else {
                                dtoActivityFeedback.externalText
                            }

                        // A feedback without a composed code gets an empty key rather than null,
                        // so the row descriptor always receives a string.
                        val dtoActivityFbKey = dtoActivityFeedback.getComposedCode() ?: ""
                        val elementRowDescriptor =
                            ListElementRowDescriptor(dtoActivityFbKey, dtoActivityFbValue)
                        if (i == 0) {
                            // Only the first feedback row carries the icon, so the group shows a
                            // single icon at its top.
                            elementRowDescriptor.setRowIconResId(R.drawable.activity_feedback)
                        }
                        elementRowDescriptor.setId(R.id.activityFeedbacks)
                        elementRowDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled)

                        val userInfoBuilder = UserInfoBuilder()
                        userInfoBuilder.setActivityReflectArguments(
                            null,
                            DTOActivityFeedback::class.java,
                            dtoActivityFeedback.realGuid()
                        )
                        // The variable is reused here: from this point it holds the title of the
                        // feedback details screen, not the row's value, which was already passed
                        // to the row above.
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
                        // The feedback object is attached for erasing only in edit mode; other
                        // modes give the row nothing to delete.
                        if (isEditType) {
                            elementRowDescriptor.getUserInfo()
                                .putInfo("eraseObject", dtoActivityFeedback)
                        }
                        elementRowDescriptor.configBaseParams(false, false, isEditType)
                        groupRowDescriptor.add(elementRowDescriptor)
                    }
                }
            }
            // Null, not an empty list, when feedback cannot be read, the activity has no guid, or
            // it has no feedback.
            return groupRowDescriptor?.getRowDescriptors()
        }

    /** Descriptor for checkout condition message*/
    override fun getMandatoryDetailDescriptors(): List<BaseGroupDescriptor?> {
        // The list always has one entry, which is null when no checkout condition row applies.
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
        var descriptor : SimpleTextRowDescriptor?

        loadServiceCheckoutCondition(dtoActivity)?.let { condition ->
            if (!DTOActivityUtils.isAssignmentLocked(dtoActivity) &&
                DTOActivityUtils.ActivityStatusType.CLOSED.name != dtoActivity.status
            ) {
                val missingConditions =
                    DTOActivityUtils.getMissingServiceAssignmentCheckoutConditions(dtoActivity)
                // An empty list of missing conditions gives the green pass message; otherwise a
                // warning is shown.
                descriptor = if (missingConditions.isEmpty()) {
                    SimpleTextRowDescriptor(R.string.missing_conditions_top_message_pass).apply {
                        setBackgroundColorResId(R.color.green)
                    }
                } else {
                    SimpleTextRowDescriptor(
                        if (condition is InvalidServiceAssignmentCheckoutCondition) {
                            condition.getCheckoutConditionErrorMessage()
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
            if (isDetailType) {
                // The check-in warning is only shown in detail mode and only when the activity can
                // still be checked in.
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
            // The cancellation reason is shown read-only, in detail mode only, and only when a
            // reason is set.
            if (!dtoActivity.cancellationReason.isNullOrEmpty() && isDetailType) {
                descriptor = TextInputInlineDescriptor(
                    JavaUtils.getEmptyWhenNull(Language.trans(R.string.cancellation_reason)),
                    dtoActivity.cancellationReason
                )
                descriptor.id = R.id.activityCancellationReason
                // Long tap for editing is turned off because this row is only displayed, not
                // edited.
                descriptor.setLongTapForEditEnabled(false)
                descriptor.setBlankSpaceWhenNoIcon(true)
                return descriptor
            }
            return descriptor
        }

    private val serviceProductDescriptor: ObjectPickerDescriptor?
        get() {
            val serviceProduct = dtoActivity.serviceProduct
            // A missing service product hides the row in detail mode and in modify mode (neither
            // detail nor create); only create mode shows an empty picker so one can be chosen.
            if (serviceProduct == null && (isDetailType || !isCreateType)) {
                return null
            }
            val serviceProductLabel = Language.trans(R.string.service_item)
            val serviceProductValue = IDescriptor.getDetailLabel(serviceProduct)
            val descriptor = ObjectPickerDescriptor(serviceProductLabel, serviceProductValue)
            descriptor.id = R.id.activityServiceProduct
            descriptor.setIconResId(R.drawable.material)
            descriptor.setLongTapForEditEnabled(isLongTapForEditEnabled)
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
                // Tabs appear in the order given here: All, In stock, Favorites, Item groups.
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
                // Only create mode opens the list in pick mode; detail mode opens the item's own
                // details.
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
        // The header view is checked only once it exists; before that the base rule alone decides.
        return (activityHeaderViewInline == null || activityHeaderViewInline!!.isValidValue) &&
                super.canBeSaved()
    }

    override fun canDeleteSyncedAttachment(attachment: DTOAttachment): Boolean {
        return canDeleteAttachment(dtoActivity, attachment)
    }

    override fun isEditAllowed(): Boolean {
        // Guarded by the initialization check so it returns false instead of throwing when no
        // activity has been loaded yet.
        return this::dtoActivity.isInitialized && dtoActivity.canBeEdited()
    }

    // Unsynced attachments may always be deleted, synced ones only when allowed for the activity
    fun canDeleteAttachment(attachment: DTOAttachment): Boolean {
        return canDeleteAttachments() &&
                (attachment.hasNeverBeenSynced() || canDeleteSyncedAttachment(attachment))
    }

    override fun canDeleteAttachments(): Boolean {
        return true
    }

    override fun isInlineMode(): Boolean {
        return true
    }

    override fun isChecklistDeletionSupported(): Boolean {
        return true
    }

    override fun getDto(): DTOActivity? {
        // Accessing this before the activity is set throws, since the field is lateinit.
        return dtoActivity
    }

    companion object {
        /**
         * Builds the screen for the reserved materials of one activity, with a single "All" tab
         * limited to the given materials.
         */
        fun getReservedMaterialsUserInfo(
            activityId: String,
            reservedMaterialsList: List<DTOReservedMaterial>
        ): UserInfo {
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
            // Joins items and warehouses so the list can be sorted by item code and warehouse
            // name.
            val joinClause =
                "join $itemTableName on $reservedMaterialTableName.item = $itemTableName.id join $warehouseTableName on $reservedMaterialTableName.warehouse = $warehouseTableName.id"
            // Restricts the list to the ids of the given reserved materials.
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
            // The reserved materials list allows selecting several rows at once.
            moduleListFragmentUserInfo.putInfo(
                "multi_selection_enabled_key",
                true
            )
            return userInfo
        }
    }
}
