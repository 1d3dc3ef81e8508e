/*
 * Keeps each group's select-all row in step with its checkable assignment rows: applySelectAction
 * pushes one checked state into the rows of the matching group, and updateSelectAction derives the
 * select-all row's next action from the rows' current state.
 */
package com.galderel.android.modules.checkout.workflow_driven.select

import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.ServiceCheckoutCheckableAssignmentRowDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.rowdescriptors.SelectAllDescriptor

// Action values: 1 selects all rows, 2 unselects all rows.
fun applySelectAction(groupDescriptors: MutableList<out BaseGroupDescriptor>?, selectAllRowId: Int, action: Int) {
    // Any action other than 1 is treated as unselect, so every row ends up unchecked.
    val isChecked = action == 1
    groupDescriptors?.forEach { group ->
        group?.rowDescriptors?.apply {
            // Only a group holding a select-all row with this exact id changes; other groups are
            // left alone.
            firstOrNull {
                (it as? SelectAllDescriptor)?.id == selectAllRowId
            }?.let { buttonRow ->
                filterIsInstance<ServiceCheckoutCheckableAssignmentRowDescriptor>().forEach {
                    it.updateCheckboxValue(isChecked)
                }
                (buttonRow as SelectAllDescriptor).bindAction(if (isChecked) 2 else 1)
            }
        }
    }
}

fun updateSelectAction(groupDescriptors: MutableList<out BaseGroupDescriptor>?) {
    groupDescriptors?.forEach { group ->
        group?.rowDescriptors?.apply {
            firstOrNull {
                it is SelectAllDescriptor
            }?.let {
                // A group with no checkable rows has none unselected, so its select-all row gets
                // action 2.
                val anyItemNotSelected =
                    any { rowDescriptor -> rowDescriptor is ServiceCheckoutCheckableAssignmentRowDescriptor && !rowDescriptor.data.isChecked }

                val isSelected = !anyItemNotSelected

                (it as SelectAllDescriptor).bindAction(
                    if (isSelected) {
                        2
                    } else {
                        1
                    }
                )
            }
        }
    }
}
