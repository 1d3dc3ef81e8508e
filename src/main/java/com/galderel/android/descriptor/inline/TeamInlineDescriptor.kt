/*
 * Builds the team row shown on an activity screen, in create, edit or details mode as chosen at
 * construction. Every mode first checks canTeamBeViewed, which needs read permission on both TEAM
 * and TEAMTIMEFRAME plus isAllowPlanningWithTeams(); if that check fails, the row is hidden. In
 * create and edit modes the row becomes a picker that opens the team list, but only when the
 * matching ACTIVITY create or update permission allows it. In details mode it links to the team's
 * details. The permission getters query GalderelApplication on every read, so nothing is cached.
 */
package com.galderel.android.descriptor.inline

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.getCanUpdateTeam
import com.galderel.android.entities.util.getTeamFilter
import com.galderel.android.entities.util.getTeamJoin
import com.galderel.android.entities.util.getTeamSortExpression
import com.galderel.android.entities.util.isAllowPlanningWithTeams
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.team.createTeamDetailsUserInfo
import com.galderel.android.modules.teams.TeamsListFragment
import com.galderel.android.modules.teams.TeamsModuleContainer
import com.galderel.android.permission.Permission
import com.sap.fsm.R

class TeamInlineDescriptor(activity: DTOActivity, isCreate: Boolean, isEdit: Boolean) :
    ObjectPickerDescriptor(null, null) {

    init {
        // If both flags are true, create wins over edit; if neither is set, the row shows details.
        when {
            isCreate -> setupCreateOrEdit(activity, isCreate = true)
            isEdit -> setupCreateOrEdit(activity, isCreate = false)
            else -> setupDetails(activity)
        }
    }

    private fun setupDetails(activity: DTOActivity) {
        val team = activity.team
        // The row is hidden when the activity has no team, not only when viewing is forbidden.
        if (team != null && canTeamBeViewed) {
            setupTeamDetailsMode(team)
        } else {
            isVisible = false
        }
    }

    private fun setupCreateOrEdit(activity: DTOActivity, isCreate: Boolean) {
        if (canTeamBeViewed.not()) {
            isVisible = false
            return
        }
        // With no team assigned, the row stays visible with empty content so a team can still be
        // picked.
        content = activity.team?.name ?: ""
        iconResId = R.drawable.ic_team
        setLabel(Language.trans(R.string.create_activity_team_l))
        id = R.id.activityTeam

        // Create mode checks the ACTIVITY create permission and edit mode checks the ACTIVITY
        // update permission. For example, a user who may create activities but not update them
        // gets an enabled row only while creating.
        val isEnabled = if (isCreate) canTeamBeCreated else canTeamBeEdited
        if (isEnabled) {
            val builder = UserInfoBuilder()
            val args = ReflectArgs.toReflectArgs(ILazyLoadingDtoList::class.java, null, null)
            builder.setTargetFragment(
                TeamsListFragment::class.java,
                    Language.trans(R.string.create_activity_team_l), args,
                getTeamJoin(),
                getTeamSortExpression(BaseFilterEntity.SortType.DESC.name),
                getTeamFilter()
            )
            builder.setTargetActivity(
                Language.trans(R.string.create_activity_team_l) ?: "",
                TeamsModuleContainer::class.java,
                0
            )
            userInfo = builder.build()
            // This flag always comes from canTeamBeCreated, even in edit mode, so the team list's
            // create button follows the create permission.
            builder.getFragmentUserInfo()?.putInfo(
                "fragment_list_display_create_function_button",
                canTeamBeCreated
            )
        }
        // When not enabled, the row keeps its label and content but has no userInfo and uses
        // MODE_NULL, so it is read-only.
        configBaseParams(
            isEnabled,
            false,
            isEnabled,
            if (isEnabled) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL
        )
    }

    private fun setupTeamDetailsMode(team: DTOTeam) {
        setLabel(Language.trans(R.string.create_activity_team_l))
        content = team.name
        iconResId = R.drawable.ic_team
        id = R.id.activityTeam

        if (canTeamBeViewed) {
            userInfo = createTeamDetailsUserInfo(team)
        }
    }

    private val canTeamBeViewed
        get() = GalderelApplication.getPermissions()
            .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAM) &&
                GalderelApplication.getPermissions()
                    .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAMTIMEFRAME) &&
                isAllowPlanningWithTeams()

    /**
     * This differs from canTeamBeCreated only in needing the ACTIVITY update permission instead of
     * create.
     */
    private val canTeamBeEdited
        get() = canTeamBeViewed && getCanUpdateTeam() &&
                GalderelApplication.getPermissions()
                    .hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.ACTIVITY)

    private val canTeamBeCreated
        get() = canTeamBeViewed && getCanUpdateTeam() &&
                GalderelApplication.getPermissions()
                    .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITY)
}
