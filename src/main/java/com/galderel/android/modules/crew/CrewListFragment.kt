/*
 * Plugs crews into the generic recycler list. The base fragment loads DTOCrew rows and searches
 * them by name and description. CrewViewHolder then binds each row of the crew_list_item layout.
 */
package com.galderel.android.modules.crew

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

/**
 * The crews (name and description), e.g. to pick the crew of an activity; the caller's filter
 * limits them to the crews that can be assigned at the activity's start.
 */
class CrewListFragment : BaseModuleRecycleListFragment<DTOCrew, ListLoadingData>() {

    override fun getDTOClass(): Class<DTOCrew> = DTOCrew::class.java

    /**
     * Typed search text is matched against these two columns only.
     */
    override fun getSearchColumns(): Array<String> = arrayOf("name", "description")

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOCrew, out BaseRecyclerListViewHolder<DTOCrew>, ListLoadingData> =
        object : ListAdapter() {
            // Anonymous ListAdapter whose only change is supplying CrewViewHolder for normal rows.
            override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOCrew> =
                CrewViewHolder(parent, this)
        }

    private class CrewViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOCrew>
    ) : BaseRecyclerListViewHolder<DTOCrew>(R.layout.crew_list_item, parent, listener) {

        private val name: TextView = itemView.findViewById(R.id.crewName)
        private val description: TextView = itemView.findViewById(R.id.crewDescription)
        private val icon: ImageView = itemView.findViewById(R.id.crewListIcon)

        /**
         * The icon is the same team image for every crew. A null or empty description collapses
         * its line, and a later bind shows it again when the next crew has one.
         */
        override fun bindObject(currentItem: DTOCrew, colorPosition: Int) {
            name.text = currentItem.name
            description.text = currentItem.description
            description.visibility = if (currentItem.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            icon.setImageResource(R.drawable.ic_team)
        }
    }
}
