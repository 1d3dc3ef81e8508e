/*
 * Adapts a RecyclerView to IRecyclerViewWrapper so the drawing code reaches children, positions
 * and header views through an interface. Null arguments are absorbed here rather than passed on to
 * the RecyclerView.
 */
package com.sap.checklists.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sap.checklists.model.IRecyclerViewWrapper

class AndroidRecyclerViewWrapper(private val recyclerView: RecyclerView) : IRecyclerViewWrapper {

    override fun childCount(): Int = recyclerView.childCount

    override fun getChildAt(index: Int): View? = recyclerView.getChildAt(index)

    /**
     * Each call creates and binds a new, detached view holder for the given adapter position. The
     * view is not measured or laid out, so callers must do that before drawing it. Returns null
     * when no adapter is set.
     */
    override fun getHeaderAt(index: Int): View? {
        val adapter = recyclerView.adapter
        if (adapter != null) {
            val viewType = adapter.getItemViewType(index)
            val viewHolder = adapter.onCreateViewHolder(recyclerView, viewType)
            adapter.onBindViewHolder(viewHolder, index)
            return viewHolder.itemView
        }
        return null
    }

    override fun offsetDescendantRectToMyCoords(descendant: View?, rect: Rect?) {
        if (descendant != null && rect != null) {
            recyclerView.offsetDescendantRectToMyCoords(descendant, rect)
        }
    }

    override fun getChildAdapterPosition(child: View?) = child?.let { recyclerView.getChildAdapterPosition(child) } ?: RecyclerView.NO_POSITION

}
