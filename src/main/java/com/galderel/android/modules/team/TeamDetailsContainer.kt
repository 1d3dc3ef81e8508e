/*
 * Drives a two-page wizard that creates a team: page 0 shows the team's detail form and page 1 a
 * multi-select list of persons, and button texts and page titles are chosen by the same page
 * indexes. The person list's filter, join and sort come from displayParameters, which reads the
 * team's object and leader. When the leader or project field changes, refreshData pushes new
 * expressions into the list fragment and reloads it. On save, the team gets a new id, each checked
 * person and then the leader are added as members, and the team is marked complete and written,
 * all inside one repository transaction.
 */
package com.galderel.android.modules.team

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.team.TeamDescriptor
import com.galderel.android.descriptor.team.TeamDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.wizard.WizardDetailsContainer
import com.galderel.android.modules.wizard.WizardDetailsFragment
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.sap.fsm.R
import com.galderel.android.entities.util.addTeamMember
import com.galderel.android.entities.util.getTeamMemberFilter
import com.galderel.android.entities.util.getTeamMemberJoin

/**
 * Page indexes shared by getItem, getTextButton, getPageTitle and refreshData; LIST_COUNT is the
 * page count reported to the pager.
 */
private const val DETAIL_FRAGMENT_IND = 0
private const val LIST_FRAGMENT_IND = 1
private const val LIST_COUNT = 2

class TeamDetailsContainer : WizardDetailsContainer<DTOTeam>() {
    
    override fun getPageAdapter(supportFragmentManager: FragmentManager): FragmentPagerAdapter {
        return object : FragmentPagerAdapter(supportFragmentManager) {
            /**
             * Any position other than 1 falls back to a details page.
             */
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    DETAIL_FRAGMENT_IND -> WizardDetailsFragment()
                    LIST_FRAGMENT_IND -> personListFragment
                    else -> WizardDetailsFragment()
                }
            }
            
            /**
             * Each read builds a new TeamMemberListFragment whose arguments carry a UserInfo with
             * the join, sort and filter current at that moment, the create button hidden and
             * multi-selection on; changes made afterwards reach the fragment through refreshData.
             */
            val personListFragment: TeamMemberListFragment
                get() {
                    val listFragment = TeamMemberListFragment()
                    val dtoClass = TeamMemberListFragment::class.java
                    val filterParam = displayParameters
                    val mui = UserInfo.getModuleListFragmentUserInfo(
                        dtoClass, Language.trans(R.string.teams_detalis_create_caption_add_members),
                        null, filterParam.join,
                        filterParam.sort, filterParam.filter
                    )
                    val arg = Bundle()
                    mui.putInfo("fragment_list_display_create_function_button", false)
                    mui.putInfo("multi_selection_enabled_key", true)
                    arg.putParcelable("general_user_info_key", mui)
                    listFragment.arguments = arg
                    return listFragment
                }
            
