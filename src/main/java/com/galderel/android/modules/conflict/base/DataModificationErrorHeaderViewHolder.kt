/*
 * Header row for one error group: it inflates the header layout and, after the base bind, writes
 * the group key into the header text view.
 */
package com.galderel.android.modules.conflict.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldeto.ExpandableRecyclerViewAdapter
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

class DataModificationErrorHeaderViewHolder(parent: ViewGroup) : ExpandableRecyclerViewAdapter.PViewHolder<String>(
    LayoutInflater.from(parent.context).inflate(
        R.layout.item_data_modification_error_header_view_holder, parent, false
    )
) {

    private val header = itemView.findViewById<CustomFontTextView>(R.id.header)

    override fun bind(position: Int, value: String, isExpanded: Boolean) {
        super.bind(position, value, isExpanded)
        header.setText(value)
    }
}
