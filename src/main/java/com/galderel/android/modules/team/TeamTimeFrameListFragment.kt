/*
 * Shows the members of one team as time-frame rows, each with the person's name, avatar, project
 * count and a leader label, and opens a picker for adding members. processCreateFabClick reads the
 * team id and project id from this fragment's bind args. It hands them to
 * AddProjectMemberTimeFrameListModuleContainer under request code 124, and an OK result for that
 * code rebuilds the activity's options menu. The inner adapter reads person data before each bind
 * and builds the ViewHolders. After the first load it hides the container's removal menu item when
 * no row can be removed. Leader rows never get a checkbox or a click listener.
 */
package com.galderel.android.modules.team

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.list.IMultiSelectionListEditAdapter
import com.galderel.android.components.translation.Language.trans
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.entities.util.getPersonsSortExpression
import com.galderel.android.entities.util.getProjectTimeFrameFilterForAdding
import com.galderel.android.entities.util.getTeamMemberJoin
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons
import com.galderel.android.widgets.PersonAvatarView
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

class TeamTimeFrameListFragment : BaseModuleRecycleListFragmentWithFabButtons<DTOTeamTimeFrame, ListLoadingData>() {

    /**
     * Computed once per fragment so the search columns below can be qualified with the person
     * table's name.
     */
    private val personTableName: String = DBUtilities.getReguarTableName(DTOPerson::class.java)

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOTeamTimeFrame, out BaseRecyclerListViewHolder<DTOTeamTimeFrame>, ListLoadingData> {
        return TeamTimeFrameAdapter()
    }

    /**
     * Selects only the time-frame table's own columns, in the form "<table>.*"; the person table's
     * columns are referenced only by the search columns.
     */
    override fun getFetchColumns() = DBUtilities.getReguarTableName(dtoClass) + ".*"

    /**
     * A search text matches a row when it matches the person's last name or first name.
     */
    override fun getSearchColumns() = arrayOf("$personTableName.lastName", "$personTableName.firstName")

    /**
     * With no paging, the first response holds the whole list, so the size check in
     * postLoadingProcess sees every row.
     */
    override fun isPaginatingData(): Boolean {
        return false
    }

    override fun getDTOClass(): Class<DTOTeamTimeFrame> {
        return DTOTeamTimeFrame::class.java
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 124 is the request code that processCreateFabClick uses, so only an OK result from the
        // add-members picker rebuilds the options menu.
        if (requestCode == 124 && resultCode == Activity.RESULT_OK) {
            activity?.invalidateOptionsMenu()
        }
    }

    override fun processCreateFabClick() {
        val infoValue = getUserInfo().getInfoValue("general_dto_bind_args")
        // This is an unchecked cast; when the info is absent or of another type, targetBindArgs is
        // null and both teamId and projectId end up null.
        val targetBindArgs = infoValue as? Array<ReflectArgs>
        val teamId = targetBindArgs?.get(0)?.values?.get(0) as? String?
        val bindArgs = arrayOf(ReflectArgs(AddProjectMemberTimeFrameListModuleContainer::class.java, teamId))
        // Index 0 of the bind args is read as the team id and index 1 as the project id.
        val projectId = targetBindArgs?.get(1)?.values?.get(0) as? String?
        val userInfo = UserInfo()
        // The picker lists TeamMemberListFragment rows whose join and filter are built from
        // projectId and teamId; null ids are passed through as they are.
        val fragmentUserInfo = userInfo.addModuleListFragmentUserInfo(
                TeamMemberListFragment::class.java,
                trans(R.string.General_All_L),
                bindArgs,
                getTeamMemberJoin(projectId),
                getPersonsSortExpression(),
                getProjectTimeFrameFilterForAdding(projectId, teamId))

        val intent = Intent(activity, AddProjectMemberTimeFrameListModuleContainer::class.java)
        // The picker is configured to show rather than edit, to offer the dropdown menu and
        // multi-selection, to hide its create button, and to show an empty text meaning that no
        // further members are available.
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
        userInfo.putInfo("general_target_activity_titile", trans(R.string.teams_detalis_create_caption_add_members))
        userInfo.putInfo("general_dto_bind_args", bindArgs)
        userInfo.putInfo("general_target_activity_is_editing", false)
        userInfo.putInfo("general_actionbar_is_show_dropdown_menu", true)
        userInfo.putInfo("module_list_multi_selection_edit_support", true)
        fragmentUserInfo.putInfo("fragment_list_display_create_function_button", false)
        fragmentUserInfo.putInfo("fragment_list_empty_text_id", R.string.team_no_more_members_in_project)
        // The explicit Parcelable cast selects that putExtra overload.
        intent.putExtra("general_user_info_key", userInfo as Parcelable)
        startActivityForResult(intent, 124, true)
    }

