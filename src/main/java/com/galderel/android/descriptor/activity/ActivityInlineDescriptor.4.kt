package com.galderel.android.descriptor.activity

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language.trans
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.entities.util.getNameForWorkflowStep
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils
import com.galderel.android.modules.assignmentstatus.AssignmentStatusListFragment
import com.galderel.android.modules.assignmentstatus.AssignmentStatusModuleContainer
import com.galderel.android.modules.serviceCall.ServiceCallListFragment
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

/**
 * Builds the inline rows of an activity screen; each row getter reads dtoActivity, so
 * setPersistent must run before any of them except getAssignmentStatusDescriptor, which checks
 * initialization itself.
 */
class ActivityInlineDescriptor : ScreenConfigurableDescriptor<DTOActivity>() {

    private lateinit var dtoActivity: DTOActivity

    override fun setPersistent(currentDto: DTOActivity, relatedObj: ObjectRef?) {
        super.setPersistent(currentDto, relatedObj)
        dtoActivity = currentDto
    }

    //==============================================================
    // Status
    //==============================================================
    internal val statusDescriptor: BaseRowDescriptor?
        get() {
            val status = dtoActivity.pickStatusTransformation()
            // Detail screens hide the row when there is no status text, while create and edit
            // screens always show it so a value can be picked.
            if (isDetailType() && (status == null || status.isEmpty()))
                return null
            val statusField = DropDownRowDescriptor(R.string.ActivityDetails_Status_L)
            statusField.setValueWhenNoItems(status)
            statusField.id = R.id.mActivityStatus
            // Only create and edit load the selectable items and make the field required; other
            // modes show the fixed status text.
            if (isCreateOrEdit()) {
                val items = dtoActivity.pickStatusDescriptor()
                statusField.setItems(items)
                statusField.setEditable(true)
                statusField.setRequired(true)
            }
            statusField.setLongTapForEditEnabled(isLongTapForEditEnabled)
            return statusField
        }

    //==============================================================
    // Personal
    //==============================================================
    internal val personalDescriptor: BaseRowDescriptor?
        get() {
            // Create and edit always show the switch so it can be turned on; detail shows it only
            // when it is already on.
            if (isDetailType()) {
                // in the detail view the personal field is only shown for personal activities
                if (!dtoActivity.getPersonal()) return null
            }

            val mPersonalField = SwitcherRowInlineDescriptor(R.string.CreateActivity_Personal_L, dtoActivity.getPersonal())
            mPersonalField.id = R.id.mActivityPersonal

            mPersonalField.setEditable(isCreateOrEdit())
            mPersonalField.setLongTapForEditEnabled(isLongTapForEditEnabled)
            return mPersonalField
        }

    //==============================================================
    // AssignmentStatus
    //==============================================================
    val assignmentStatusDescriptor: BaseRowDescriptor?
        get() {
            // Assignment status exists only for assignment-type activities and is shown only on
            // the detail screen.
            if (dtoActivity.isTypeAssignment && isDetailType()) {
                val assignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(dtoActivity.realGuid())
                return getAssignmentStatusDescriptor(assignmentStatus, assignmentStatus?.fetchAssignmentDefinition())
            }
            return null
        }

