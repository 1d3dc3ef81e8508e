/*
 * Binds a fixed list of data providers to rows inflated from one item layout, one row per
 * provider. Every row gets the same click listener.
 */
package com.galderel.android.modules.conflict.merger.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sap.fsm.R

class ListMergerAdapter(
    private val data: List<ListMergerViewHolderDataProvider>,
    private val itemClickListener: View.OnClickListener
) : RecyclerView.Adapter<ListMergerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListMergerViewHolder {
        return ListMergerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_list_merger_value,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ListMergerViewHolder, position: Int) {
        holder.bind(data[position])
        // The listener does not know the row's position, so a click on any row reports the same
        // thing.
        holder.itemView.setOnClickListener(itemClickListener)
    }
}
