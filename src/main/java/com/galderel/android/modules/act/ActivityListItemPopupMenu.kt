/*
 * Builds the per-row popup menu for an activity and turns menu choices into named actions.
 * populateMenuItems adds up to four entries, each only when ActivityBatchAction allows it for that
 * activity, and uses ExtraMenuActionType ordinals as item ids. onMenuItemClick maps those same
 * ordinals back to action strings and hands them to the callback. hasTemplateWithActivitySupport
 * affects only the print-and-send check.
 */
package com.galderel.android.modules.act

import android.content.Context
import androidx.appcompat.widget.PopupMenu
import com.galderel.android.components.list.IListItemPopupMenuComponentCallback
import com.galderel.android.components.list.ListItemPopupMenuComponent
import com.galderel.android.components.translation.Language.trans
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType
import com.galderel.android.entities.util.ActivityBatchAction
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.sap.fsm.R

class ActivityListItemPopupMenu(
    context: Context,
    callback: IListItemPopupMenuComponentCallback<DTOActivity>,
    configurationComponent: IListScreenConfigurationComponent<DTOActivity>,
    private val hasTemplateWithActivitySupport: Boolean
) : ListItemPopupMenuComponent<DTOActivity>(context, callback, configurationComponent) {

    /**
     * The result becomes true once any entry is added. For example, an activity that can only be
     * taken gets a single TAKE entry and returns true; an activity that passes no check gets no
     * entries and returns false.
     */
    override fun populateMenuItems(dto: DTOActivity, popup: PopupMenu): Boolean {
        var result = false
        if (ActivityBatchAction.canBeHandedOverToPerson(dto)) {
            // The enum ordinal is the item id; onMenuItemClick relies on this exact value to
            // recognise the choice.
            popup.menu.add(
                0,
                ExtraMenuActionType.HANDOVER_TO_PERSON.ordinal,
                0,
                trans(R.string.handover_to_person)
            )
            result = true
        }
        if (ActivityBatchAction.canBeHandedOverToTeam(dto)) {
            popup.menu.add(
                0,
                ExtraMenuActionType.HANDOVER_TO_TEAM.ordinal,
                0,
                trans(R.string.handover_to_team)
            )
            result = true
        }
        if (ActivityBatchAction.canBeTaken(dto)) {
            popup.menu.add(
                0,
                ExtraMenuActionType.TAKE.ordinal,
                0,
                trans(R.string.take)
            )
            result = true
        }
        if (ActivityBatchAction.canPrintAndSend(dto, hasTemplateWithActivitySupport)) {
            popup.menu.add(
                0,
                ExtraMenuActionType.PRINT_AND_SEND.ordinal,
                0,
                trans(R.string.General_Export_L)
            )
            result = true
        }
        return result
    }

    override fun onMenuItemClick(dto: DTOActivity, itemId: Int): Boolean {
        // Assigned in each matching branch; an id that matches no action returns false before the
        // callback is reached.
        val action: String
        if (itemId == ExtraMenuActionType.TAKE.ordinal) {
            action = "takeover_reassignment_action"
        } else if (itemId == ExtraMenuActionType.HANDOVER_TO_TEAM.ordinal) {
            action = "team_handover_reassignment_action"
        } else if (itemId == ExtraMenuActionType.HANDOVER_TO_PERSON.ordinal) {
            action = "person_handover_reassignment_action"
        } else if (itemId == ExtraMenuActionType.PRINT_AND_SEND.ordinal) {
            action = "print_and_send_action"
        } else {
            return false
        }

        // A missing callback, or one that does not return true, makes the click count as
        // unhandled.
        return callback?.invokeAction(dto, action) == true
    }

}
