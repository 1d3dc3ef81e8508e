package com.galderel.android.modules.team

import android.os.Bundle

import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.extensions.TAG

import com.sap.fsm.R

import utilities.Trace
import com.galderel.android.entities.util.addTeamMembers

/**
 * Person picker that adds the checked people as members of the team passed in the bind arguments.
 */
class AddProjectMemberTimeFrameListModuleContainer : BaseModuleContainer() {
    
    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)
        // get here team id from fragment parameters. Null will be not
        // processed (added in this case)
        var teamId: String? = null
        // The team id is taken from the first value of the first bind argument; a missing array,
        // missing entry or non-String value leaves it null.
        val bindArgs = mUserInfo.getInfoValue("general_dto_bind_args") as? Array<ReflectArgs?>
        val value = bindArgs?.get(0)?.values?.get(0)
        if (value is String) {
            teamId = value
        }
        
        // update list to enable selection mode
        multiSelectionListEditAdapter.updateToolbarAttribute(R.drawable.save_checkmark_white, R.id.addTeamPersonMenu, R.string.team_menu_check_text, R.string.teams_detalis_create_caption_add_members)
        if (teamId != null) {
            // add method for commit selection, invoked on a worker thread
            val finalTeamId = teamId
            multiSelectionListEditAdapter.setActionProcessor { ids: List<*>, actionId: Int -> addTeamMembers(finalTeamId, ids.filterNotNull()) }
        } else {
            // Without a team id no action processor is set, so confirming the selection adds
            // nobody; the page still opens in selection mode.
            Trace.e(TAG, "can't add team member as teamId not defined")
        }
        
        // enable selection mode
        multiSelectionListEditAdapter.setOnFragmentInitializer { multiSelectionListEditAdapter.updateEditMode(true) }
        // exit from page when multiselection mode finished
        multiSelectionListEditAdapter.isExitFromActivityOnFinishEditing = true
        // override enabling barcode
        isDisplayBarCode = false
    }
    
    override fun isSyncButtonVisible(): Boolean {
        return false
    }
    
    override fun getDTOClass(): Class<DTOPerson> {
        return DTOPerson::class.java
    }
}
