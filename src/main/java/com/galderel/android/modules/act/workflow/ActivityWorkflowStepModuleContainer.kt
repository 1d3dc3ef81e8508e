/*
 * List screen for choosing service assignment status definitions, the workflow steps.
 * initializeData configures the multi-selection adapter. It sets the toolbar's checkmark action
 * and titles and adds a "select multiple" menu entry that switches the list into edit mode.
 * Confirming the selection returns the chosen definitions and the screen's user info as RESULT_OK
 * and closes the screen. Sync and barcode are turned off for this screen.
 */
package com.galderel.android.modules.act.workflow

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem

import com.galderel.android.components.list.IMultiSelectionListEditAdapter
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.modules.BaseModuleContainer
import com.sap.fsm.R

class ActivityWorkflowStepModuleContainer : BaseModuleContainer() {

    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)

        multiSelectionListEditAdapter?.updateToolbarAttribute(
            R.drawable.save_checkmark_white,
            R.id.activityCallFilterStatusCheck,
            R.string.select_workflow_steps,
            R.string.select_workflow_steps
        )

        // The selected objects are cast unchecked to status definitions, which relies on the list
        // showing only DTOServiceAssignmentStatusDefinition rows.
        multiSelectionListEditAdapter?.setActionProcessor { selectedObjects: List<*>, _: Int ->
            val intent = DescriptorHandlerUtils.createIntentWithList(selectedObjects as List<DTOServiceAssignmentStatusDefinition>)
            // The user info is sent back under the same "general_user_info_key" extra that
            // creation intents use elsewhere.
            intent.putExtra("general_user_info_key", userInfo as Parcelable)

            setResult(RESULT_OK, intent)
            finish()
        }

        // Adds or removes the "select multiple" entry, whose id is matched in
        // onOptionsItemSelected.
        multiSelectionListEditAdapter?.updateMenuProcessor = object : IMultiSelectionListEditAdapter.IToggleMenuItem {
            override fun showMenuItem(menu: Menu) {
                menu.add(
                    Menu.NONE, R.id.activityFilterStatusMultiple, Menu.NONE,
                    Language.trans(R.string.select_multiple)
                )
            }

            override fun hideMenuItem(menu: Menu) {
                menu.removeItem(R.id.activityFilterStatusMultiple)
            }
        }
        isDisplayBarCode = false
    }

    override fun getDTOClass(): Class<DTOServiceAssignmentStatusDefinition> {
        return DTOServiceAssignmentStatusDefinition::class.java
    }

    override fun isSyncButtonVisible(): Boolean {
        return false
    }

    /**
     * Picking the "select multiple" entry turns on multi-selection edit mode and consumes the
     * click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.activityFilterStatusMultiple) {
            multiSelectionListEditAdapter?.updateEditMode(true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
