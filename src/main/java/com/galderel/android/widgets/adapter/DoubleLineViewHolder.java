/*
 * Two-line holder for list-view rows; both TextViews are looked up in the caller's content layout,
 * which the parent constructor has already placed inside the shared wrapper.
 */
package com.galderel.android.widgets.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.fsm.R;

public class DoubleLineViewHolder extends BaseListViewHolder {
    public final TextView firstLine;
    public final TextView secondLine;

    public DoubleLineViewHolder(View rootView, ViewGroup parent) {
        super(rootView, parent);

        firstLine = (TextView) rootView.findViewById(R.id.list_item_first_line);
        secondLine = (TextView) rootView.findViewById(R.id.list_item_second_line);
    }
}
