/*
 * Item groups tab. It groups the item list by group code so each group appears once, and it
 * searches group names only. Each row shows the group's name with the info line hidden. A click
 * hands the row's item and its guid to the hosting BaseItemModule, which opens that group's items.
 * When the host is another activity, or the item is null, the click goes to the base list
 * fragment.
 */
package com.galderel.android.modules.item

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

/**
 * The item groups tab: one row per item group; a group opens the items of that group in the
 * item module ([BaseItemModule.onGroupClick]).
 */
class ItemGroupListFragment : BaseModuleRecycleListFragment<DTOItem, ListLoadingData>() {

    override fun getDTOClass(): Class<out DTOItem> = DTOItem::class.java

    /**
     * Search matches the groupName column only, not item names or codes.
     */
    override fun getSearchColumns(): Array<String> = arrayOf(DTOItem::groupName.name)

    /**
     * One row per group (one of its items), not per item of it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the grouping is already in the user info during the base
        // creation. Without user info, nothing is grouped.
        getUserInfo()?.putInfo(UserInfo.MODULE_LIST_FRAGMENT_GROUP_EXPRESS, DTOItem.GROUPCODE_STRING)
        super.onCreate(savedInstanceState)
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOItem, out BaseRecyclerListViewHolder<DTOItem>, ListLoadingData> =
        object : ListAdapter() {
            override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOItem> =
                GroupViewHolder(parent, this)
        }

    override fun onItemClicked(item: DTOItem?, position: Int) {
        val itemModule = activity as? BaseItemModule
        if (item != null && itemModule != null) {
            // The guid of the clicked row's item is passed as the item id.
            itemModule.onGroupClick(item, item.realGuid())
        } else {
            super.onItemClicked(item, position)
        }
    }

    private class GroupViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOItem>
    ) : BaseRecyclerListViewHolder<DTOItem>(R.layout.module_simple_list_item, parent, listener) {

        private val nameView: TextView = itemView.findViewById(R.id.mSimpleModuleListTypeView)
        private val infoView: TextView = itemView.findViewById(R.id.mSimpleModuleListInfoView)

        override fun bindObject(dto: DTOItem, itemPosition: Int) {
            // A null group name shows as an empty row rather than "null".
            nameView.text = dto.groupName ?: ""
            nameView.tag = dto.realGuid()
            infoView.visibility = View.GONE
        }
    }
}
