package com.galderel.android.descriptor.activity

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dtoData.DTOActivityData
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.fetchCheckoutAttachments
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityListFragment
import com.galderel.android.modules.act.ActivityModuleContainer
import com.galderel.android.modules.checkout.ServiceCheckoutDetailContainer
import com.galderel.android.modules.serviceAssignment.ServiceAssignmentDetailContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

/**
 * Activity-specific row and group descriptors. Every getter builds a fresh descriptor on each read
 * and reads dtoActivity, so none may be accessed before dtoActivity is assigned.
 */
open class ActivityInlineDescriptor : ScreenConfigurableDescriptor<DTOActivity> {

    /**
     * Must be set before any getter below runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dtoActivity: DTOActivity

    //region modules descriptions

    val reservedMaterialsDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.getReservedMaterialsDescriptor(dtoActivity, isLongTapForEditEnabled)

    /**
     * History groups the previous activity and follow-ups rows; either can be null when it does
     * not apply.
     */
    private val historyGroupDescriptor: GroupViewDescriptor
        get() = InlineDescriptorUtils.createGroup(
            R.string.PersonStatus_History_L,
            previousActivityDescriptor,
            followUpsDescriptor
        )

    internal val followUpsDescriptor: BaseRowDescriptor?
        get() {
            var elementRowDescriptor: ListElementRowDescriptor? = null
            // Follow-ups are shown only on detail screens and only when at least one exists;
            // otherwise null is returned and the group omits the row.
            if (isDetailType) {
                val count = DTOActivityUtils.getFollowUpActivitiesCount(dtoActivity.realGuid())
                if (count > 0) {
                    elementRowDescriptor =
                        ListElementRowDescriptor(R.string.Activity_FollowUps_L, R.drawable.followup)
                    elementRowDescriptor.id = R.id.mActivityFollowUps
                    // The count is the one queried above, so it shows how many follow-ups existed
                    // when the descriptor was built, for example "3".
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
                    // The list opened from this row is filtered to activities whose
                    // previousActivity equals this activity's guid, sorted by the standard
                    // activity sort.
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
            // A reference whose DTO is not available locally gets no row, since the detail screen
            // could not load it.
            if (previousActivity != null && previousActivity.dtoAvailable) {

                //Previous activity
                val rowDescriptor = ObjectPickerDescriptor(
                    Language.trans(R.string.ActivityDetails_PreviousActivity_L),
                    IDescriptor.getDetailLabel(previousActivity)
                )
                rowDescriptor.id = R.id.mActivityPreviousActivity
                // The detail screen receives the target by class and guid only; the first argument
                // is left null.
                val args: Array<ReflectArgs<*, *>> = arrayOf(
                    ReflectArgs<DTOActivityData?, Persistent?>(
                        null,
                        DTOActivity::class.java,
                        previousActivity.realGuid()
                    )
                )
                rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                    ActivityDetailContainer::class.java, previousActivity.pickModuleTitle(), args
                )
                // The previous activity is navigable but never editable from here.
                rowDescriptor.isEditable = false
                rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                return rowDescriptor
            }
            return null
        }

    private val journalGroupDescriptors: GroupViewDescriptor
        get() {
            // Each permission is computed once and passed twice to its descriptor below, so the
            // two related flags on every journal row always agree.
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

    private val serviceAssignmentGroupDescriptors: GroupViewDescriptor
        get() = InlineDescriptorUtils.createGroup(
            R.string.ServiceAssignment_DisplayName,
            serviceAssignmentDescriptor
        )

    internal val serviceAssignmentDescriptor: BaseRowDescriptor?
        get() {
            val serviceAssignment =
                if (isCreateType)
                    // In create mode the assignment is obtained through
                    // fetchServiceAssignmentOrDelete rather than the plain lookup used for detail
                    // and edit modes, so a create-mode read of this property can have side effects
                    // beyond returning a value.
                    dtoActivity.fetchServiceAssignmentOrDelete()
                else
                    DTOActivityUtils.fetchServiceAssignment(dtoActivity)
            if (serviceAssignment == null) return null
            //serviceAssignment
            val userInfo: UserInfo
            // Detail mode opens the assignment read-only under its display name; other modes open
            // it with a create or edit title depending on isCreateType.
            if (isDetailType) {
                val args: Array<ReflectArgs<*, *>> = arrayOf(
                    ReflectArgs<DTOServiceAssignment?, Persistent?>(
                        null, DTOServiceAssignment::class.java, serviceAssignment.realGuid()
                    )
                )
                userInfo = UserInfo.getActivityUserInfo(
                    ServiceAssignmentDetailContainer::class.java,
                    Language.trans(R.string.ServiceAssignment_DisplayName),
                    args
                )
            } else {
                val args: Array<ReflectArgs<*, *>> = arrayOf(
                    ReflectArgs<DTOServiceAssignment?, Persistent?>(
                        null, DTOServiceAssignment::class.java, serviceAssignment.realGuid()
                    )
                )
                userInfo = UserInfo.getActivityUserInfo(
                    ServiceAssignmentDetailContainer::class.java,
                    Language.trans(if (isCreateType) R.string.CreateServiceAssignment_Title_L else R.string.General_EditServiceAssignmentObject_T),
                    args
                )
                // Only edit and create screens pass the responsible person on, so the assignment
                // screen can use it; with no responsible the key is simply absent.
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

                // The false argument is passed through as given; a null result is tolerated by the
                // check below.
                val settings = GalderelApplication.getCompanySettings(false)
                rowDescriptor.configBaseParams(
                    true,
                    settings != null && !settings.isLeaderOnSiteOptional && !serviceAssignment.canBeSaved(),
                    false
                )
            }
            return rowDescriptor
        }

    private val checkoutReportAttachments: List<BaseRowDescriptor>
        get() {
            // A throwaway group is used only to collect the attachment rows, which are then
            // returned as a plain list.
            val groupViewDescriptor = GroupViewDescriptor()
            InlineDescriptorUtils.addAttachmentDescriptors(
                groupViewDescriptor,
                fetchCheckoutAttachments(dtoActivity.realGuid()),
                DTOActivity::class.java,
                dtoActivity.realGuid(),
                false,
                isLongTapForEditEnabled,
                CheckoutReportAttachmentsCallback()
            )
            return groupViewDescriptor.rowDescriptors
        }

    internal val checkoutDetailsDescriptor: BaseRowDescriptor?
        get() {
            // Checkout details exist only for checked-out assignment activities on detail screens;
            // any other case returns null.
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
                    // Unlike the group variant, this row gets no explicit id.
                    rowDescriptor.iconResId = R.drawable.ic_checkout
                    rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                    val args: Array<ReflectArgs<*, *>> = arrayOf(
                        ReflectArgs<DTOServiceCheckout?, Persistent?>(
                            null, DTOServiceCheckout::class.java, checkout.realGuid()
                        )
                    )
                    val userInfo = UserInfo.getActivityUserInfo(
                        ServiceCheckoutDetailContainer::class.java,
                        dtoActivity.subject,
                        args
                    )
                    rowDescriptor.mUserInfo = userInfo
                    // The activity guid is passed alongside the checkout so the checkout screen
                    // can relate back to this activity.
                    userInfo.putInfo("dto_related_guid", dtoActivity.realGuid())
                    return rowDescriptor
                }
            }
            return null
        }

    internal val groupCheckoutDetailsDescriptor: BaseRowDescriptor?
        get() {
            // Same conditions as the single checkout, but the lookup passes true to fetch the
            // group checkout.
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
                    val args: Array<ReflectArgs<*, *>> = arrayOf(
                        ReflectArgs<DTOServiceCheckout?, Persistent?>(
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

}
