/*
 * Shows checklist chapters as a selectable RecyclerView list, followed by one finish row when the
 * listener's canShowFinish returns true. Chapter numbers containing a dot use the subitem layout,
 * other chapters use the item layout, and the last row uses the finish layout. A click stores the
 * row as selected and refreshes both the old and the new row so their highlight redraws. It then
 * calls onItemSelected with the position, or onFinishSelected for the finish row.
 */
package com.galderel.android.widgets.checklist.navigation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.entities.checklist.ChecklistChapter
import com.sap.fsm.R

class NavigationAdapter(
    val items: List<ChecklistChapter>,
    val listener: NavigationAdapterListener
) : RecyclerView.Adapter<NavigationBaseViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder to choose
     * the layout.
     */
    private val ITEM_VIEW_TYPE = 0
    private val SUBITEM_VIEW_TYPE = 1
    private val FINISH_VIEW_TYPE = 2

    var selectedItem : ChecklistChapter? = null
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted before any
     * click.
     */
    var selectedItemPosition = 0

    override fun onBindViewHolder(viewHolder: NavigationBaseViewHolder, position: Int) {
        // This is set before bind because the base holder reads isSelected when it chooses the row
        // background.
        viewHolder.itemView?.isSelected = position == selectedItemPosition

        viewHolder.itemView?.setOnClickListener {
            // refresh the previously selected row
            selectedItemPosition.let { previousPosition ->
                notifyItemChanged(previousPosition)
            }

            selectedItemPosition = position
            notifyItemChanged(position)
            if (viewHolder is NavigationItemViewHolder) {
                listener.onItemSelected(position = position)
            } else {
                listener.onFinishSelected()
            }
        }

        if (viewHolder is NavigationItemViewHolder) {
            viewHolder.bind(items[position])
        } else {
            viewHolder.bind(null)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NavigationBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM_VIEW_TYPE) {
            NavigationItemViewHolder(
                inflater.inflate(R.layout.navigation_view_item_list_item, parent, false)
            )
        } else if (viewType == SUBITEM_VIEW_TYPE) {
            NavigationItemViewHolder(
                inflater.inflate(R.layout.navigation_view_subitem_list_item, parent, false)
            )
        } else {
            NavigationFinishViewHolder(
                inflater.inflate(R.layout.navigation_view_finish_list_item, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        if (items.isNullOrEmpty()) {
            return 0
        }
        return if (listener.canShowFinish()) {
            items.size + 1
        } else {
            items.size
        }
    }

    /**
     * With 3 chapters and the finish row shown, itemCount is 4, so position 3 is the finish row
     * and positions 0 to 2 index into items.
     */
    override fun getItemViewType(position: Int): Int =
        if (listener.canShowFinish() && position == itemCount - 1) {
            FINISH_VIEW_TYPE
        } else if (items[position].chapterNumber.contains(".")) {
            SUBITEM_VIEW_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
}