            override fun getCount(): Int {
                return LIST_COUNT
            }
        }
    }
    
    /**
     * Returns false and writes nothing when there is no team or no SQL repository. Checked persons
     * are read only when the current page is the member list, so on any other page no one but the
     * leader is added.
     */
    override fun saveDTOObject(targetDTOObject: DTOTeam?): Boolean {
        val memberListFragment = currentFragment as? TeamMemberListFragment?
        val checkedItems = memberListFragment?.multiSelectionTracker?.checkedItems
        val repository = RepositoryProvider.getSqlRepository()
        if (targetDTOObject == null || repository == null) {
            return false
        }
        // Records whether beginTransaction opened a transaction, so it is ended only in that case:
        // any throwable rolls it back with endTransaction(false) and is rethrown, otherwise it is
        // committed after the write.
        var isInTransaction = false
        try {
            isInTransaction = repository.beginTransaction()
            // The id is replaced even if the team already had one, and this happens before any
            // member is added.
            targetDTOObject.id = IDHelper.generateNew()
            if (checkedItems != null) {
                for (person in checkedItems) {
                    addTeamMember(targetDTOObject, person.id, false)
                }
            }
            // The leader is added last with true as the third argument, while checked persons get
            // false; a leader who is also checked is passed to addTeamMember twice.
            val leader = targetDTOObject.fetchLeader()
            if (leader != null) {
                addTeamMember(targetDTOObject, leader.id, true)
            }
            // mark object complete before saving
            targetDTOObject.isComplete = true
            repository.newOrUpdateObj(targetDTOObject, false)
        } catch (e: Throwable) {
            if (isInTransaction) {
                repository.endTransaction(false)
            }
            throw e
        }
        if (isInTransaction) {
            repository.endTransaction(true)
        }
        return true
    }
    
    override fun getTextButton(index: Int): String {
        // Index 0 gives the next-button text and 1 the done text; any other index passes -1 to
        // Language.trans, and a null result becomes an empty string.
        val text = when (index) {
            DETAIL_FRAGMENT_IND -> R.string.teams_detalis_button_next
            LIST_FRAGMENT_IND -> R.string.teams_detalis_button_done
            else -> -1
        }
        return Language.trans(text) ?: ""
    }
    
    override fun getPageTitle(index: Int): String {
        // Same index mapping as getTextButton, applied to the page titles.
        val text = when (index) {
            DETAIL_FRAGMENT_IND -> R.string.teams_detalis_create_caption
            LIST_FRAGMENT_IND -> R.string.teams_detalis_create_caption_add_members
            else -> -1
        }
        return Language.trans(text) ?: ""
    }
    
    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor {
        return TeamDescriptor()
    }
    
    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOTeam> {
        // Requires the target team to be loaded; a null targetObject throws here.
        return TeamDescriptorHandler(this, this, targetObject!!)
    }
    
    /**
     * Both refreshUI and onRefreshUIFinished call refreshData, so one leader or project change can
     * reload the member list twice.
     */
    override fun refreshUI(invalidateMode: IDescriptor.ActionModeType?, actionViewId: Int, needRefreshUI: Boolean) {
        super.refreshUI(invalidateMode, actionViewId, needRefreshUI)
        refreshData(actionViewId)
    }
    
    override fun onRefreshUIFinished(invalidateMode: IDescriptor.ActionModeType?, actionViewId: Int, needRefreshUI: Boolean) {
        super.onRefreshUIFinished(invalidateMode, actionViewId, needRefreshUI)
        refreshData(actionViewId)
    }
    
    private fun refreshData(actionViewId: Int) {
        // Only the leader and project fields affect the member query; other view ids are ignored.
        // Nothing is reloaded while the list page's fragment is absent or is not a
        // TeamMemberListFragment.
        if (actionViewId == R.id.teamsLeader || actionViewId == R.id.teamsProject) {
            val teamListFragment = getFragmentByIndex(LIST_FRAGMENT_IND) as? TeamMemberListFragment
            if (teamListFragment != null) {
                val filterParam = displayParameters
                teamListFragment.updateExpression(filterParam.filter, filterParam.join, filterParam.sort)
                teamListFragment.onRefreshData()
            }
        }
    }
    
    /**
     * The teams list opens this wizard to create a team (action type 5): the new team is loaded as
     * a creation loads it.
     */
    override fun onGoModuleTypeLoaded(presetValues: CreatableObjectPresetValues?) {
        super.onGoModuleTypeLoaded(presetValues)
        if (goModuleType == UserInfo.GENERAL_TARGET_ACTION_WIZARD_CREATE) {
            initializeObject(DTOTeam::class.java, null, presetValues, PersistentLoadingListener(false))
        }
    }

    /**
     * Neither background loader queries anything here: by guid a DTOTeam is built from the guid
     * alone, by class an empty one is built.
     */
    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOTeam>): DTOTeam {
        return DTOTeam(loadingData.guid)
    }
    
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOTeam>): DTOTeam {
        return DTOTeam()
    }
    
    /**
     * Rebuilt on every read from the current team: the person table's sort statement, a join for
     * the team object's id and a filter from that id and the leader id. With no team, no object or
     * no leader, null is passed instead, e.g. a new team with a leader but no object gives
     * getTeamMemberJoin(null) and getTeamMemberFilter(null, leaderId).
     */
    private val displayParameters: ListDisplayParameters
        get() {
            val sqlOrder: String = DTOPersonUtils.fetchSortStmt(DBUtilities.getReguarTableName(DTOPerson::class.java))
            val team = targetObject
            val teamId = if (team != null) team.fetchObject()?.objectId else null
            val joinStmt = getTeamMemberJoin(teamId)
            val leaderId = if (team != null) team.fetchLeader()?.id else null
            val filterStmt = getTeamMemberFilter(teamId, leaderId)
            return ListDisplayParameters(filterStmt, joinStmt, sqlOrder)
        }
    
    /**
     * Only the join may be null; filter and sort are always strings.
     */
    private data class ListDisplayParameters(val filter: String, val join: String?, val sort: String)
}