    private inner class TeamTimeFrameAdapter : ListAdapter(true) {

        override fun postBindLoad(partialItem: DTOTeamTimeFrame): DTOTeamTimeFrame {
            // The result is discarded, so this line matters only for whatever loading fetchPerson
            // and personThumbnail do before postBindObject passes the person to the avatar view.
            partialItem.fetchPerson()?.personThumbnail
            return super.postBindLoad(partialItem)
        }

        override fun updateListItem(partialItem: DTOTeamTimeFrame?): DTOTeamTimeFrame? {
            // Reads the full name and in-team count ahead of time, and bindObject uses both.
            partialItem?.fetchPerson()?.fullName
            partialItem?.fetchInTeamCount()
            return super.updateListItem(partialItem)
        }

        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOTeamTimeFrame>? {
            return ViewHolder(parent, this, isMultiSelectionEnabled, getItemCheckableViewId())
        }

        override fun postLoadingProcess(response: ListLoadingResponse<DTOTeamTimeFrame>, isFirstRequest: Boolean, startPosition: Int, loadSize: Int) {
            super.postLoadingProcess(response, isFirstRequest, startPosition, loadSize)
            // Only the first response is checked, since without paging it already contains every
            // row. For example, one row that is the leader hides the item, while a leader plus one
            // member keeps it.
            if (isFirstRequest) {
                val listSize = response.getListSize()
                // nothing to remove: no members, or only the leader
                if (listSize == 0 || (listSize == 1 && response.list[0].isLeaderNormalizedByTime())) {
                    // Nothing is hidden when the activity is not a BaseModuleContainer.
                    val containerAdapter: IMultiSelectionListEditAdapter? = (activity as? BaseModuleContainer)?.multiSelectionListEditAdapter
                    containerAdapter?.hideMenuItem()
                }
            }
        }
    }

    /**
     * The item layout is teams_persons_list_item. The click listener is the adapter, and it is
     * installed only on rows that can be selected.
     */
    inner class ViewHolder(parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOTeamTimeFrame>, showCheckableView: Boolean,
                           @IdRes checkableViewId: Int) : BaseRecyclerListViewHolder<DTOTeamTimeFrame>(R.layout.teams_persons_list_item, parent, null, showCheckableView, checkableViewId) {

        private val name: TextView = itemView.findViewById(R.id.teamPersonName)
        private val projectInfo: TextView = itemView.findViewById(R.id.teamPersonProjectInfo)
        private val responsiblePicture: PersonAvatarView = itemView.findViewById(R.id.teamPersonListIcon)
        private val leaderView: TextView = itemView.findViewById(R.id.teamLeaderLabel)
        private val checkBoxView: View = itemView.findViewById(checkableViewId)
        private val itemClickListener = listener

        override fun bindObject(item: DTOTeamTimeFrame, itemPosition: Int) {
            val person = item.fetchPerson()
            val isLeader = item.isLeaderNormalizedByTime()
            // Leaders cannot be selected. With multi-selection on, a leader row hides its checkbox
            // and a non-leader row shows it.
            val isCheckBoxVisible = isMultiSelectionEnabled && !isLeader
            name.text = person?.fullName
            projectInfo.text = trans(R.string.teams_memebers_project_info, item.getInTeamCount())
            leaderView.visibility = if (isLeader) View.VISIBLE else View.GONE
            checkBoxView.visibility = if (isCheckBoxVisible) View.VISIBLE else View.GONE
            // The listener is set to null for rows that cannot be selected because views are
            // recycled, and a listener left over from an earlier selectable row would otherwise
            // stay attached.
            itemView.setOnClickListener(if (isCheckBoxVisible) getItemClickListener(itemClickListener) else null)
        }

        override fun postBindObject(item: DTOTeamTimeFrame, itemPosition: Int) {
            // setPerson is called only when a person is found.
            item.fetchPerson()?.apply(responsiblePicture::setPerson)
            super.postBindObject(item, itemPosition)
        }
    }
}
