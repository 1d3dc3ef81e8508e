/*
 * Wraps a caller's item layout inside the shared list item layout, which also holds a progress bar
 * hidden at start. getView returns that wrapper, not the passed root view, so in BaseListAdapter
 * the holder tag is set on the wrapper, and the recycled convertView handed back is that same
 * wrapper.
 */
package com.galderel.android.widgets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sap.fsm.R;

public class BaseListViewHolder extends BaseHolder {
    public final View progressBar;

    private final View view;
    private int mCurrentPosition;

    public BaseListViewHolder(@NonNull View rootView, ViewGroup parent) {
        super(rootView);

        final ViewGroup baseItem = (ViewGroup) LayoutInflater.from(rootView.getContext())
                                                             .inflate(R.layout.module_list_base_item_layout, parent, false);
        // wraps the customized list view with the common list item view
        baseItem.addView(rootView);

        progressBar = baseItem.findViewById(R.id.listProgressBar);
        progressBar.setVisibility(View.GONE);

        view = baseItem;
        // -1 marks that no position has been set yet.
        mCurrentPosition = -1;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    @Override
    public View getView() {
        return view;
    }
}
