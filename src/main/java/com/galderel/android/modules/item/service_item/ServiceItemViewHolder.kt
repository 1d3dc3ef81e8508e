/*
 * Extends the common item row with an external id field, filled after the parent has bound the
 * rest of the row.
 */
package com.galderel.android.modules.item.service_item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.modules.item.DtoItemViewHolder
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

class ServiceItemViewHolder(
    parent: ViewGroup,
    listScreenConfiguration: IListScreenConfigurationComponent<DTOItem>,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOItem>
) : DtoItemViewHolder(
    parent,
    listScreenConfiguration,
    listener
) {

    /**
     * Looked up once per holder, so the row layout must contain external_id.
     */
    private val externalId: TextView = itemView.findViewById(R.id.external_id)

    override fun bindObject(dto: DTOItem, itemPosition: Int) {
        super.bindObject(dto, itemPosition)

        val externalId = dto.externalId
        this.externalId.text = externalId
        // Visibility is set both ways because holders are recycled: a row that showed an id must
        // hide it again when rebound to an item whose id is null or blank.
        this.externalId.visibility =
            if (externalId.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