    fun getAssignmentStatusDescriptor(assignmentStatus: DTOServiceAssignmentStatus?, definition : DTOServiceAssignmentStatusDefinition?): BaseRowDescriptor? {
        // This check repeats the property's gate because the method is public and can be called
        // with a status fetched elsewhere, possibly before setPersistent has run.
        if (this::dtoActivity.isInitialized && dtoActivity.isTypeAssignment && isDetailType() && assignmentStatus != null) {
            // Translations are applied to the definition first so the workflow step name below
            // comes out in the user's language.
            DTOValueTranslationUtils.updateDtoWithTranslations(definition)
            val nameForWorkflowStep = assignmentStatus.getNameForWorkflowStep(definition)
            // A step whose definition marks work as finished shows only its name; a missing
            // definition or unfinished work appends the duration, e.g. "Travel (0:45)".
            val value = if (definition == null || !definition.workFinished) {
                "$nameForWorkflowStep (${assignmentStatus.fetchDurationDescription()})"
            } else nameForWorkflowStep

            val picker = ObjectPickerDescriptor(R.string.ServiceAssignment_WorkflowStep, value)
            picker.id = R.id.activityAssignmentStatus
            val sortStmts = DTOServiceAssignmentStatusUtils.getSortStmts()
            // The list that opens from the picker is filtered to status entries of this activity's
            // own guid.
            val filterSteps: String = DTOServiceAssignmentStatusUtils.getFilterExpression(dtoActivity.realGuid())
            picker.mUserInfo = UserInfo.getActivityUserInfo(
                    AssignmentStatusModuleContainer::class.java, trans(R.string.ServiceAssignment_AllWorkflowSteps), null
            ).apply {
                addModuleListFragmentUserInfo(
                        AssignmentStatusListFragment::class.java, trans(R.string.General_All_L),
                        null, sortStmts, filterSteps
                )
            }
            picker.setLongTapForEditEnabled(isLongTapForEditEnabled)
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
            // Equipment rows are appended after the five grouped rows and only when createGroup
            // returned a group.
            addAll(equipmentDescriptor)
            add(equipmentInsightsDescriptor)
            add(relatedEquipmentsDescriptor)
        }

    //==============================================================
    // Related Objects Object
    //==============================================================
    internal val objectDescriptor: BaseRowDescriptor?
        get() {
            val relatedObj = dtoActivity.fetchObject()
            val objectPickerDescriptor = prepareObjectDescriptor(relatedObj)

            // prepareObjectDescriptor decides visibility; the format methods then set actions and
            // targets by mode, with linked creation checked before plain creation.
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
        val relatedPersistent = relatedObj?.relatedObject
        val detailCntClass = relatedPersistent?.pickDetailContainer()
        if (detailCntClass != null) {
            val paramList: Array<ReflectArgs?>?
            paramList = arrayOfNulls(1)
            // relatedObj is non-null here because detailCntClass was derived from it.
            paramList[0] = ReflectArgs(null, relatedObj!!.relatedObject.javaClass, relatedObj.objectId)
            objectPickerDescriptor.mUserInfo = UserInfo.getActivityUserInfo(relatedObj.relatedObject.pickDetailContainer(),
                    relatedObj.relatedObject.pickModuleTitle(), paramList)
            objectPickerDescriptor.configBaseParams(false, true, false, IDescriptor.ActionModeType.MODE_SHOW)
        }
    }

    private fun formatObjectNonAssignmentTypeDescriptor(objectPickerDescriptor: ObjectPickerDescriptor, dtoActivity: DTOActivity) {
        val reflectArgs = arrayOf(ReflectArgs(String::class.java),
                ReflectArgs(String::class.java),
                ReflectArgs(),
                ReflectArgs())
        // Picking and clearing are allowed only while the activity has never been synced; once
        // synced the object is fixed.
        objectPickerDescriptor.configBaseParams(dtoActivity.hasNeverBeenSynced(),
                !dtoActivity.getPersonal(),
                dtoActivity.hasNeverBeenSynced(),
                if (dtoActivity.hasNeverBeenSynced()) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL)
        objectPickerDescriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(trans(R.string.CreateActivity_SelectObject_T), reflectArgs).apply {
            putInfo("object_pick_include_activity", true)
        }
    }

    private fun formatObjectAssignmentTypeDescriptor(objectPickerDescriptor: ObjectPickerDescriptor) {
        // The flag becomes true only when the user lacks the OWN or ALL create permission and
        // screen config does not make the field editable.
        val permitForAllObjects = !DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL() && !isEditableByScreenConfig()

        val showPickAction = dtoActivity.hasNeverBeenSynced()

        objectPickerDescriptor.configBaseParams(showPickAction,
                permitForAllObjects,
                showPickAction,
                if (dtoActivity.hasNeverBeenSynced()) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL)
        val sortStmts = DTOServiceCall.fetchSortStmts()
        var filterExpr: String? = null
        val assignedBP = dtoActivity.getBusinessPartner()
        if (assignedBP != null) {
            // With a business partner set, the service call list is narrowed to not-closed calls
            // of that partner.
            filterExpr = DTOServiceCallUtils.queryForNotClosedRelatedObject("businessPartner", assignedBP.realGuid(), false)
        }

        // Without a partner, or if no partner query was built, every not-closed service call is
        // offered.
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
        // Only create mode shows the row with no linked object, as an empty slot to pick into.
        if (relatedObj == null && !isCreateType()) {
            return null
        }
        // A linked business partner is not repeated in detail view.
        if (isDetailType() && relatedObj != null && relatedObj.relatedObject is DTOBusinessPartner) {
            return null
        }

        var title: String?
        var value: String?
        var resIconId = R.drawable.service_calls

        if (relatedObj != null && relatedObj.relatedObject != null) {
            title = relatedObj.relatedObject.fetchDisplayName()
            value = IDescriptor.getDetailLabel(relatedObj.relatedObject)
            // Only service calls keep the service call icon; other objects get none.
            if (relatedObj.relatedObject !is DTOServiceCall) {
                resIconId = 0
            }
        } else {
            title = trans(if (dtoActivity.isTypeAssignment) R.string.ServiceCallReport_ServiceCall else R.string.General_Object_F)
            value = null
            // An empty assignment slot keeps the service call icon because only a service call can
            // be picked there.
            if (!dtoActivity.isTypeAssignment) {
                resIconId = 0
            }
        }
        val objectPickerDescriptor = ObjectPickerDescriptor(title, value)
        objectPickerDescriptor.id = R.id.mActivityObject
        objectPickerDescriptor.setIconResId(resIconId)
        // Defaults to a read-only row with no action; the format methods override this per mode.
        objectPickerDescriptor.configBaseParams(false,
                true,
                false,
                IDescriptor.ActionModeType.MODE_NULL)

        objectPickerDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled)
        return objectPickerDescriptor
    }

    private fun formatObjectLinkedCreationDescriptor(objectPickerDescriptor: ObjectPickerDescriptor, relatedObj: ObjectRef?) {
        var filterSteps: String? = null
        if (dtoActivity.isTypeAssignment) {
            val assignedBP = dtoActivity.fetchBusinessPartner()
            var showPickAction = dtoActivity.hasNeverBeenSynced()
            var showDeleteAction = false
            // No partner: any open service call is offered, using the open status from company
            // settings, which may be absent.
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

            // When picking is off, the descriptor keeps the read-only setup from
            // prepareObjectDescriptor.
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

    companion object {
        @JvmStatic
        fun fetchObjectsFromNavigationInfo(navInfo: NavigationInfo?): ArrayList<ObjectRef> {
            // An assignment takes its reference only when it points to a service call; tasks and
            // scheduled activities take any reference. Otherwise the result is an empty list,
            // never null.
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
    }
}
