/*
 * Builds the work-items step of an activity workflow, which is always shown inline. The default
 * layout is a custom group with a title and a message, followed by a checklist group and a
 * reserved-materials group. getBaseRowDescriptors serves the same rows by name for configured
 * screens and passes unknown names to the base class.
 */
package com.galderel.android.descriptor.activity.workflow

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.permission.Permission
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.nullIfEmpty
import com.sap.fsm.R

class ActivityWorkItemsStepDescriptor : BaseActivityWorkflowStepDescriptor() {

    override fun getDefaultDetailDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        return ArrayList<BaseGroupDescriptor?>(1).also { descriptor ->
            descriptor.add(
                IDescriptor.CreateGroupViewDescriptor(
                    DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                    getTitleDescriptor(),
                    getMessageDescriptor()
                )
            )
            // The checklist group comes from the base class for this activity's guid and may be
            // null.
            descriptor.add(getChecklistDescriptors())
            // This group is null outside detail type or when there are no reserved materials.
            descriptor.add(getReservedMaterialsGroupDescriptors())
        }
    }

    private fun getTitleDescriptor(): TitleRowDescriptor? {
        return Language.trans(R.string.activity_work_step_header_go_to_work)?.let {
            TitleRowDescriptor(it)
        }
    }

    private fun getMessageDescriptor(): MessageRowDescriptor? {
        return Language.trans(R.string.activity_work_step_header_items_and_materials)?.let {
            MessageRowDescriptor(it)
        }
    }

    private fun getChecklistDescriptors(): GroupViewDescriptor? {
        return super.getAllChecklistWithAssignmentsDescriptor(dtoActivity.realGuid(), Permission.UIPermissionValue.UIPermissionValueBookOnActivity, R.id.activityWorkStepChecklists)
    }

    /**
     * This is the row-level version of the checklist lookup, used by the name-based lookup. It
     * passes false as the final flag.
     */
    private fun getChecklistDescriptorsRow(): ArrayList<BaseRowDescriptor> {
        return super.getAllChecklistWithAssignmentsRowDescriptors(dtoActivity.realGuid(), Permission.UIPermissionValue.UIPermissionValueBookOnActivity, R.id.activityWorkStepChecklists, false)
    }

    private fun getReservedMaterialsGroupDescriptors(): GroupViewDescriptor? {
        // The elvis return exits the whole method, so an empty reserved-materials row yields no
        // group rather than an empty one.
        return if (isDetailType) {
            InlineDescriptorUtils.createGroup(R.string.reserved_materials_plural_title,
                    getReservedMaterialsDescriptor() ?: return null
            )
        } else {
            null
        }
    }

    private fun getReservedMaterialsDescriptor(): BaseRowDescriptor? {
        return InlineDescriptorUtils.getReservedMaterialsDescriptor(dtoActivity, isLongTapForEditEnabled())
    }

    /**
     * Each known name maps to a list, which may be empty. The else branch's null is what sends
     * unknown names to the base class.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptors = when (name) {
            "activity.reservedMaterials" -> listOfNotNull(getReservedMaterialsDescriptor())
            "workItems.title" -> listOfNotNull(getTitleDescriptor())
            "activity.checklists" -> getChecklistDescriptorsRow()
            "workItems.message" -> listOfNotNull(getMessageDescriptor())
            else -> null
        }
        // Only unknown names reach super. A known name with no rows is still wrapped, after
        // passing through nullIfEmpty.
        return if (descriptors == null) {
            super.getBaseRowDescriptors(name)
        } else {
            DescriptorListContainer.newInstance(descriptors.nullIfEmpty() as? List<BaseRowDescriptor>)
        }
    }

    override fun isInlineMode(): Boolean = true

}
