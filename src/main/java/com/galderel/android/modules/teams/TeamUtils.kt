/*
 * Builds the Intent that opens a team's detail screen, shared by the teams list and the teams
 * module container. The method packs a UserInfo with bind arguments for the team and its project,
 * then adds a nested UserInfo that configures an embedded TeamTimeFrameListFragment listing the
 * team's persons with a join, sort and filter. Screen-level keys go on the outer UserInfo and
 * list-level keys on the nested one, and the outer one travels as a Parcelable extra.
 */
package com.galderel.android.modules.teams

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.modules.team.TeamTimeFrameListFragment
import com.sap.fsm.R
import com.galderel.android.entities.util.getFilterForTeamPersons
import com.galderel.android.entities.util.getPersonsSortExpression
import com.galderel.android.entities.util.getTeamTimeFrameJoin

object TeamUtils {
    @JvmStatic
    fun getDisplayTeamDetailsIntent(
        item: DTOTeam,
        isReadOnly: Boolean,
        activity: Activity
    ): Intent {
        val info = UserInfo()
        // If fetchObject returns null, the project ReflectArgs is built with a null id.
        val id = item.fetchObject()?.objectId
        val argss = arrayOf<ReflectArgs?>(
            ReflectArgs(item.javaClass, item.realGuid()),
            ReflectArgs(DTOProject::class.java, id)
        )
        // The returned dtoList is a separate UserInfo for the embedded members list, so keys put
        // on it configure that list rather than the detail screen.
        val dtoList = info.addModuleListFragmentUserInfo(
            TeamTimeFrameListFragment::class.java,
            Language.trans(R.string.General_All_L),
            argss,
            getTeamTimeFrameJoin(),
            getPersonsSortExpression(true),
            getFilterForTeamPersons(item.id)
        )
        val intent = Intent(activity, item.pickDetailContainer())
        info.putInfo(
            "general_target_activity_action_type",
            UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW
        )
        info.putInfo("general_target_activity_titile", item.pickModuleTitle())
        info.putInfo("general_dto_bind_args", argss)
        info.putInfo("general_target_activity_is_editing", false)
        // Callers pass getCanUpdateTeam() or isInEditionMode here, and true enables the dropdown
        // menu, multi-selection and the list's create button.
        info.putInfo("general_actionbar_is_show_dropdown_menu", isReadOnly)
        info.putInfo("module_list_multi_selection_edit_support", isReadOnly)
        dtoList.putInfo("fragment_list_display_create_function_button", isReadOnly)
        dtoList.putInfo(
            "fragment_list_empty_text_id",
            R.string.team_no_members_in_team
        )
        // The explicit cast makes the call resolve to the Parcelable overload of putExtra.
        intent.putExtra("general_user_info_key", info as Parcelable)
        return intent
    }
}
