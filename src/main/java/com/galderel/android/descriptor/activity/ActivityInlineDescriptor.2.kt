package com.galderel.android.descriptor.activity

import androidx.annotation.VisibleForTesting
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.permission.Permission
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.sap.fsm.R

open class ActivityInlineDescriptor : ScreenConfigurableDescriptor<DTOActivity?>() {
    /**
     * Must be set before any descriptor method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dtoActivity: DTOActivity

    /**
     * Maps a screen configuration field name to its rows; names not listed here are resolved by
     * the superclass.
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
                    64000,
                    isDetailType(),
                    R.id.mActivityNotes
                )

            "activity.cancellationReason" -> baseRowDescriptors =
                cancellationReasonDescriptor

            "relation.voiceNote" -> baseRowDescriptors = voiceNoteDescriptor
            "activity.code" -> baseRowDescriptors = codeDescriptor
            "activity.type" -> baseRowDescriptors = typeDescriptor
            "activity.supportingPersons" -> {
                // Passing true builds the technicians group for screen configuration; it is then
                // wrapped as a single row so it fits the one-row result the other keys return.
                val technicians: GroupViewDescriptor =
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
                    // The same canCreateEfforts result is passed for two separate flags, so both
                    // follow one permission check against this activity; the materials, expenses,
                    // purchase order and mileage branches repeat this pattern with their own
                    // checks.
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
                subtypeDescriptor

            "activity.singleCheckout" -> baseRowDescriptors =
                checkoutDetailsDescriptor

            "activity.status" -> baseRowDescriptors = statusDescriptor
            "activity.serviceProduct" -> baseRowDescriptors =
                serviceProductDescriptor

            "activity.feedbacks" -> return DescriptorListContainer.newInstance(
                feedbackCodeDescriptors
            )

            "activity.endDate" -> baseRowDescriptors =
                endDateDescriptor

            "activity.previousActivity" -> baseRowDescriptors =
                previousActivityDescriptor

            "relation.crew" -> baseRowDescriptors =
                crewDescriptor

            "relation.team" -> baseRowDescriptors =
                teamDescriptor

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
                responsibleDescriptor

            "activity.address" -> baseRowDescriptors =
                addressDescriptor

            "activity.reminderDate" -> baseRowDescriptors =
                reminderDescriptor

            "activity.shift" -> baseRowDescriptors =
                shiftDescriptor

            "activity.tools" -> baseRowDescriptors =
                toolsDescriptor

            "activity.topic" -> baseRowDescriptors =
                subtopicDescriptor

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
                countTimeDescriptor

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
                closePreviousDescriptor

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
                attachmentsGroupAsRowForScreenConfig

            "activity.contactPhone" -> baseRowDescriptors =
                contactPhoneDescriptor

            else -> return super.getBaseRowDescriptors(name)
        }

        // A matched key whose descriptor is null (for example a relation row outside the detail
        // screen) still yields a container, wrapping a null list instead of an empty one, so the
        // key is treated as handled and never falls through to the superclass.
        return DescriptorListContainer.newInstance(
            if (baseRowDescriptors != null) listOf(baseRowDescriptors) else null
        )
    }

    /**
     * Group order here is display order on the creation screen; entries may be null where a group
     * does not apply, which the list type allows.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        val allDescriptors: ArrayList<BaseGroupDescriptor?> = ArrayList<BaseGroupDescriptor?>()
        allDescriptors.add(followUpGroupDescriptors)
        allDescriptors.add(detailsGroupDescriptors)
        allDescriptors.add(relatedObjectGroupDescriptors)
        allDescriptors.add(planningGroupDescriptors)
        allDescriptors.add(remarksGroupDescriptors)
        // False selects the regular attachments group rather than the screen configuration variant
        // used for the "relation.attachments" key.
        allDescriptors.add(getAttachmentsGroupDescriptors( /* is screen configuration */false))
        allDescriptors.add(reservedMaterialsGroupDescriptors)
        allDescriptors.add(serviceAssignmentGroupDescriptors)
        allDescriptors.add(checkoutReportGroup)
        allDescriptors.add(feedbackCodeGroup)
        allDescriptors.add(historyGroupDescriptor)
        return allDescriptors
    }

    /**
     * Group order here is display order on the detail screen; unlike creation it adds tools,
     * supporting technicians, check-in, checklists and the journal, and leaves out follow-ups.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        val allDescriptors: ArrayList<BaseGroupDescriptor?> = ArrayList<BaseGroupDescriptor?>()

        // Mandatory detail groups always come first; a null result adds nothing rather than a null
        // entry.
        getMandatoryDetailDescriptors()?.let { allDescriptors.addAll(it) }

        // The check-in warning appears only when a warning row exists, and is placed right after
        // the mandatory groups with zero top margin so it sits flush against the content above it.
        getCheckInWarningRowDescriptor()?.let {
            IDescriptor.CreateGroupViewDescriptor(it).also { group ->
                group?.setMarginTop(0)
                allDescriptors.add(group)
            }
        }

        allDescriptors.add(detailsGroupDescriptors)
        allDescriptors.add(relatedObjectGroupDescriptors)

        allDescriptors.add(toolsGroupDescriptors)
        allDescriptors.add(planningGroupDescriptors)
        // False selects the regular technicians group rather than the screen configuration variant
        // built for "activity.supportingPersons".
        allDescriptors.add(getSupportingTechniciansDescriptors( /* is screen configuration */false))
        allDescriptors.add(remarksGroupDescriptors)

        allDescriptors.add(getAttachmentsGroupDescriptors( /* is screen configuration */false))
        allDescriptors.add(reservedMaterialsGroupDescriptors)

        allDescriptors.add(checkInGroupDescriptor)
        // Both checklist groups are keyed by the activity's real GUID so they list checklists
        // attached to this activity.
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
     * Overridden only to widen visibility for tests; behaviour is exactly the superclass call.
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
        val descriptor: BaseRowDescriptor? = super.getAllChecklistsDescriptor(
            relatedObjectId,
            checklist,
            permission,
            rowId,
            isInline
        )

        // Page caching is turned off for the inline checklist row only; the descriptor from the
        // superclass is returned unchanged otherwise, and a null descriptor or null userInfo skips
        // the flag silently.
        descriptor
            ?.userInfo
            ?.putInfo("is_caching_page_enabled", false)

        return descriptor
    }

    /**
     * UDF metadata for this descriptor is always looked up under the activity object type.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? {
        return DTOUdfMeta.UdfMetaObjectType.ACTIVITY
    }
}
