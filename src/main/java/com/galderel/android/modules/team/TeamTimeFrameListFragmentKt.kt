/*
 * Builds the UserInfo that opens one team's details: a TeamTimeFrameModuleContainer titled with
 * the team name, hosting TeamTimeFrameListFragment joined to time frames and filtered to the
 * team's persons. The bind args hold the team's real guid at index 0 and the linked object's id at
 * index 1, the same indices that processCreateFabClick reads. The dropdown menu, multi-selection
 * and create button all follow getCanUpdateTeam.
 */
@file:JvmName("TeamTimeFrameListFragmentKt")

package com.galderel.android.modules.team

import com.galderel.android.components.translation.Language.trans
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.getCanUpdateTeam
import com.galderel.android.entities.util.getFilterForTeamPersons
import com.galderel.android.entities.util.getPersonsSortExpression
import com.galderel.android.entities.util.getTeamTimeFrameJoin
import com.sap.fsm.R

/**
 * This is the key under which the DTOTeam itself is stored in the activity's user info.
 */
private const val TEAM_KEY = "team"

fun createTeamDetailsUserInfo(dtoTeam: DTOTeam): UserInfo {
    val userInfoBuilder = UserInfoBuilder()
    val sortExpr = getPersonsSortExpression(true)
    val innerJoin = getTeamTimeFrameJoin()
    val filter = getFilterForTeamPersons(dtoTeam.id)

    // The second value is null when the team has no fetched object.
    val bindArgs = arrayOf(
            ReflectArgs(TeamMemberListFragment::class.java, dtoTeam.realGuid()),
            ReflectArgs(DTOProject::class.java, dtoTeam.fetchObject()?.objectId))

    userInfoBuilder.setTargetFragment(TeamTimeFrameListFragment::class.java, trans(R.string.create_activity_team_l), bindArgs, innerJoin, sortExpr, filter)
    // A team without a name gets an empty title.
    userInfoBuilder.setTargetActivity(dtoTeam.name ?: "", TeamTimeFrameModuleContainer::class.java, 1)
    val targetActivityUserInfo = userInfoBuilder.build()
    // The info is put on the built activity user info, which is the object returned.
    targetActivityUserInfo.putInfo(TEAM_KEY, dtoTeam)


    //edit mode
    val canUpdateTeam = getCanUpdateTeam()
    targetActivityUserInfo.putInfo("general_actionbar_is_show_dropdown_menu", canUpdateTeam)
    targetActivityUserInfo.putInfo("module_list_multi_selection_edit_support", canUpdateTeam)
    // The fragment flags are applied only when the builder holds a fragment user info.
    userInfoBuilder.fragmentUserInfo?.putInfo("fragment_list_display_create_function_button", canUpdateTeam)
    userInfoBuilder.fragmentUserInfo?.putInfo("fragment_list_empty_text_id", R.string.team_no_members_in_team)
    return targetActivityUserInfo
}
