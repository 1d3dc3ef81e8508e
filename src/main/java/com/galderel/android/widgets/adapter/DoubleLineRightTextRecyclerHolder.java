/*
 * Recycler holder adding a third TextView to the two-line holder, with a default layout or a
 * caller-chosen one; the lookup runs after the parent constructor, so the whole item view, content
 * included, is already built.
 */
package com.galderel.android.widgets.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.galderel.android.database.itf.Persistent;
import com.sap.fsm.R;

public abstract class DoubleLineRightTextRecyclerHolder<T extends Persistent> extends DoubleLineRecyclerViewHolder<T> {
    public final TextView firstLineRight;

    protected DoubleLineRightTextRecyclerHolder(ViewGroup listRoot, BaseRecyclerViewHolderListener clickListener) {
        super(R.layout.double_line_text_right_item, listRoot, clickListener);

        firstLineRight = itemView.findViewById(R.id.list_item_first_line_right);
    }

    /**
     * A custom layout must contain the first-line, second-line and extra ids to fill all three
     * fields.
     */
    protected DoubleLineRightTextRecyclerHolder(@LayoutRes int resource, ViewGroup listRoot, BaseRecyclerViewHolderListener clickListener) {
        super(resource, listRoot, clickListener);

        firstLineRight = itemView.findViewById(R.id.list_item_first_line_right);
    }
}
