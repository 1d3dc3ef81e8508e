/*
 * Lists persons for the team wizard, showing each person's full name, a translated line with their
 * team count and an avatar. The adapter fetches the team count while updating a partial item and
 * reads the thumbnail after binding; the view holder writes both texts in bindObject and sets the
 * avatar later in postBindObject. Search and fetch columns are qualified with the person table
 * name set at construction, and updateExpression lets the wizard replace the filter, join and
 * sort.
 */
package com.galderel.android.modules.team

import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes

import com.galderel.android.async.AsyncQueue
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons
import com.galderel.android.utilities.search.ISearchHandler
import com.galderel.android.utilities.search.SearchHandler
import com.galderel.android.widgets.PersonAvatarView
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

class TeamMemberListFragment : BaseModuleRecycleListFragmentWithFabButtons<DTOPerson, ListLoadingData>() {
    /**
     * Qualifies column names so they refer to the person table even when a join brings in other
     * tables.
     */
    private val personTableName: String
    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOPerson, out BaseRecyclerListViewHolder<DTOPerson>, ListLoadingData> {
        return TeamPersonAdapter()
    }
    
    override fun getSearchColumns(): Array<String> {
        // Search matches only the person's last and first name.
        return arrayOf("$personTableName.lastName", "$personTableName.firstName")
    }
    
    /**
     * Fetches every person column and none from joined tables.
     */
    override fun getFetchColumns(): String {
        return "$personTableName.*"
    }
    
    fun updateExpression(filterStatement: String, joinStatement: String?, sort: String) {
        // setFilterAndSort takes the filter, then the sort, then the join, so the order differs
        // from this method's parameters.
        setFilterAndSort(filterStatement, sort, joinStatement)
    }
    
    override fun getDetailContainer(): Nothing? {
        return null
    }
    
    override fun isListClickAllowed(): Boolean {
        return true
    }
    
    override fun createSearchHandler(queue: AsyncQueue, dtoClass: Class<out DTOPerson>, searchColumns: Array<String?>?): ISearchHandler {
        return object : SearchHandler(this, queue, dtoClass, searchColumns) {
            override val isFullTextSearchSupported: Boolean
                get() = false
        }
    }
    
    override fun getDTOClass(): Class<DTOPerson> {
        return DTOPerson::class.java
    }
    
    private inner class TeamPersonAdapter : ListAdapter(true) {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOPerson>? {
            // The checkable view is shown only when multi-selection is enabled on this adapter.
            return ViewHolder(parent, this, isMultiSelectionEnabled, getItemCheckableViewId())
        }
        
        override fun updateListItem(partialItem: DTOPerson?): DTOPerson? {
            // fetchInTeamsCount runs on each partial item before the superclass update; bindObject
            // later reads the value as teamsCount.
            partialItem?.fetchInTeamsCount()
            return super.updateListItem(partialItem)
        }
        
        override fun postBindLoad(partialItem: DTOPerson): DTOPerson {
            // preload the thumbnail in the background
            partialItem.personThumbnail
            // The cast fails with a ClassCastException if the superclass returns anything other
            // than a DTOPerson.
            return super.postBindLoad(partialItem) as DTOPerson
        }
    }
    
    inner class ViewHolder(
        parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPerson>,
        showCheckableView: Boolean, @IdRes checkableViewId: Int
    ) : BaseRecyclerListViewHolder<DTOPerson>(R.layout.teams_persons_list_item, parent, listener, showCheckableView, checkableViewId) {
        private val name: TextView = itemView.findViewById(R.id.teamPersonName)
        private val projectInfo: TextView = itemView.findViewById(R.id.teamPersonProjectInfo)
        private val responsiblePicture: PersonAvatarView = itemView.findViewById(R.id.teamPersonListIcon)
        /**
         * Only text is set here; the avatar waits for postBindObject.
         */
        override fun bindObject(item: DTOPerson, itemPosition: Int) {
            name.text = item.fullName
            projectInfo.text = Language.trans(R.string.teams_memebers_project_info, item.teamsCount)
        }
        
        override fun postBindObject(item: DTOPerson, itemPosition: Int) {
            // The avatar is set before the superclass post-bind runs.
            responsiblePicture.setPerson(item)
            super.postBindObject(item, itemPosition)
        }
    }
    
    /**
     * Runs at construction, so personTableName is set before any list method reads it.
     */
    init {
        personTableName = DBUtilities.getReguarTableName(DTOPerson::class.java)
    }
}
