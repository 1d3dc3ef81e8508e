/*
 * Recycler holder for rows with two text lines; both TextViews are looked up by id across the
 * whole item view, so the content layout must contain them or the fields stay null.
 */
package com.galderel.android.widgets.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.galderel.android.database.itf.Persistent;
import com.sap.fsm.R;

public abstract class DoubleLineRecyclerViewHolder<T extends Persistent> extends BaseRecyclerListViewHolder<T> {
    public final TextView firstLine;
    public final TextView secondLine;

    protected DoubleLineRecyclerViewHolder(ViewGroup listRoot, BaseRecyclerViewHolderListener<T> listener) {
        super(R.layout.double_line_list_item, listRoot, listener);

        firstLine = itemView.findViewById(R.id.list_item_first_line);
        secondLine = itemView.findViewById(R.id.list_item_second_line);
    }

    /**
     * Package-private variant for a custom content layout, which must use the same two ids.
     */
    DoubleLineRecyclerViewHolder(@LayoutRes int resource, ViewGroup listRoot, BaseRecyclerViewHolderListener<T> listener) {
        super(resource, listRoot, listener);

        firstLine = itemView.findViewById(R.id.list_item_first_line);
        secondLine = itemView.findViewById(R.id.list_item_second_line);
    }
}
