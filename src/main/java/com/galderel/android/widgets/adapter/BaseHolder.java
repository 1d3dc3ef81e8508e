package com.galderel.android.widgets.adapter;

import android.view.View;

/**
 * Base holder of the view.
 *
 * It does nothing on itself. Though needed to have an abstraction for any view hierarchy model.
 */
public abstract class BaseHolder {
    /**
     * Fixed at construction. Subclasses may return a different view from getView, so callers
     * should use getView rather than this field.
     */
    public final View itemView;

    protected BaseHolder(View view) {
        itemView = view;
    }

    /**
     * The getter for the base view.
     *
     * @return the base view
     */
    public View getView() {
        return itemView;
    }
}
