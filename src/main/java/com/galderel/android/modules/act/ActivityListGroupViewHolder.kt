/*
 * Renders a group separator row in the activity list by writing the group item's value into the
 * separator layout's text view.
 */
package com.galderel.android.modules.act

import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

class ActivityListGroupViewHolder(parent: ViewGroup) : BaseRecyclerListViewHolder<DTOActivity>(
        R.layout.
    group_separator_list_item, parent, null) {

    private val name: TextView = itemView.findViewById(R.id.group_separator_tv)

    override fun bindObject(item: DTOActivity, itemPosition: Int) {
        // For any DTOActivity that is not an ActivityGroupItem, as? yields null, so the label is
        // cleared instead of throwing.
        val data = item as? ActivityGroupItem
        this.name.text = data?.value
    }
}
