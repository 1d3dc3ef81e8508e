/*
 * Shows teams in a recycler list with search, a filter button and a create button. Tapping a row
 * opens team details through TeamUtils, and the create button launches TeamDetailsContainer in
 * wizard mode, reloading the list only when that screen returns RESULT_OK. The adapter loads each
 * team's project and shift before binding, and the inner ViewHolder shows the name, project, shift
 * and an inactive marker.
 */
package com.galderel.android.modules.teams

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.entity.TeamsFilterEntity
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons
import com.galderel.android.modules.team.TeamDetailsContainer
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.extensions.BooleanExtensions
import com.sap.fsm.R
import com.galderel.android.entities.util.getCanCreateTeam
import com.galderel.android.entities.util.getCanUpdateTeam

class TeamsListFragment :
    BaseModuleRecycleListFragmentWithFabButtons<DTOTeam, ListLoadingData>() {
    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOTeam, out BaseRecyclerListViewHolder<DTOTeam>, ListLoadingData> {
        return TeamAdapter()
    }

    /**
     * Search is on by default and turns off only when the caller's UserInfo sets the filter-button
     * flag to true.
     */
    override fun isSearchEnabled(): Boolean {
        return !getUserInfo().getBoolean(
            "fragment_list_display_filter_function_button",
            false
        )
    }

    /**
     * Search matches the team name and the project subject, each column qualified by its table
     * name.
     */
    override fun getSearchColumns(): Array<String?> {
        return arrayOf<String?>(
            DBUtilities.getReguarTableName(
                getDTOClass()
            ) + ".name",
            DBUtilities.getReguarTableName(
                DTOProject::class.java
            ) + ".subject"
        )
    }

    /**
     * Only the team table's columns are fetched, as "<teamTable>.*", even when other tables take
     * part in the query.
     */
    override fun getFetchColumns(): String {
        return DBUtilities.getReguarTableName(getDTOClass()) + ".*"
    }

    override fun showItemDetails(item: DTOTeam) {
        // If the fragment is detached and activity is null, the tap does nothing.
        activity?.let { activity ->
            startActivity(
                TeamUtils.getDisplayTeamDetailsIntent(
                    item,
                    getCanUpdateTeam(),
                    activity
                )
            )
        }
    }

    override fun getDTOClass(): Class<DTOTeam> {
        return DTOTeam::class.java
    }

    /**
     * Every team maps to DTOPerson, whatever the item.
     */
    override fun getItemDetailsClass(item: DTOTeam): Class<DTOPerson> {
        return DTOPerson::class.java
    }

    override fun isListClickAllowed(): Boolean {
        return true
    }

    override fun onRefreshData() {
        // Create-button visibility is recomputed from the current permission on every refresh,
        // before the base class reloads.
        showCreateButton(getCanCreateTeam())
        super.onRefreshData()
    }

    override fun processCreateFabClick() {
        val intent = Intent(context, TeamDetailsContainer::class.java)
        val info: UserInfo = UserInfo().apply {
            // A ReflectArgs with a class and no guid binds the wizard to a new team.
            putInfo("general_dto_bind_args", arrayOf(ReflectArgs(DTOTeam::class.java)))
            putInfo(
                "general_target_activity_action_type",
                UserInfo.GENERAL_TARGET_ACTION_WIZARD_CREATE
            )
        }
        intent.putExtra("general_user_info_key", info as Parcelable)
        startActivityForResult(intent, CREATE_TEAM_CODE, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed create leaves the list untouched, and only a confirmed one
        // refetches.
        if (requestCode == CREATE_TEAM_CODE && resultCode == Activity.RESULT_OK) {
            fetchObjectData()
        }
    }

    override fun processFilterFabClick() {
        val bundle = Bundle()
        // Tags the filter-tapped event with the suffix "Home" for listeners of NotificationCenter.
        bundle.putString("Event name suffix", "Home")
        NotificationCenter.post(NotificationCenter.Notification.OnFilterTapped, bundle)
        showFilter(
            TeamsFilterEntity::class.java,
            TeamsListFilterContainer::class.java,
            Language.trans(R.string.modules_list_teams)
        )
    }

    /**
     * A fresh TeamsFilterEntity with no project or shift set serves as the default filter.
     */
    override fun createDefaultFilterEntity(): BaseFilterEntity = TeamsFilterEntity()

    /**
     * Inflates teams_list_item and looks up its four views once in init, so bindObject only
     * assigns values.
     */
    inner class ViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOTeam>
    ) : BaseRecyclerListViewHolder<DTOTeam>(R.layout.teams_list_item, parent, listener) {
        private val name: TextView
        private val projectName: TextView
        private val shiftName: TextView
        private val inactiveLabel: View

        init {
            name = itemView.findViewById(R.id.teamName)
            projectName = itemView.findViewById(R.id.teamProjectName)
            shiftName = itemView.findViewById(R.id.teamShiftName)
            inactiveLabel = itemView.findViewById(R.id.inactive)
        }

        override fun bindObject(item: DTOTeam, itemPosition: Int) {
            name.text = item.name
            projectName.text = item.projectSubject
            shiftName.text = item.fetchShiftName()
            // A null or false inactive flag hides the marker, and only an explicit true shows it.
            inactiveLabel.visibility =
                if (BooleanExtensions.isNotNullAndTrue(item.inactive)) View.VISIBLE else View.GONE
        }
    }

    private inner class TeamAdapter :
        ListAdapter() {
        override fun updateListItem(partialItem: DTOTeam?): DTOTeam? {
            // Loads the related project and shift values before the item is bound
            partialItem?.fetchObject()
            // These return values are discarded, and a null item goes straight to super unchanged.
            partialItem?.projectSubject
            partialItem?.fetchShiftName()
            return super.updateListItem(partialItem)
        }

        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOTeam>? {
            // The adapter passes itself as the row listener.
            return ViewHolder(parent, this)
        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult to spot the create wizard's result.
         */
        private const val CREATE_TEAM_CODE = 1
    }
}
