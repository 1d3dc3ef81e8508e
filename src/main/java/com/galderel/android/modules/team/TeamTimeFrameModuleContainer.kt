/*
 * Hosts the team member list and sets up the shared multi-selection edit adapter so that the
 * selected rows are passed to deleteTeamMembers. A processor adds the "remove member" menu item or
 * removes it from the menu. Picking that item switches the adapter into edit mode, in which the
 * list fragment shows checkboxes for non-leader rows. The sync button and barcode display are
 * turned off, and a single DTO is created straight from its guid.
 */
package com.galderel.android.modules.team

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.galderel.android.components.list.IMultiSelectionListEditAdapter
import com.galderel.android.components.translation.Language.trans
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.modules.BaseModuleContainer
import com.sap.fsm.R
import com.galderel.android.entities.util.deleteTeamMembers

class TeamTimeFrameModuleContainer : BaseModuleContainer() {

    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)
        // Sets the edit-mode toolbar action: a delete icon, the id deleteTeamPersonMenu and its
        // labels.
        multiSelectionListEditAdapter.updateToolbarAttribute(R.drawable.ic_delete_light, R.id.deleteTeamPersonMenu, R.string.General_Delete_L, R.string.team_menu_remove_member)
        // Null ids are dropped before deletion, and the second callback argument is ignored.
        multiSelectionListEditAdapter.setActionProcessor { selectedIds, _ -> deleteTeamMembers(selectedIds.filterNotNull()) }
        multiSelectionListEditAdapter.updateMenuProcessor = object : IMultiSelectionListEditAdapter.IToggleMenuItem {
            override fun showMenuItem(menu: Menu) {
                // The item uses the id removeTeamMemberMenu, which onOptionsItemSelected checks
                // and hideMenuItem removes.
                menu.add(0, R.id.removeTeamMemberMenu, 0, trans(R.string.team_menu_remove_member))
            }

            override fun hideMenuItem(menu: Menu) {
                menu.removeItem(R.id.removeTeamMemberMenu)
            }
        }
        isDisplayBarCode = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.removeTeamMemberMenu) {
            // Returning true consumes the selection, so the base class never handles this item.
            multiSelectionListEditAdapter?.updateEditMode(true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun isSyncButtonVisible() = false

    override fun getDTOClass(): Class<DTOTeamTimeFrame> {
        return DTOTeamTimeFrame::class.java
    }

    override fun getSingleDTOFromGuid(guid: String): DTOSyncObject? {
        // The guid is wrapped in a new DTOTeamTimeFrame.
        return DTOTeamTimeFrame(guid)
    }
}
