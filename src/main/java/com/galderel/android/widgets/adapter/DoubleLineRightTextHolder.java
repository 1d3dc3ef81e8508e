/*
 * List-view holder that adds one more TextView, looked up only inside the caller's content layout
 * rather than the shared wrapper.
 */
package com.galderel.android.widgets.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.fsm.R;

public class DoubleLineRightTextHolder extends DoubleLineViewHolder {
    public final TextView firstLineRight;

    public DoubleLineRightTextHolder(View rootView, ViewGroup parent) {
        super(rootView, parent);

        firstLineRight = (TextView) rootView.findViewById(R.id.list_item_first_line_right);
    }
}
