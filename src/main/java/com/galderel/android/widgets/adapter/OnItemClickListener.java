/*
 * Callback that reports a clicked item of any type to a listener.
 */
package com.galderel.android.widgets.adapter;

public interface OnItemClickListener<I> {
    void onItemClicked(I item);
}
