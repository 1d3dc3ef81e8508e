/*
 * Builds the form for creating a team: one general group holding a name row, a project row, a
 * leader row and a shift row, in that order. onBindDTOCompleted stores the bound team, and each
 * row getter reads its current values from it. Binding must therefore happen before
 * creationDescriptor for the rows to show existing values; with no team bound they start empty.
 * The project and shift rows are included only when their option lists are non-empty. The leader
 * row opens a member-list screen whose query is built from the team's project id. Detail mode
 * yields no groups.
 */
package com.galderel.android.descriptor.team

import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.getPersonsSortExpression
import com.galderel.android.entities.util.getProjectList
import com.galderel.android.entities.util.getShiftList
import com.galderel.android.entities.util.getTeamMemberFilter
import com.galderel.android.entities.util.getTeamMemberJoin
import com.galderel.android.modules.team.TeamMemberListFragment
import com.galderel.android.modules.team.TeamMemberListModuleContainer
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.sap.fsm.R

class TeamDescriptor : IDescriptor() {

    /**
     * Null until a DTO is bound. Every row getter reads it through safe calls, so an unbound
     * descriptor still builds rows, just without values.
     */
    private var team: DTOTeam? = null

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? {
        return null
    }

    override fun <T : Persistent?> onBindDTOCompleted(dto: T) {
        // The unchecked cast throws if any other DTO type is bound. The field is set before the
        // base callback runs, so the team is already available during that call.
        team = dto as DTOTeam
        super.onBindDTOCompleted(dto)
    }

    /**
     * Only creation mode produces rows; the detail layout is always empty.
     */
    override fun detailDescriptor(invalidationMode: ActionModeType?, actionMode: Int): List<BaseGroupDescriptor>? = emptyList()

    /**
     * If getGeneralDescriptor returns null, the result is an empty list rather than null.
     */
    override fun creationDescriptor(invalidationActionMode: ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor> {
        val eventsList = mutableListOf<BaseGroupDescriptor>()

        // general
        getGeneralDescriptor()?.let { eventsList.add(it) }

        return ArrayList(eventsList)
    }

    private fun getGeneralDescriptor(): GroupViewDescriptor? {
        val groupHeaderDescriptor = GroupHeaderDescriptor(R.string.teams_detalis_general)
        // The safe call covers a null result from CreateGroupViewDescriptor, in which case the
        // whole general group is skipped.
        return CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, groupHeaderDescriptor)?.apply {
            setDividerVisible(false)
            // filterNotNull drops the project and shift rows when their getters return null
            // because no options exist. The list order is the on-screen row order.
            addAll(listOf(nameDescriptor,
                projectDescriptor,
                leaderDescriptor,
                shiftDescriptor
            ).filterNotNull())
            marginTop = 16
        }
    }

    /**
     * Being a getter, this builds a fresh descriptor on every access, seeded from the team's
     * current name.
     */
    private val nameDescriptor: BaseRowDescriptor
        get() {
            val row = TextInputInlineDescriptor(R.string.teams_detalis_name, team?.name)
            row.isEditable = true
            row.isRequired = true
            row.id = R.id.teamsName
            row.setBlankSpaceWhenNoIcon(true)
            return row
        }

    private val projectDescriptor: BaseRowDescriptor?
        get() {
            var row: DropDownRowDescriptor? = null
            // The project id comes from the team's object reference. It is null when no team is
            // bound or no reference is set.
            val projectId = team?.fetchObject()?.objectId
            val items = getProjectList(projectId)

            // With no projects to offer, the getter returns null and the row disappears, even
            // though valueWhenNoItems would otherwise cover that case.
            if (items.isNotEmpty()) {
                row = DropDownRowDescriptor(R.string.teams_detalis_project)
                row.valueWhenNoItems = Language.trans(R.string.General_CannotShowDetailsOfObject_L)
                row.id = R.id.teamsProject
                row.items = items
                row.configBaseParams(true,
                    false,
                    true,
                    ActionModeType.MODE_PICK)
            }
            return row
        }

    private val leaderDescriptor: BaseRowDescriptor
        get() {
            val projectId = team?.fetchObject()?.objectId
            val leader = team?.fetchLeader()

            val row = ObjectPickerDescriptor(R.string.teams_detalis_leader, leader?.fullName)
            row.apply {
                id = R.id.teamsLeader
                iconResId = R.drawable.ic_userdetails
                // The picker opens the member-list container. Its nested list fragment gets a
                // join, a filter and a sort, with the join and filter built from the team's
                // project id. The create button is hidden, and a project-specific message is shown
                // when the list is empty.
                mUserInfo = UserInfo.getActivityUserInfo(TeamMemberListModuleContainer::class.java, Language.trans(R.string.teams_select_person_caption), null).apply {
                    val sortExpression = getPersonsSortExpression()
                    val joinStatement = getTeamMemberJoin(projectId)
                    val filterStatement = getTeamMemberFilter(projectId, null)

                    val userInfo = addModuleListFragmentUserInfo(TeamMemberListFragment::class.java, Language.trans(R.string.General_All_L), null, joinStatement, sortExpression, filterStatement)
                    putInfo("general_target_activity_class", TeamMemberListModuleContainer::class.java)
                    userInfo.putInfo("fragment_list_display_create_function_button", false)
                    userInfo.putInfo("fragment_list_empty_text_id", R.string.team_no_members_in_project)
                }
                configBaseParams(true, true, true, ActionModeType.MODE_PICK)
            }

            return row
        }

    private val shiftDescriptor: BaseRowDescriptor?
        get() {
            var row: DropDownRowDescriptor? = null
            // Both the stored shift and the project id feed getShiftList, so the options depend on
            // the team's current project.
            val currentValue = team?.shift
            val projectId = team?.fetchObject()?.objectId
            val items = getShiftList(currentValue, projectId)

            // Same rule as the project row: an empty list makes the getter return null.
            if (items.isNotEmpty()) {
                row = DropDownRowDescriptor(R.string.teams_detalis_shift)
                row.valueWhenNoItems = Language.trans(R.string.General_CannotShowDetailsOfObject_L)
                row.id = R.id.teamsShift
                row.items = items
                row.configBaseParams(true,
                    false,
                    true,
                    ActionModeType.MODE_PICK)
            }
            return row
        }
}
